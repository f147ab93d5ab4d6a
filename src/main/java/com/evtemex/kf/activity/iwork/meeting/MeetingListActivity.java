/*
 * Loads a region-filtered list of MettingCustomer records from the server and shows it sorted by
 * the first pinyin letter of each name, with a text box that narrows the list as the user types.
 * onCreate binds views and listeners and then calls loaddata. The response handler passes a
 * non-empty result to changeData, which tags each entry through filledData, sorts it and creates
 * or refreshes the adapter. Region ids are stored when an AreaActivity.Address reaches onEvent,
 * and they take effect only when the confirm button calls loaddata again.
 */
package com.evtemex.kf.activity.iwork.meeting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.evtemex.kf.bean.MeetingListBean.MettingCustomer;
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
 * 会销客户列表
 */
public class MeetingListActivity extends BaseActivityImpl implements OnClickListener {

	private ActionbarTitle actionbarTitle;

	private ListView listView;

	private CharacterParser characterParser;

	private PinyinComparator pinyinComparator;

	private ArrayList<MettingCustomer> SourceDateList;

	private EditText mEditText;

	private MeetingCategoryAdapter mCustomBaseAdapter;

	/**
	 * All three stay null until onEvent sets them, so the first load from onCreate sends null
	 * region ids.
	 */
	private String provinceId;
	private String cityId;
	private String areaId;

	private TextView textView_location;

	private Button button_confirmaddress;

	protected static final String TAG = "MeetingListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetinglist);
		// Views must be bound before setListener attaches handlers to them, and loaddata runs last
		// so its response finds the list view ready.
		initViews();
		initData();
		setListener();
		loaddata();
	}

	@Override
	protected void initViews() {
		actionbarTitle = (ActionbarTitle) findViewById(R.id.actionbarTitle);
		listView = (ListView) findViewById(R.id.listView);
		mEditText = (EditText) findViewById(R.id.editText_name);
		textView_location = (TextView) findViewById(R.id.textView_location);
		button_confirmaddress = (Button) findViewById(R.id.button_confirmaddress);
	}

	@Override
	protected void setListener() {

		actionbarTitle.onbackRightTextView().setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						IntentUtil.startActivity(mContext,
								MeetingRecordActivity.class);
					}
				});

		textView_location.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IntentUtil.startActivity(MeetingListActivity.this,
						AreaActivity.class);
			}
		});

		button_confirmaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reloads using whatever region ids onEvent stored most recently; picking a region
				// alone does not refresh the list.
				loaddata();
			}
		});

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Returns null for null input, otherwise a new list of the entries whose NAME is non-null,
	 * each tagged with an upper-case letter or "#". For example, a name whose pinyin is "zhang"
	 * gets "Z", and one whose pinyin starts with "1" gets "#".
	 */
	private ArrayList<MeetingListBean.MettingCustomer> filledData(
			ArrayList<MeetingListBean.MettingCustomer> date) {
		ArrayList<MeetingListBean.MettingCustomer> mSortList = new ArrayList<MeetingListBean.MettingCustomer>();
		
		if(date != null){
			for (MeetingListBean.MettingCustomer bean : date) {
				if(bean.NAME != null){
					String pinyin = characterParser.getSelling(bean.NAME);
					// Takes the first pinyin character; a name whose pinyin comes back empty is
					// sorted under "#".
					String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
					
					// Any first character outside A to Z, such as a digit or symbol, falls into
					// the "#" group.
					if (sortString.matches("[A-Z]")) {
						bean.setSortLetters(sortString.toUpperCase());
					} else {
						bean.setSortLetters("#");
					}
					mSortList.add(bean);
				}			
			}
			return mSortList;
		}else{
			return null;
		}
	}

	private void changeData(ArrayList<MeetingListBean.MettingCustomer> data) {

		// The parser and comparator are created here, so filterData can only run after changeData
		// has been called.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		SourceDateList = filledData(data);
		
		if(SourceDateList != null){
			Collections.sort(SourceDateList, pinyinComparator);
			// The first successful load creates the adapter and attaches it; later loads clear the
			// existing adapter and hand it the new sorted list.
			if (mCustomBaseAdapter == null) {
				mCustomBaseAdapter = new MeetingCategoryAdapter(mContext,
						SourceDateList,0);
				listView.setAdapter(mCustomBaseAdapter);
			} else {
				mCustomBaseAdapter.clear();
				mCustomBaseAdapter.updateListView(SourceDateList);
			}
		}		
		// Each keystroke re-filters the stored full list rather than the list already on screen.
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
	 * Empty text restores the whole SourceDateList. Otherwise an entry is kept if its NAME
	 * contains the text or its pinyin starts with it; for example, typing "zh" keeps a name whose
	 * pinyin is "zhangsan". The result is sorted and pushed to the adapter.
	 */
	private void filterData(String filterStr) {
		ArrayList<MeetingListBean.MettingCustomer> filterDateList = new ArrayList<MeetingListBean.MettingCustomer>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (MeetingListBean.MettingCustomer sortModel : SourceDateList) {
				String name = sortModel.NAME;
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		// Relies on changeData having already created the adapter.
		mCustomBaseAdapter.updateListView(filterDateList);
	}

	private void loaddata() {

		CustomResponseHandler mCustomResponseHandler = new CustomResponseHandler(
				this, true) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);

				ArrayList<MettingCustomer> mCustomerBeans = MeetingListBean.ParesJson(content);

				// A null or empty result only shows a toast and leaves the list that is currently
				// shown untouched.
				if (mCustomerBeans != null && mCustomerBeans.size() > 0) {
					changeData(mCustomerBeans);
				} else {
					UIHelper.showToast(mContext, "暂无数据");
				}
			}
		};

		RequstClient.getCustomerListByMarketingStaffId(AppContext.getUserId_2(), provinceId, cityId, areaId, "", 1,
				mCustomResponseHandler);

	}

	/**
	 * 接收选择地址返回的实体
	 * 
	 * @param address
	 */
	public void onEvent(AreaActivity.Address address) {
		// String concatenation turns the numeric ids into text; the label shows the address, but
		// the list is not reloaded until confirm is pressed.
		if (address != null) {
			provinceId =  address.province_id+"";
			cityId = address.city_id+"";
			areaId = address.district_id+"";
			textView_location.setText(address.toString());
		}
	}

}
