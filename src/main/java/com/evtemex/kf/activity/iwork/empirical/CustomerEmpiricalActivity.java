/*
 * Lets the user pick a customer or service station, depending on the "type" extra, from a list
 * loaded from the server. The list is sorted by the first pinyin letter of each name and can be
 * filtered by typing. onCreate reads the type, wires the listeners, then loads once with no area
 * chosen. Picking an area in AreaActivity delivers an Address to onEvent, which stores the
 * province, city and district ids, and the confirm button reloads with them. Each non-empty result
 * goes through changeData, which tags and sorts the entries before feeding the adapter that
 * filterData later narrows.
 */
package com.evtemex.kf.activity.iwork.empirical;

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
 * 客户实证选择客户
 */
public class CustomerEmpiricalActivity extends BaseActivityImpl implements View.OnClickListener {
	protected static final String TAG = "CustomerEmpiricalActivity";
	private ActionbarTitle actionbarTitle;
	private ListView listView;
	private EditText mEditText;
	private TextView textView_location;
	private Button button_confirmaddress;
	/**
	 * Area ids sent with each load, stored as strings built from the address fields; they stay
	 * null until onEvent receives an address.
	 */
	private String provinceId;
	private String cityId;
	private String areaId;
	/**
	 * Intent extra "type": "1" gives the service station title, adapter mode 5 and request type 1,
	 * and "2" gives the customer title, mode 4 and request type 2. Any other value, including
	 * null, leaves the title unchanged, uses mode 4 and sends request type 1.
	 */
	private String type;

	/**
	 * Created on the first non-empty load and reused afterwards, so the empty-result branch in
	 * loaddata only updates it once it exists.
	 */
	private MeetingCategoryAdapter mCustomBaseAdapter;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iwork_empirical_customer_layout);
		this.initViews();
		// initData must run before setListener and loaddata, because both branch on type.
		this.initData();
		this.setListener();
		this.loaddata();
	}

	@Override
	protected void initViews() {
		actionbarTitle = (ActionbarTitle) findViewById(R.id.actionbarTitle);
		listView = (ListView) this.findViewById(R.id.listView);
		mEditText = (EditText) this.findViewById(R.id.editText_name);
		textView_location = (TextView) this.findViewById(R.id.textView_location);
		button_confirmaddress = (Button) this.findViewById(R.id.button_confirmaddress);
		this.initTopViewMessage();
	}

	@Override
	protected void initData() {
		super.initData();
		type = this.getIntent().getStringExtra("type");
	}
	@Override
	protected void setListener() {
		if ("2".equals(type)) {
			textView_center.setText("客户实证");
		} else if ("1".equals(type)) {
			textView_center.setText("服务站实证");
		}
		
		textView_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IntentUtil.startActivity(CustomerEmpiricalActivity.this, AreaActivity.class);
			}
		});
		button_confirmaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loaddata();
			}
		});
	}
	@Override
	public void onClick(View v) {
	}

	/**
	 * Full sorted list from the latest load; filterData narrows it and shows it again when the
	 * filter box is emptied.
	 */
	private ArrayList<MeetingListBean.MettingCustomer> SourceDateList;

	/**
	 * 为ListView填充数据
	 * 
	 * @param listBean
	 * @return 设置了首字母的列表，listBean为null时返回null
	 */
	private ArrayList<MeetingListBean.MettingCustomer> filledData(ArrayList<MeetingListBean.MettingCustomer> listBean) {
		// Each bean's sort letter is the upper-cased first character of its name's pinyin: pinyin
		// "wang" gives "W", while a first character outside A–Z, such as a digit, gives "#". The
		// beans are tagged in place and then added to the returned list.
		ArrayList<MeetingListBean.MettingCustomer> mSortList = new ArrayList<MeetingListBean.MettingCustomer>();
		if (listBean != null) {
			for (MeetingListBean.MettingCustomer bean : listBean) {
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(bean.NAME);
				// An empty NAME gives an empty pinyin, which is sorted under "#".
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					bean.setSortLetters(sortString.toUpperCase());
				} else {
					bean.setSortLetters("#");
				}
				mSortList.add(bean);
			}
			return mSortList;
		} else {
			return null;
		}

	}

	/**
	 * Tags and sorts a fresh server result, then either creates the adapter or clears and refills
	 * the existing one. The parser and comparator that filterData relies on are created here, and
	 * the text watcher is attached here too, so filtering only starts after the first non-empty
	 * load.
	 */
	private void changeData(ArrayList<MeetingListBean.MettingCustomer> listBean) {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		SourceDateList = filledData(listBean);
		if (SourceDateList != null) {
			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
			if (mCustomBaseAdapter == null) {
				if ("1".equals(type)) {
					mCustomBaseAdapter = new MeetingCategoryAdapter(mContext, SourceDateList, 5);
				} else {
					mCustomBaseAdapter = new MeetingCategoryAdapter(mContext, SourceDateList, 4);
				}

				listView.setAdapter(mCustomBaseAdapter);
			} else {
				mCustomBaseAdapter.clear();
				mCustomBaseAdapter.updateListView(SourceDateList);

			}
		}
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
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		ArrayList<MeetingListBean.MettingCustomer> filterDateList = new ArrayList<MeetingListBean.MettingCustomer>();

		// An empty filter shows the whole source list again. Otherwise an entry is kept when its
		// name contains the text or its pinyin starts with it, with case-sensitive checks, so "zh"
		// matches a name whose pinyin begins with "zh".
		if (TextUtils.isEmpty(filterStr)) {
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

	private void loaddata() {
		CustomResponseHandler handler = new CustomResponseHandler(this, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				ArrayList<MeetingListBean.MettingCustomer> mCustomerBeans = MeetingListBean.ParesJson(content);
				// An empty or unparsable result empties the list already shown and shows a toast.
				if (mCustomerBeans != null && mCustomerBeans.size() > 0) {
					changeData(mCustomerBeans);
				} else {
					if (mCustomBaseAdapter != null) {
						SourceDateList = new ArrayList<MeetingListBean.MettingCustomer>();
						mCustomBaseAdapter.updateListView(SourceDateList);
					}
					UIHelper.showToast(mContext, "暂无数据");
				}

			};

		};
		// Sends request type 2 in customer mode and 1 for any other type; the area ids may still
		// be null if no address has been chosen.
		if ("2".equals(type)) {
			RequstClient.getCustomerListByMarketingStaffId(AppContext.getUserId_2(), provinceId, cityId, areaId, "", 2, handler);
		} else {
			RequstClient.getCustomerListByMarketingStaffId(AppContext.getUserId_2(), provinceId, cityId, areaId, "", 1, handler);
		}

	}

	/**
	 * Only stores the ids and the label, so the list is not reloaded until the confirm button is
	 * pressed.
	 */
	public void onEvent(AreaActivity.Address object) {
		if (object != null) {
			provinceId = object.province_id + "";
			cityId = object.city_id + "";
			areaId = object.district_id + "";
			textView_location.setText(object.toString());
		}
	}
}
