/*
 * Shows one feed-intake tracking record in three tabs (registration, tracking records, and farmer
 * or service-station info) and lets a checker mark it as checked. onCreate reads the Intent extras
 * and starts the load. Only when the server answers status "000" is the parsed record stored in
 * the static caishiDetail and initViews run, so the tabs, listeners and fragment manager exist
 * only after a successful load. Tab switching reuses one lazily created fragment per tab inside a
 * single container. The check action and the cross-lookup button each act on the loaded record and
 * the launch extras.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.CaishiInfo;
import com.evtemex.kf.bean.MeetingSummary;
import com.evtemex.kf.fragment.CaiShiLiangInfoRegistrationFragment;
import com.evtemex.kf.fragment.FarmersInfoFragment;
import com.evtemex.kf.fragment.TrackRecordInfoFragment;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采食量跟踪表
 */
@SuppressLint("NewApi")
public class CaiShiLiangInfoActivity extends BaseActivityImpl implements View.OnClickListener {

	/**
	 * Each tab fragment stays null until its tab is first opened; after that it is kept and only
	 * shown or hidden.
	 */
	private CaiShiLiangInfoRegistrationFragment caiShiLiangInfoRegistrationFragment;//信息登记Fragment
	private TrackRecordInfoFragment trackRecordInfoFragment;//跟踪记录Fragment
	private FarmersInfoFragment farmersInfoFragment;//养殖户信息Fragment
	
	private FragmentManager fragmentManager;
	
	private TextView tab_text;
	private TextView tab_text1;
	private TextView tab_text2;
	
	private ImageView tab_img;
	private ImageView tab_img1;
	
	public MeetingSummary bean;
	private Button btn_commint;
	private Button btn_saveLocal;

	/**
	 * Filled from the Intent in getID; ID is the key the record load sends to the server.
	 */
	private String ID="";
	private String szID="";
	private String type="";
	
