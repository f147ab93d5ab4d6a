/*
 * Shows the same three-tab view of a feed-intake tracking record, but the right-hand action
 * submits an evaluation text instead of a plain check. onCreate reads the extras, including the
 * work user and company ids when type is "1", and starts the load. The successful response is
 * stored in both this class's and CaiShiLiangInfoActivity's static caishiDetail before initViews
 * builds the tabs. The evaluation text is taken from the third tab's fragment, so that tab must
 * have been opened and filled in before submitting. A successful submit notifies EventBus
 * subscribers and closes the screen.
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
import com.evtemex.kf.fragment.FarmersInfoWorkCheckFragment;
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
 * 采食量跟踪表评价
 */
@SuppressLint("NewApi")
public class CaiShiLiangInfoWorkCheckActivity extends BaseActivityImpl implements View.OnClickListener {

	private CaiShiLiangInfoRegistrationFragment caiShiLiangInfoRegistrationFragment;//信息登记Fragment
	private TrackRecordInfoFragment trackRecordInfoFragment;//跟踪记录Fragment
	/**
	 * Stays null until the third tab is first opened; the evaluate action reads its content text,
	 * so a null here blocks submission.
	 */
	private FarmersInfoWorkCheckFragment farmersInfoFragment;//养殖户信息Fragment

	private FragmentManager fragmentManager;

	private TextView tab_text;
	private TextView tab_text1;
	private TextView tab_text2;

	private ImageView tab_img;
	private ImageView tab_img1;

	public MeetingSummary bean;
	private Button btn_commint;
	private Button btn_saveLocal;

	private String ID="";
	private String szID="";
	private String type="";
	/**
	 * Read only when type is "1", which is also the only case where the evaluate action is wired;
	 * they are sent along with the evaluation text.
	 */
	private String workUserId;
	private String workCompanyId;
	/**
	 * Chooses the third tab's label, the FarmersInfoWorkCheckFragment mode, and table type "9" for
	 * customers or "10" otherwise.
	 */
	private boolean isCustomer = false;
	/**
	 * Static so the tabs can read the loaded record (they read CaiShiLiangInfoActivity's, which is
	 * assigned with it before initViews()), and the cross-lookup button depends on it.
	 */
	public static CaishiInfo.CaishiDetail caishiDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caishiliang);
		getID();
		initTopViewText();
		textView_center.setText("采食量跟踪表");
		// Only type "1" shows the evaluate action and reads the work ids; otherwise the action is
		// hidden and the ids stay null.
		if("1".equals(getIntent().getStringExtra("type"))){
			textview_right.setText("评价");
			textview_right.setOnClickListener(this);
			workUserId = getIntent().getStringExtra("workUserId");
			workCompanyId = getIntent().getStringExtra("workCompanyId");

		}else{
			textview_right.setVisibility(View.INVISIBLE);
		}
		// initViews is deferred to this request's "000" callback; a "999" status or a parse
		// failure leaves the tabs unbuilt.
		findFeedIntakeTrackById();

	}
	private void getID() {
		ID=getIntent().getStringExtra("ID");
		szID=getIntent().getStringExtra("szID");
		type=getIntent().getStringExtra("type");
		isCustomer=getIntent().getBooleanExtra("isCustomer",false);

	}
	/**
	 * Called from the load callback, after getID has already set isCustomer and type.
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

		// Must be assigned before setTabSelection(0) begins its transaction.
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
	 * Hides all created fragments and resets the selectors, then selects the requested tab. It
	 * adds that tab's fragment on the first visit or shows the kept instance, so the text typed in
	 * the third tab survives switching away and back. Indexes outside 0-2 leave nothing shown.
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
					if(isCustomer){
						// The flag passed is the inverse of isCustomer: a customer gets
						// newInstance(false).
						farmersInfoFragment=FarmersInfoWorkCheckFragment.newInstance(false);
					}else{
						farmersInfoFragment = FarmersInfoWorkCheckFragment.newInstance(true);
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
			case R.id.textview_right:
				// Submission needs the third tab to exist and its trimmed text to be non-empty;
				// for example, "  " trims to "" and only shows a toast. Both failure paths toast
				// without sending anything.
				if(farmersInfoFragment!=null){
					String context =farmersInfoFragment.getContentText();
					if(context==null||"".equals(context.trim())){
						UIHelper.showToast(this, "请在养殖户信息页签填写评价内容!");
						break;
					}
					if(isCustomer){
						updateCheckStatus("9",context);
					}else{
						updateCheckStatus("10",context);
					}

				}else{
					UIHelper.showToast(this, "请在养殖户信息签填写评价内容!");
				}

				break;
			case R.id.btn_commint:

				// Routes by TRACK_USER_TYPE: "2" opens the customer view and "1" opens the service
				// view, both with the demonstration ID and the tracked user base ID; other values
				// do nothing.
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
							if ("000".equals(obj.getString("status"))) {
								// The chained assignment stores the parsed data in
								// CaiShiLiangInfoActivity's static first, then in this class's, so
								// both point to the same record.
								caishiDetail = CaiShiLiangInfoActivity.caishiDetail = gson.fromJson(content,CaishiInfo.class).data;
								initViews();
							} else if ("999".equals(obj.getString("status"))) {
								Utils.showToast(CaiShiLiangInfoWorkCheckActivity.this, obj.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(CaiShiLiangInfoWorkCheckActivity.this);
						}
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void updateCheckStatus(final String tableType, String context) {
		// Sends the Intent's record ID, the table type, the evaluation text and the work user and
		// company ids. On "000" it posts "-1" to EventBus and finishes this screen; the server's
		// msg is toasted for any parsed status, and only JSONException is caught.
		RequstClient.updateCheckStatusTwo(getIntent().getStringExtra("ID"), tableType, context,workUserId,workCompanyId, new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					if ("000".equals(obj.getString("status"))) {
						EventBus.getDefault().post("-1");
						AppManager.getAppManager().finishActivity(CaiShiLiangInfoWorkCheckActivity.this);
					}
					UIHelper.showToast(CaiShiLiangInfoWorkCheckActivity.this, obj.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
