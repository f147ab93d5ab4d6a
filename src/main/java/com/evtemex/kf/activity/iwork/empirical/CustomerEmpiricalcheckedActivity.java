/*
 * Shows one customer's evidence record as five tabs that share one content frame: sign-in,
 * archive, breeding, feed stock and visit record. onCreate reads the customer id and user id from
 * the intent and requests the record. The tab views are found, the listeners attached and the
 * first tab shown only when the response has status "000", so no tab can be clicked before the
 * record arrives. setTabSelection builds each tab's fragment on first use from the parsed record
 * or the intent ids. After that it only hides and shows fragments already added.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.CustomerEmpirical;
import com.evtemex.kf.fragment.SignCheckedFragment;
import com.evtemex.kf.fragment.visit.BreedSituationFragment;
import com.evtemex.kf.fragment.visit.FeedStockFragment;
import com.evtemex.kf.fragment.visit.record.checked.CustomerArchivesCheckedFragment;
import com.evtemex.kf.fragment.visit.record.checked.VisitRecordCheckedFragment;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 拜访情况
 * 
 */
public class CustomerEmpiricalcheckedActivity extends BaseActivityImpl implements View.OnClickListener {
	/** 拜访签到 **/
	private TextView textView_baifangqiandao;
	/** 客户档案 **/
	private TextView textView_kehudangan;
	/** 养殖情况 **/
	private TextView textView_yangzhiqingkuang;
	/** 饲料库存 **/
	private TextView textView_siliaokucun;
	/** 拜访记录 **/
	private TextView textView_baifangjilu;

