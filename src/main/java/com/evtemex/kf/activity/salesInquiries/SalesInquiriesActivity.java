/*
 * Loads a customer list from the server for the chosen province, city and area and shows it sorted
 * by each name's first pinyin letter. Typing in the search box narrows the list by name substring
 * or pinyin prefix. Tapping the location text or icon opens AreaActivity, and onEvent stores the
 * returned ids and updates the label. Only the confirm button reloads with those ids. changeData
 * must run before filterData, because it sets the parser, comparator and SourceDateList that
 * filtering reads, and it attaches the search watcher itself.
 */
package com.evtemex.kf.activity.salesInquiries;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.Header;

/**
 * 推广咨询
 * 
 */
@NBSInstrumented
public class SalesInquiriesActivity extends BaseActivityImpl implements View.OnClickListener {

	protected static final String TAG = "SalesInquiriesActivity";

	/* 确认地址并重新加载 */
	private Button btn_address;

	private ListView listView;

	private EditText mEditText;

	/**
	 * 名称拼音
	 **/
	private CharacterParser characterParser;

	private PinyinComparator pinyinComparator;

	/** 当前适配器 **/
	private MeetingCategoryAdapter mCustomBaseAdapter;

	/**
	 * Full sorted list from the last successful load and the unfiltered source for filterData;
	 * null until changeData first runs.
	 */
	private ArrayList<MeetingListBean.MettingCustomer> SourceDateList;

	/* 地址信息 */
	private ImageView imageView2;
	private TextView text_location;
	/**
	 * Built from the Address fields in onEvent; until then all three are null when loaddata sends
	 * them.
	 */
	private String provinceId;
	private String cityId;
	private String areaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salesinquiries);
		initViews();
		initData();
		setListener();
		// The first load runs before any area is picked, so it sends null province, city and area
		// ids.
		loaddata();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		mEditText = (EditText) findViewById(R.id.editText_name);
		text_location = (TextView) findViewById(R.id.textView_location);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		btn_address = (Button) findViewById(R.id.button_confirmaddress);
	}

	@Override
	protected void setListener() {
		// Opening AreaActivity only changes the label and ids once onEvent fires; the list stays
		// as it is until the confirm button is pressed.
		text_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				IntentUtil.startActivity(SalesInquiriesActivity.this, AreaActivity.class);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		imageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				IntentUtil.startActivity(SalesInquiriesActivity.this, AreaActivity.class);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		btn_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				loaddata();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Returns a new list holding only customers with a non-null NAME, and sets a sort letter on
	 * each bean in place: the uppercased first character of its getSelling string if it is A–Z,
	 * else "#". For example, a string starting "w" gives "W", while one starting with a digit
	 * gives "#". A null input list returns null rather than an empty list.
	 */
	private ArrayList<MeetingListBean.MettingCustomer> filledData(ArrayList<MeetingListBean.MettingCustomer> list) {
		ArrayList<MeetingListBean.MettingCustomer> mSortList = new ArrayList<MeetingListBean.MettingCustomer>();
		if (list != null) {
			for (MeetingListBean.MettingCustomer bean : list) {
				if (bean.NAME != null) {
					// An empty pinyin string gives an empty sortString, which falls through to "#".
					String selling = characterParser.getSelling(bean.NAME);
					String sortString = selling.length() > 0 ? selling.substring(0, 1).toUpperCase() : "";
					if (sortString.matches("[A-Z]")) {
						bean.setSortLetters(sortString.toUpperCase());
					} else {
						bean.setSortLetters("#");
					}
					mSortList.add(bean);
				}

			}
			return mSortList;
		}
		return null;
	}

	/**
	 * 填充并排序数据，更新列表，并监听搜索框的输入
	 */

	private void changeData(ArrayList<MeetingListBean.MettingCustomer> list) {
		// The parser and comparator are first set here, so filterData cannot run before a load
		// succeeds; the watcher below is only attached after they exist.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		SourceDateList = filledData(list);
		if (SourceDateList != null) {
			Collections.sort(SourceDateList, pinyinComparator);
			// The adapter is built once on the first load and reused after that: later loads clear
			// it and hand it the new sorted list.
			if (mCustomBaseAdapter == null) {
				mCustomBaseAdapter = new MeetingCategoryAdapter(mContext, SourceDateList, 3);
				listView.setAdapter(mCustomBaseAdapter);
			} else {
				mCustomBaseAdapter.clear();
				mCustomBaseAdapter.updateListView(SourceDateList);
			}
		}

		// Each keystroke refilters the current SourceDateList, so a reload followed by typing
		// filters the new data.
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		// The match is case-sensitive: a customer is kept if NAME contains the text or if its
		// getSelling string starts with it. Typing "zh" keeps entries whose string begins "zh" but
		// not "Zh".
		ArrayList<MeetingListBean.MettingCustomer> filterDateList = new ArrayList<MeetingListBean.MettingCustomer>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses SourceDateList itself rather than a copy, so the sort below
			// re-sorts the source list in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (MeetingListBean.MettingCustomer sortModel : SourceDateList) {
				String name = sortModel.NAME;
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		mCustomBaseAdapter.updateListView(filterDateList);
	}

	/* 加载数据 */
	private void loaddata() {
		// A parsed list with at least one entry replaces the display; a null or empty result only
		// shows the "no data" toast and leaves the current list on screen.
		CustomResponseHandler handler = new CustomResponseHandler(this, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				ArrayList<MeetingListBean.MettingCustomer> mCustomerBeans = MeetingListBean.ParesJson(content);
				if (mCustomerBeans != null && mCustomerBeans.size() > 0) {
					changeData(mCustomerBeans);
				} else {
					UIHelper.showToast(SalesInquiriesActivity.this.mContext, "暂无数据");
				}
			}
		};
		RequstClient.getCustomerListByMarketingStaffId(AppContext.getUserId_2(), provinceId, cityId, areaId, "", 1, handler);
	}

	/**
	 * Accepts the picked area, converts each id to a String and shows the address text; a null
	 * address changes nothing, and no reload happens here.
	 */
	public void onEvent(AreaActivity.Address address) {
		if (address != null) {
			this.provinceId = new StringBuilder().append(address.province_id).toString();
			this.cityId = new StringBuilder().append(address.city_id).toString();
			this.areaId = new StringBuilder().append(address.district_id).toString();
			this.text_location.setText(address.toString());
		}
	}

}
