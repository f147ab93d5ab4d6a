/*
 * Shows one service-station demonstration record, fetched by the ID passed in the intent, as five
 * tabs that share the content_frame container. onCreate reads the intent extras and sets up the
 * title bar, then starts the request; the tab views and click listeners are wired only when the
 * response reports status "000". The parsed record feeds two tabs: the sign tab reads the static
 * customerEmpiricalInfo, and the visit-record tab reads customerEmpirical.data, while the other
 * three tabs are built from Id and BASE_USER_ID. Each tab fragment is created on its first
 * selection and afterwards only hidden or shown, so it keeps its state across tab switches.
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
import com.evtemex.kf.fragment.visit.record.checked.ServiceArchivesCheckedFragment;
import com.evtemex.kf.fragment.visit.record.checked.VisitRecordCheckedFragment;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class ServiceEmpiricalcheckedActivity extends BaseActivityImpl implements
		View.OnClickListener {
	/**
	 * Assigned in initViews, so setTabSelection can only run after initViews.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Gson-parsed response body; set only on a "000" status, before initViews runs.
	 */
	private CustomerEmpirical customerEmpirical;
	/**
	 * This field is static, so every instance of this screen shares it and the last successful
	 * response wins; the sign tab reads it when it is first created.
	 */
	public static CustomerEmpirical.CustomerEmpiricalInfo customerEmpiricalInfo;

	/**
	 * Both IDs come from the intent extras "ID" and "BASE_USER_ID"; Id is sent with the request
	 * and passed to tabs 1 to 4, and BASE_USER_ID is passed to tabs 1 to 3.
	 */
	private String Id = "";
	private String BASE_USER_ID = "";
	private TextView textView_baifangqiandao;
	private ImageView imageView1;
	private TextView textView_kehudangan;
	private ImageView imageView2;
	private TextView textView_yangzhiqingkuang;
	private ImageView imageView3;
	private TextView textView_siliaokucun;
	private ImageView imageView4;
	private TextView textView_baifangjilu;

	/**
	 * Each tab fragment stays null until its tab is first selected; after that the same instance
	 * is reused.
	 */
	private SignCheckedFragment visitSignFragment;
	private ServiceArchivesCheckedFragment ServiceArchivesCheckedFragment_2;
	private BreedSituationFragment breedSituationFragment;
	private FeedStockFragment feedStockFragment;
	private VisitRecordCheckedFragment visitRecordFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerempiricaldetail);
		// The extras must be read before the request at the end of onCreate, because that request
		// sends Id.
		getIntentData();
		// Sets up the base class's title-bar views, which the next two lines then use.
		initTopViewText();
		textView_center.setText("服务站实证记录");
		textview_right.setVisibility(View.INVISIBLE);
		// initViews and setListener are deliberately not called here; the response callback calls
		// them, so the tabs do not react to clicks until the record has loaded.
		findDemonstrationMsgById();
	}

	private void getIntentData() {
		Id = getIntent().getStringExtra("ID");
		BASE_USER_ID = getIntent().getStringExtra("BASE_USER_ID");

	}

	@Override
	protected void initViews() {
		textView_baifangqiandao = (TextView) this
				.findViewById(R.id.textView_baifangqiandao);
		imageView1 = (ImageView) this.findViewById(R.id.imageView1);
		textView_kehudangan = (TextView) this
				.findViewById(R.id.textView_kehudangan);
		textView_kehudangan.setText("经销档案");
		imageView2 = (ImageView) this.findViewById(R.id.imageView2);
		textView_yangzhiqingkuang = (TextView) this
				.findViewById(R.id.textView_yangzhiqingkuang);
		imageView3 = (ImageView) this.findViewById(R.id.imageView3);
		textView_siliaokucun = (TextView) this
				.findViewById(R.id.textView_siliaokucun);
		imageView4 = (ImageView) this.findViewById(R.id.imageView4);
		textView_baifangjilu = (TextView) this
				.findViewById(R.id.textView_baifangjilu);

		fragmentManager = getSupportFragmentManager();
		// Opens the sign tab at once; because this runs from the success callback,
		// customerEmpiricalInfo is already filled when that fragment is built.
		setTabSelection(0);
	}

	@Override
	protected void setListener() {
		// imageViewBack comes from the base class; it shares this listener with the five tab
		// labels.
		imageViewBack.setOnClickListener(this);
		textView_baifangqiandao.setOnClickListener(this);
		textView_kehudangan.setOnClickListener(this);
		textView_yangzhiqingkuang.setOnClickListener(this);
		textView_siliaokucun.setOnClickListener(this);
		textView_baifangjilu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Maps each label to its tab index from 0 to 4; the back arrow leaves through back()
		// instead.
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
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
	 *            每个tab页对应的下标。 0表示拜访签到，1表示经销档案，2表示养殖情况，3表示饲料库存,4表示拜访记录
	 */
	public void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// 先把所有tab恢复为未选中状态
		showNormal();
		// An index outside 0 to 4 leaves every fragment hidden and every label unselected, but the
		// transaction is still committed.
		switch (index) {
		case 0:
			// Only the text label is selected; the images that showNormal cleared stay unselected.
			textView_baifangqiandao.setSelected(true);
			// 如果visitSignFragment为空，则创建一个并添加到界面上
			if (visitSignFragment == null) {
				// Built from the static record info captured at the time of the first click; later
				// responses do not rebuild this fragment.
				visitSignFragment = SignCheckedFragment
						.newInstance(customerEmpiricalInfo);
				transaction.add(R.id.content_frame, visitSignFragment);
			} else {
				// 如果visitSignFragment不为空，则直接将它显示出来
				transaction.show(visitSignFragment);
			}
			break;
		case 1:
			textView_kehudangan.setSelected(true);
			// 如果ServiceArchivesCheckedFragment_2为空，则创建一个并添加到界面上
			if (ServiceArchivesCheckedFragment_2 == null) {
				// Receives BASE_USER_ID, Id and the fixed value "2".
				ServiceArchivesCheckedFragment_2 = ServiceArchivesCheckedFragment
						.newInstance(BASE_USER_ID, Id, "2");
				transaction.add(R.id.content_frame,
						ServiceArchivesCheckedFragment_2);
			} else {
				// 如果ServiceArchivesCheckedFragment_2不为空，则直接将它显示出来
				transaction.show(ServiceArchivesCheckedFragment_2);
			}
			break;
		case 2:
			textView_yangzhiqingkuang.setSelected(true);
			// 如果breedSituationFragment为空，则创建一个并添加到界面上
			if (breedSituationFragment == null) {
				breedSituationFragment = BreedSituationFragment
						.newInstance(BASE_USER_ID, 1, 2, Id, -1, false);
				// Lazy mode is switched off before the fragment is added to the container.
				breedSituationFragment.setLazy(false);
				transaction.add(R.id.content_frame, breedSituationFragment);
			} else {
				// 如果breedSituationFragment不为空，则直接将它显示出来
				transaction.show(breedSituationFragment);
			}
			break;
		case 3:
			textView_siliaokucun.setSelected(true);
			// 如果feedStockFragment为空，则创建一个并添加到界面上
			if (feedStockFragment == null) {
				feedStockFragment = FeedStockFragment.newInstance(BASE_USER_ID,
						1, 2, Id, -1, false, "");
				feedStockFragment.setLazy(false);
				transaction.add(R.id.content_frame, feedStockFragment);
			} else {
				// 如果feedStockFragment不为空，则直接将它显示出来
				transaction.show(feedStockFragment);
			}
			break;
		case 4:
			textView_baifangjilu.setSelected(true);
			if (visitRecordFragment == null) {
				// Uses customerEmpirical.data, the same object that is stored in
				// customerEmpiricalInfo.
				visitRecordFragment = VisitRecordCheckedFragment
						.newInstance(customerEmpirical.data);
				transaction.add(R.id.content_frame, visitRecordFragment);
			} else {
				// 如果visitRecordFragment不为空，则直接将它显示出来
				transaction.show(visitRecordFragment);
			}
			break;

		default:
			break;
		}
		// commitAllowingStateLoss commits even after the activity state has been saved, so the
		// change may be lost if the activity is later restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Fragments are hidden, never removed, so their views and loaded data survive tab
		// switches.
		if (visitSignFragment != null) {
			transaction.hide(visitSignFragment);
		}
		if (ServiceArchivesCheckedFragment_2 != null) {
			transaction.hide(ServiceArchivesCheckedFragment_2);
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
	 * Clears the selected state on all five labels and on imageView1 to imageView4.
	 */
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
	 * 根据ID获取实证记录信息
	 */
	private void findDemonstrationMsgById() {
		// Sends Id with the fixed value "1"; the callback runs after the base handler's onSuccess.
		RequstClient.findDemonstrationMsgById(Id, "1",
				new CustomResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = new JSONObject(content);
							Gson gson = new Gson();
							// The body is parsed twice: once as a JSONObject to read status, then
							// by Gson into the bean. For "999" only the server's msg is shown as a
							// toast, and any other status is silently ignored.
							if ("000".equals(obj.getString("status"))) {
								customerEmpirical = gson.fromJson(content,
										CustomerEmpirical.class);
								customerEmpiricalInfo = customerEmpirical.data;
								initViews();
								setListener();
							} else if ("999".equals(obj.getString("status"))) {
								Utils.showToast(
										ServiceEmpiricalcheckedActivity.this,
										obj.getString("msg"));
							}
						} catch (Exception e) {
							// This also catches exceptions thrown by initViews or setListener, and
							// those failures are reported the same way as parse errors.
							e.printStackTrace();
							Utils.showParseError(ServiceEmpiricalcheckedActivity.this);
						}
					}
				});
	}

}