	/**
	 * True when launched for a customer; it picks the third tab's label, the FarmersInfoFragment
	 * mode and the check table type "9" rather than "10".
	 */
	private boolean isCustomer = false;
	/**
	 * Static, so it outlives this instance; it is set from the response's data before initViews
	 * runs and is read by the cross-lookup button.
	 */
	public static CaishiInfo.CaishiDetail caishiDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caishiliang);
		getID();
		initTopViewText();
		textView_center.setText("采食量跟踪表");
		// Only launch type "1" gets the check action; any other or missing type hides it but keeps
		// its space (INVISIBLE).
		if("1".equals(getIntent().getStringExtra("type"))){
			textview_right.setText("检查");
			textview_right.setOnClickListener(this);
		}else{
			textview_right.setVisibility(View.INVISIBLE);
		}
 // Views are not set up here; initViews waits for this request to succeed, so a failed or "999"
 // load leaves the screen without tabs.
 findFeedIntakeTrackById();
	}

	private void getID() {
		ID=getIntent().getStringExtra("ID");
		szID=getIntent().getStringExtra("szID");
		type=getIntent().getStringExtra("type");
		isCustomer=getIntent().getBooleanExtra("isCustomer",false);

	}

	/**
	 * Runs from the load callback, not from onCreate, so isCustomer and type have already been
	 * read from the Intent by getID.
	 */
	protected void initViews() {
		super.initViews();
		tab_text=(TextView)findViewById(R.id.tab_text);
		tab_text1=(TextView)findViewById(R.id.tab_text1);
		tab_text2=(TextView)findViewById(R.id.tab_text2);
		tab_text1.setSelected(false);
		tab_text2.setSelected(false);
		tab_img=(ImageView)findViewById(R.id.tab_img);
		tab_img1=(ImageView)findViewById(R.id.tab_img1);
		btn_commint=(Button)findViewById(R.id.btn_commint);
		// Customers keep the layout's label; for anyone else the third tab becomes service-station
		// info.
		if(!isCustomer){
			tab_text2.setText("服务站信息");
		}
		if ("1".equals(type)) {
			btn_commint.setVisibility(View.VISIBLE);
			btn_commint.setText("联查初始数据");
			btn_commint.setOnClickListener(this);
		} else {
			btn_commint.setVisibility(View.GONE);
			
		}

		// The fragment manager must be set before setTabSelection(0), which begins a transaction
		// on it.
		fragmentManager = getSupportFragmentManager();
		bean=new MeetingSummary();
		setTabSelection(0);
		setListener();
	}
	protected void setListener() {
		super.setListener();
		tab_text.setOnClickListener(this);
		tab_text1.setOnClickListener(this);
		tab_text2.setOnClickListener(this);
	}
	
	/**
	 * Each call hides every created fragment and clears all tab selectors, then selects one tab
	 * and either adds its fragment on the first visit or shows the kept one. For example, 0 → 1 →
	 * 0 adds the registration fragment, adds the tracking fragment, then only shows the
	 * registration fragment again. An index outside 0-2 leaves everything hidden and unselected.
	 * commitAllowingStateLoss lets the commit go through even after state is saved.
	 */
	public void setTabSelection(int index){
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		//要先隐藏起来所有的Fragment对象
		hideFragments(transaction);
		showNormal();
		switch (index) {
		case 0:
			tab_text.setSelected(true);
			//如果当前没有存放要显示的Fragment的时候
			if(caiShiLiangInfoRegistrationFragment==null){
				caiShiLiangInfoRegistrationFragment=new CaiShiLiangInfoRegistrationFragment();
				transaction.add(R.id.content_frame, caiShiLiangInfoRegistrationFragment,null);
			}else{
				transaction.show(caiShiLiangInfoRegistrationFragment);
			}
			break;
		case 1:
			tab_text.setSelected(false);
			tab_text1.setSelected(true);
			tab_img.setSelected(false);
			if(trackRecordInfoFragment==null){
				trackRecordInfoFragment = new TrackRecordInfoFragment();
				transaction.add(R.id.content_frame, trackRecordInfoFragment);
			}else{
				transaction.show(trackRecordInfoFragment);
			}
			break;
		case 2:
			tab_text.setSelected(false);
			tab_text1.setSelected(false);
			tab_text2.setSelected(true);
			tab_img.setSelected(false);
			tab_img1.setSelected(false);
			if(farmersInfoFragment==null){
				// The flag passed is the inverse of isCustomer: a customer gets
				// newInstance(false).
				if(isCustomer){
					farmersInfoFragment=FarmersInfoFragment.newInstance(false);
				}else{
				  farmersInfoFragment = FarmersInfoFragment.newInstance(true);
				}
				transaction.add(R.id.content_frame,farmersInfoFragment);
			}else{
				
				transaction.show(farmersInfoFragment);
			}
			break;
		default:
			break;
		}
		transaction.commitAllowingStateLoss();
	}
	
	private void hideFragments(FragmentTransaction transaction) {
		if(caiShiLiangInfoRegistrationFragment!=null){
			transaction.hide(caiShiLiangInfoRegistrationFragment);
		}
		if(trackRecordInfoFragment!=null){
			transaction.hide(trackRecordInfoFragment);
		}
		if(farmersInfoFragment!=null){
			transaction.hide(farmersInfoFragment);
		}
	}
	private void showNormal(){
		tab_text.setSelected(false);
		tab_text1.setSelected(false);
		tab_text2.setSelected(false);
		tab_img.setSelected(false);
		tab_img1.setSelected(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_text:
			setTabSelection(0);
			break;
		case R.id.tab_text1:
			setTabSelection(1);
			break;
		case R.id.tab_text2:
			setTabSelection(2);
			break;
		// The table type tells the server which check to record: "9" when opened for a customer,
		// "10" otherwise.
		case R.id.textview_right:
			if(isCustomer){
				updateCheckStatus("9");	
			}else{
				updateCheckStatus("10");
			}
			
			
			break;
		case R.id.btn_commint:
			
			// TRACK_USER_TYPE "2" opens the customer view and "1" opens the service view, both
			// with the demonstration ID and the tracked user base ID; any other value does
			// nothing.
			if("2".equals(caishiDetail.TRACK_USER_TYPE)){
				Intent intent = new Intent(mContext, CustomerEmpiricalcheckedActivity.class);
				intent.putExtra("ID", caishiDetail.DEMONSTRATION_ID);
				intent.putExtra("BASE_USER_ID", caishiDetail.TRACKT_USER_BASE_ID);
				startActivity(intent);
				
			}else if("1".equals(caishiDetail.TRACK_USER_TYPE)){
				
				Intent intent = new Intent(mContext, ServiceEmpiricalcheckedActivity.class);
				intent.putExtra("ID", caishiDetail.DEMONSTRATION_ID);
				intent.putExtra("BASE_USER_ID", caishiDetail.TRACKT_USER_BASE_ID);
				startActivity(intent);
			
			}
			break;
		}
		
	}
	
	

	@SuppressWarnings("deprecation")
	private void findFeedIntakeTrackById() {
		RequstClient.findFeedIntakeTrackById(ID,
				new CustomResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = new JSONObject(content);
							Gson gson = new Gson();
							// Only "000" and "999" are handled; other statuses are ignored with no
							// message, and any exception, including a Gson mismatch, shows the
							// parse error.
							if ("000".equals(obj.getString("status"))) {
								caishiDetail = gson.fromJson(content,CaishiInfo.class).data;
									initViews();
							} else if ("999".equals(obj.getString("status"))) {
								Utils.showToast(CaiShiLiangInfoActivity.this, obj.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(CaiShiLiangInfoActivity.this);
						}
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void updateCheckStatus(final String tableType) {
		// On "000" the string "-1" is posted to EventBus subscribers and this screen is finished;
		// the server's msg is toasted whatever the status. Only JSONException is caught.
		RequstClient.updateCheckStatus(getIntent().getStringExtra("ID"), tableType, new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					if ("000".equals(obj.getString("status"))) {
						EventBus.getDefault().post("-1");
						AppManager.getAppManager().finishActivity(CaiShiLiangInfoActivity.this);
					} 
					UIHelper.showToast(CaiShiLiangInfoActivity.this, obj.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
