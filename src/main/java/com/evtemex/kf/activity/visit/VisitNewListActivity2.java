/*
 * Loads the same customer or distributor list as a variant screen, then sorts and name-filters it
 * on the device. onCreate sets up the views, base data and listeners, then calls loaddata. On a
 * non-empty reply, changeData tags each entry with its pinyin initial in filledData, sorts the
 * list with PinyinComparator, and creates or refreshes MeetingCategoryAdapter. The name button
 * calls filterData, which searches the cached SourceDateList instead of the server. Area ids
 * arrive through onEvent and take effect when the confirm-address button reloads.
 */
package com.evtemex.kf.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.personal.AreaActivity;
import com.evtemex.kf.adapter.MeetingCategoryAdapter;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.MeetingListBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CharacterParser;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.PinyinComparator;
import com.evtemex.kf.wight.ActionbarTitle;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.Header;

/**
 * 拜访客户列表
 */
public class VisitNewListActivity2 extends BaseActivityImpl implements View.OnClickListener {

	private ActionbarTitle actionbarTitle;
	private ListView listView;
	protected static final String TAG = "VisitNewListActivity2";
	/**
	 * Holds the full sorted result of the last non-empty load, which filterData searches; it is
	 * null until then.
	 */
	private ArrayList<MeetingListBean.MettingCustomer> SourceDateList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private EditText mEditText;
	private MeetingCategoryAdapter mCustomBaseAdapter;
	public static final String TYPE = "type";//区分经销商还是客户
	/**
	 * Besides the title, this value picks the adapter mode passed in changeData.
	 */
	private int customerOrDistributorType = 2; //1代表经销商, 默认为客户 2
	private TextView textView_location;
	private Button button_confirmaddress,button_confirmname;
	private String provinceId,cityId,areaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_meeting_list);
		// Views must be looked up first, because setListener and loaddata use them.
		initViews();
		initData();
		setListener();
		loaddata();
	}

	@Override
	protected void initViews() {
		actionbarTitle= (ActionbarTitle) findViewById(R.id.actionbarTitle);
		listView = (ListView) findViewById(R.id.listView);

		mEditText = (EditText) findViewById(R.id.editText_name);
		textView_location = (TextView) findViewById(R.id.textView_location);
		button_confirmaddress = (Button) findViewById(R.id.button_confirmaddress);
		button_confirmname = (Button) findViewById(R.id.button_confirmname);

		customerOrDistributorType = getIntent().getIntExtra(TYPE, 2);

		// Only 1 gives the distributor title; any other value shows the customer title.
		if (customerOrDistributorType == 1){
			actionbarTitle.setTitle("拜访经销商列表");
		}
		else {
			actionbarTitle.setTitle("拜访客户列表");
		}

		actionbarTitle.setRightTitle("拜访记录");

	}

	@Override
	protected void setListener() {
		actionbarTitle.onbackRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, VisitRecodeActivity.class);
				intent.putExtra("type", customerOrDistributorType);
				startActivity(intent);
			}
		});
		textView_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.startActivity(VisitNewListActivity2.this, AreaActivity.class);
			}
		});
		button_confirmaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads with the current area ids, with no check that an area was chosen.
				loaddata();
			}
		});
		button_confirmname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Name search stays local, over the already loaded list, and sends no request.
				filterData(mEditText.getText().toString());
			}
		});
	}
	
	@Override
	public void onClick(View v) {

	}
	/**
	 * 过虑
	 * @param sourceData
	 */
	private ArrayList<MeetingListBean.MettingCustomer> filledData(ArrayList<MeetingListBean.MettingCustomer> sourceData) {
		// A null or empty input returns a new empty list, so the result is never null.
		ArrayList<MeetingListBean.MettingCustomer> mSortList = new ArrayList<MeetingListBean.MettingCustomer>();
		if (sourceData == null || sourceData.size() == 0) {
			return mSortList;
		}

		for (MeetingListBean.MettingCustomer chater : sourceData) {
			// The first pinyin letter sets the group, e.g. a name whose pinyin starts with "w"
			// gets "W"; a digit or other symbol gets "#". characterParser must already be set,
			// which changeData does before calling here.
			String pinyin = characterParser.getSelling(chater.NAME);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				chater.setSortLetters(sortString.toUpperCase());
			} else {
				chater.setSortLetters("#");
			}

			mSortList.add(chater);
		}
		return mSortList;
	}

	/**
	 * 获取数据改变UI
	 * @param list
	 */
	private void changeData(ArrayList<MeetingListBean.MettingCustomer> list) {
		// The parser and comparator are only created here, so before the first successful load,
		// filterData finds pinyinComparator null and shows the no-data toast.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		SourceDateList = filledData(list);

		if(SourceDateList != null){
			Collections.sort(SourceDateList, pinyinComparator);
			if (mCustomBaseAdapter == null) {
				// The adapter mode is 6 for distributors and 7 otherwise.
				if(customerOrDistributorType ==1){
					mCustomBaseAdapter = new MeetingCategoryAdapter(mContext, SourceDateList, 6);
				}
				else{
					mCustomBaseAdapter = new MeetingCategoryAdapter(mContext, SourceDateList, 7);
				}

				listView.setAdapter(mCustomBaseAdapter);
			} else {
				// On a reload, the adapter is cleared and then given the newly sorted list.
				mCustomBaseAdapter.clear();
				mCustomBaseAdapter.updateListView(SourceDateList);
			}
		}

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1,
									  int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable edt) {
			}
		});

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		ArrayList<MeetingListBean.MettingCustomer> filterDateList = new ArrayList<MeetingListBean.MettingCustomer>();

		// An empty query restores the whole cached list; before any load that list is null, which
		// leads to the toast below.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			if(SourceDateList == null){
				// Replacing a null cache with an empty list lets the loop below run and match
				// nothing.
				SourceDateList = new ArrayList<MeetingListBean.MettingCustomer>();
			}
			for (MeetingListBean.MettingCustomer sortModel : SourceDateList) {
				String name = sortModel.getName();
				// An entry matches if its name contains the query or its pinyin starts with it;
				// both String checks are case-sensitive.
				if (name.contains(filterStr) || characterParser.getSelling(name).startsWith(filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		if(filterDateList != null && pinyinComparator != null){
			// The filtered result is re-sorted so groups stay in letter order before the adapter
			// shows it.
			Collections.sort(filterDateList, pinyinComparator);
			mCustomBaseAdapter.updateListView(filterDateList);
		}
		else{
			UIHelper.showToast(mContext, "暂无数据");
		}
	}

	/**
	 * 拜访请求
	 */
	private void loaddata() {
		CustomResponseHandler handler = new CustomResponseHandler(this,true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);

				final ArrayList<MeetingListBean.MettingCustomer> mCustomerBeans = MeetingListBean.ParesJson(responseString);
				// An empty or missing result only shows a toast and leaves the list on screen
				// unchanged.
				if (mCustomerBeans != null  && mCustomerBeans.size() > 0) {
					changeData(mCustomerBeans);
				} 
				else {
					UIHelper.showToast(mContext, "暂无数据");
				}
			}};

		RequstClient.getCustomerListByMarketingStaffId(AppContext.getUserId_2(),provinceId, cityId,areaId,
				"", customerOrDistributorType, handler);
	}

	/**
	 * Stores the chosen area and updates the label without reloading; the confirm-address button
	 * sends the request. A null address is ignored.
	 */
	public void onEvent(AreaActivity.Address address) {
		if (address != null) {
			provinceId = address.province_id + "";
			cityId = address.city_id + "";
			areaId = address.district_id + "";
			textView_location.setText(address.toString());
		}
	}
}