	/**
	 * Set in initViews; setTabSelection begins its transactions on it, so initViews must run
	 * before any tab is selected.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Each tab fragment stays null until its tab is first selected. After that it is kept and only
	 * hidden or shown, so its state survives switching between tabs.
	 */
	private SignCheckedFragment visitSignFragment;
	private CustomerArchivesCheckedFragment customerArchivesFragment;
	private BreedSituationFragment breedSituationFragment;
	private FeedStockFragment feedStockFragment;
	private VisitRecordCheckedFragment visitRecordFragment;
	/**
	 * Static, so this value outlives the activity and is read by the sign-in tab when it is first
	 * created; a second instance overwrites it.
	 */
	public static CustomerEmpirical.CustomerEmpiricalInfo customerEmpiricalInfo;
	/**
	 * Read from the intent in onCreate; the archive, breeding and feed-stock tabs receive it when
	 * they are first created.
	 */
	public String Id = "";
	/**
	 * Filled from the "BASE_USER_ID" extra and passed to the breeding and feed-stock tabs. If the
	 * extra is absent, getStringExtra returns null and replaces the "" default.
	 */
	private String BASE_USER_ID = "";
	/**
	 * imageView1 to imageView4 only ever have their selected state cleared in showNormal;
	 * setTabSelection marks only the text views as selected.
	 */
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	/**
	 * The whole parsed response, assigned only in the success branch; its data builds the
	 * visit-record tab.
	 */
	private CustomerEmpirical customerEmpirical;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerempiricaldetail);
		// The extras must be read before the request below, because the request sends Id.
		getIntentData();
		initTopViewText();
		textView_center.setText("客户实证记录");
		// INVISIBLE hides the right-hand button but keeps its space in the top bar.
		textview_right.setVisibility(View.INVISIBLE);
		// No tab views are found here; initViews and setListener run from the response handler
		// once the record has been parsed.
		findDemonstrationMsgById();
	}

	private void getIntentData() {
		Id = getIntent().getStringExtra("ID");
		BASE_USER_ID = getIntent().getStringExtra("BASE_USER_ID");
	}

	@Override
	protected void initViews() {
		textView_baifangqiandao = (TextView) findViewById(R.id.textView_baifangqiandao);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		textView_kehudangan = (TextView) findViewById(R.id.textView_kehudangan);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		textView_yangzhiqingkuang = (TextView) findViewById(R.id.textView_yangzhiqingkuang);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		textView_siliaokucun = (TextView) findViewById(R.id.textView_siliaokucun);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		textView_baifangjilu = (TextView) findViewById(R.id.textView_baifangjilu);
		fragmentManager = getSupportFragmentManager();
		// Opens on tab 0, whose fragment is built from customerEmpiricalInfo; the success handler
		// sets that field before calling this method.
		setTabSelection(0);
	}

	@Override
	protected void setListener() {
		imageViewBack.setOnClickListener(this);
		textView_baifangqiandao.setOnClickListener(this);
		textView_kehudangan.setOnClickListener(this);
		textView_yangzhiqingkuang.setOnClickListener(this);
		textView_siliaokucun.setOnClickListener(this);
		textView_baifangjilu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			this.back();
			break;
		case R.id.textView_baifangqiandao:
			setTabSelection(0);
			break;
		case R.id.textView_kehudangan:
			setTabSelection(1);
			break;
		case R.id.textView_yangzhiqingkuang:
			setTabSelection(2);
			break;
		case R.id.textView_siliaokucun:
			setTabSelection(3);
			break;
		case R.id.textView_baifangjilu:
			setTabSelection(4);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示拜访签到，1表示客户档案，2表示养殖情况，3表示饲料库存,4表示拜访记录
	 */
	@SuppressWarnings("deprecation")
	public void setTabSelection(int index) {
		// One transaction per switch: all existing fragments are hidden, then the chosen one is
		// added or shown, and everything is committed together at the end.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有的Fragment。
		hideFragments(transaction);

		// 清除掉所有tab的选中状态
		showNormal();

		// An index outside 0 to 4 matches no case, so every fragment stays hidden and no tab is
		// marked selected.
		switch (index) {
		case 0:
			textView_baifangqiandao.setSelected(true);
			if (visitSignFragment == null) {
				visitSignFragment = SignCheckedFragment.newInstance(customerEmpiricalInfo);
				transaction.add(R.id.content_frame, visitSignFragment);
			} else {
				transaction.show(visitSignFragment);
			}
			break;
		case 1:
			textView_kehudangan.setSelected(true);
			if (customerArchivesFragment == null) {
				customerArchivesFragment = CustomerArchivesCheckedFragment.newInstance(Id);
				transaction.add(R.id.content_frame, customerArchivesFragment);
			} else {
				transaction.show(customerArchivesFragment);
			}
			break;
		case 2:
			textView_yangzhiqingkuang.setSelected(true);
			if (breedSituationFragment == null) {
				// Built from the intent ids plus fixed arguments, and only on the first selection
				// of this tab.
				breedSituationFragment = BreedSituationFragment.newInstance(BASE_USER_ID, 2, 2, Id, -1, false);
				breedSituationFragment.setLazy(false);
				transaction.add(R.id.content_frame, breedSituationFragment);
			} else {
				transaction.show(breedSituationFragment);
			}
			break;
		case 3:
			textView_siliaokucun.setSelected(true);
			if (feedStockFragment == null) {
				feedStockFragment = FeedStockFragment.newInstance(BASE_USER_ID, 2, 2, Id, -1, false, "");
				feedStockFragment.setLazy(false);
				transaction.add(R.id.content_frame, feedStockFragment);
			} else {
				transaction.show(feedStockFragment);
			}
			break;
		case 4:
			textView_baifangjilu.setSelected(true);
			if (visitRecordFragment == null) {
				// Built from customerEmpirical.data, the same object the sign-in tab received
				// through customerEmpiricalInfo.
				visitRecordFragment = VisitRecordCheckedFragment.newInstance(customerEmpirical.data);
				transaction.add(R.id.content_frame, visitRecordFragment);
			} else {
				transaction.show(visitRecordFragment);
			}
			break;
		}
		// commitAllowingStateLoss lets the commit go through even after the activity's state has
		// been saved, for example when the response arrives after the activity has stopped. Those
		// changes may then be missing if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏所有的Fragment，以防止有多个Fragment显示在界面上的情况
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments that were already created are hidden; a null one was never added to the
		// transaction.
		if (visitSignFragment != null) {
			transaction.hide(visitSignFragment);
		}
		if (customerArchivesFragment != null) {
			transaction.hide(customerArchivesFragment);
		}
		if (breedSituationFragment != null) {
			transaction.hide(breedSituationFragment);
		}
		if (feedStockFragment != null) {
			transaction.hide(feedStockFragment);
		}
		if (visitRecordFragment != null) {
			transaction.hide(visitRecordFragment);
		}
	}

	/**
	 * 所有tab设置成未选中的样式
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void showNormal() {
		textView_baifangqiandao.setSelected(false);
		imageView1.setSelected(false);
		textView_kehudangan.setSelected(false);
		imageView2.setSelected(false);
		textView_yangzhiqingkuang.setSelected(false);
		imageView3.setSelected(false);
		textView_siliaokucun.setSelected(false);
		imageView4.setSelected(false);
		textView_baifangjilu.setSelected(false);
	}

	/**
	 * 根据id查询实证信息
	 */
	private void findDemonstrationMsgById() {
		// Sends Id with a fixed "2"; the handler is given this activity as its context.
		RequstClient.findDemonstrationMsgById(Id,"2", new CustomResponseHandler(
				CustomerEmpiricalcheckedActivity.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					Gson gson = new Gson();
					// The order in this branch matters: the record is stored first, then initViews
					// shows tab 0, which needs customerEmpiricalInfo, then setListener attaches to
					// the views that initViews found.
					if ("000".equals(jsonObject.getString("status"))) {
						customerEmpirical = gson
								.fromJson(content, CustomerEmpirical.class);
						customerEmpiricalInfo = customerEmpirical.data;
						initViews();
						setListener();
					} else if ("999".equals(jsonObject.getString("status"))) {
						Utils.showToast(CustomerEmpiricalcheckedActivity.this, jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(CustomerEmpiricalcheckedActivity.this);
				}
			}
		});
	}

}
