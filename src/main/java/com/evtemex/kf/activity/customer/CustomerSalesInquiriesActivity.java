/*
 * Lists the customers of the current marketing staff member for a chosen area, sorted by the first
 * letter of each name's pinyin, and filters the list as the user types. loaddata sends the
 * request, and a non-empty response goes to changeData, which tags each customer with a sort
 * letter through filledData, sorts the list, fills or refreshes the adapter and attaches the text
 * filter. The location label and icon open AreaActivity, and onEvent stores the chosen area's ids
 * and calls loaddata again.
 */
package com.evtemex.kf.activity.customer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.personal.AreaActivity;
import com.evtemex.kf.activity.personal.AreaActivity.Address;
import com.evtemex.kf.adapter.MeetingCategoryAdapter;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.MeetingListBean;
import com.evtemex.kf.bean.MeetingListBean.MettingCustomer;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CharacterParser;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.PinyinComparator;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.Header;

@NBSInstrumented
public class CustomerSalesInquiriesActivity extends BaseActivityImpl implements
		OnClickListener {
	protected static final String TAG = "CustomerSalesInquiriesActivity";

	private ListView listView;

	private EditText mEditText;
	private TextView text_location;
	private MeetingCategoryAdapter mCustomBaseAdapter;
	private CharacterParser characterParser;
	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;
	private ImageView imageview;
	/**
	 * Holds the full sorted list from the last response; filterData always filters from it, so
	 * clearing the text restores the whole list.
	 */
	private ArrayList<MettingCustomer> SourceDateList;

	/**
	 * These are null until an Address arrives, so the first request passes null area ids.
	 */
	private String provinceId;
	private String cityId;
	private String areaId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_sales_inquiries);
		initViews();
		initData();

		setListener();
		// The first load runs at creation, before any area has been chosen.
		loaddata();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		mEditText = (EditText) findViewById(R.id.editText_name);
		text_location = (TextView) findViewById(R.id.textView_location);
		imageview = (ImageView) findViewById(R.id.imageView2);
	}

	@Override
	protected void setListener() {

		// The label and the icon make the same call to open AreaActivity.
		text_location.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				IntentUtil.startActivity(CustomerSalesInquiriesActivity.this,
						AreaActivity.class);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		imageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				IntentUtil.startActivity(CustomerSalesInquiriesActivity.this,
						AreaActivity.class);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * Does nothing except the trace enter and exit calls.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Returns null only for null input; customers with a null NAME are dropped, and the rest are
	 * changed in place. For example, pinyin starting with "w" gives "W", and pinyin starting with
	 * a digit gives "#".
	 */
	private ArrayList<MettingCustomer> filledData(
			ArrayList<MettingCustomer> date) {
		ArrayList<MettingCustomer> mSortList = new ArrayList<MettingCustomer>();
		if (date != null) {
			for (MettingCustomer bean : date) {

				if (bean.NAME != null) {
					// characterParser must already be set; changeData assigns it before calling
					// this method.
					String pinyin = characterParser.getSelling(bean.NAME);

					// A name whose pinyin is empty is sorted under "#".
					String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						bean.setSortLetters(sortString.toUpperCase());
					} else {
						bean.setSortLetters("#");
					}
					mSortList.add(bean);
				}
			}
			return mSortList;
		} else {
			return null;
		}
	}

	private void changeData(ArrayList<MettingCustomer> beans) {
		// The parser and comparator are set up on each response, before filledData needs the
		// parser.
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
		// beans is never null here, because loaddata only calls this with a non-empty list.
		Log.d("zd", "客户列表...: " + beans.size());
		SourceDateList = filledData(beans);

		if (SourceDateList != null) {
			Collections.sort(SourceDateList, pinyinComparator);
			// The adapter is created on the first response; later responses clear it and pass it
			// the new list.
			if (mCustomBaseAdapter == null) {

				mCustomBaseAdapter = new MeetingCategoryAdapter(mContext,
						SourceDateList, 2);
				listView.setAdapter(mCustomBaseAdapter);

			} else {
				mCustomBaseAdapter.clear();
				mCustomBaseAdapter.updateListView(SourceDateList);
			}
		}

		// Every keystroke filters the full SourceDateList again.
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		ArrayList<MettingCustomer> filterDateList = new ArrayList<MettingCustomer>();

		// Empty text uses SourceDateList itself, not a copy, so the sort below reorders the source
		// list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (MettingCustomer sortModel : SourceDateList) {
				String name = sortModel.NAME;
				// A customer matches if the name contains the typed text or its pinyin starts with
				// it; for example, typing "zh" keeps names whose pinyin begins with "zh".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		mCustomBaseAdapter.updateListView(filterDateList);

	}

	private void loaddata() {
		CustomResponseHandler customResponseHandler = new CustomResponseHandler(
				this, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				ArrayList<MettingCustomer> mCustomerBeans = MeetingListBean
						.ParesJson(content);
				// A null or empty result empties the existing list and shows a toast.
				if (mCustomerBeans != null && mCustomerBeans.size() > 0) {
					changeData(mCustomerBeans);
				} else {
					if (mCustomBaseAdapter != null) {
						// Replacing the list with an empty one means later filtering finds nothing
						// until a non-empty response arrives.
						SourceDateList = new ArrayList<MettingCustomer>();
						mCustomBaseAdapter.updateListView(SourceDateList);
					}
					UIHelper.showToast(CustomerSalesInquiriesActivity.this.mContext, "暂无数据");
				}
			}
		};
		// Uses the logged-in user's id together with the stored area ids; onEvent calls this again
		// after an area is chosen.
		RequstClient.getCustomerListByMarketingStaffId(
				AppContext.getUserId_2(),  provinceId, cityId, areaId,"", 2, customResponseHandler);
	}

	/**
	 * Receives the area chosen in AreaActivity; the ids are stored as strings and the list is
	 * loaded again for that area.
	 */
	public void onEvent(Address address) {
		if (address != null) {
			// Appending "" turns each id into its string form before it is stored for the request.
			provinceId = address.province_id + "";
			cityId = address.city_id + "";
			areaId = address.district_id + "";
			// The label shows the chosen address before the new list loads.
			text_location.setText(address.toString());
			loaddata();
		}

	}
}
