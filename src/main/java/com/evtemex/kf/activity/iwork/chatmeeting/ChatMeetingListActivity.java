/*
 * Loads the customer list for the user id from AppContext.getUserId_2() and the selected province,
 * city and district, and groups it by the first letter of each name's spelling. onCreate binds the
 * views and listeners, then calls loaddata. Its handler passes a non-empty result to changeData,
 * which gives each customer a sort letter through filledData, sorts the list and creates or
 * refreshes the adapter. changeData also attaches the text watcher that makes filterData narrow
 * SourceDateList as the search box changes. A region picked in AreaActivity arrives through
 * onEvent, which only stores the ids; the confirm button then reloads with them.
 */
package com.evtemex.kf.activity.iwork.chatmeeting;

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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.Header;

/**
 * 洽谈会 客户列表
 */
@NBSInstrumented
public class ChatMeetingListActivity extends BaseActivityImpl implements View.OnClickListener {
    protected static final String TAG = "ChatMeetingListActivity";

    private ActionbarTitle actionbarTitle;
    private EditText mEditText;
    private ListView listView;
    private TextView textView_location;
    private Button button_confirmaddress;
    /**
     * The three region ids stay null until onEvent stores an address, so the first load from
     * onCreate passes null for all three.
     */
    private String provinceId;//省id
    private String cityId;//市id
    private String areaId;//县区id

    /**
     * Full sorted result of the last non-empty load; filterData searches it, and an empty search
     * box shows all of it again.
     */
    private ArrayList<MeetingListBean.MettingCustomer> SourceDateList;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private MeetingCategoryAdapter mCustomBaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_meeting_list);
        initViews();
        initData();
        setListener();
        // loaddata comes last because changeData uses listView and mEditText, which initViews must
        // already have bound.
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

        // The right action bar text opens the meeting record list.
        actionbarTitle.onbackRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                IntentUtil.startActivity(mContext, ChatMeetingRecordActivity.class);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        textView_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                IntentUtil.startActivity(ChatMeetingListActivity.this, AreaActivity.class);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Changing the region does not reload by itself; this button reruns loaddata with the ids
        // that onEvent stored.
        button_confirmaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                loaddata();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Only the trace calls run here; the listeners set in setListener are separate anonymous
     * classes and do not call this method.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    //为数据填充排序用的首字母
    private ArrayList<MeetingListBean.MettingCustomer> filledData(ArrayList<MeetingListBean.MettingCustomer> date) {
        // Returns a new list that holds the same customer objects, each given a sort letter; a
        // null input returns null, and changeData then shows nothing new.
        ArrayList<MeetingListBean.MettingCustomer> mSortList = new ArrayList<MeetingListBean.MettingCustomer>();
        if (date != null) {
            for (MeetingListBean.MettingCustomer sortModel : date) {
                // substring(0, 1) needs getSelling to return at least one character, so a customer
                // with an empty NAME result is sorted under "#".
                String selling = characterParser.getSelling(sortModel.NAME);
                String sortString = TextUtils.isEmpty(selling) ? "#" : selling.substring(0, 1).toUpperCase();
                // Only A to Z become a group letter. For example, a spelling that starts "zh"
                // gives "Z", while one that starts with the digit "3" falls to "#".
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
            return mSortList;
        } else {
            return null;
        }

    }

    private void changeData(ArrayList<MeetingListBean.MettingCustomer> date) {
        // The parser and comparator are created before filledData, which needs characterParser,
        // and before the sort; filterData relies on both later.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        SourceDateList = filledData(date);
        if (SourceDateList != null) {
            Collections.sort(SourceDateList, pinyinComparator);
            // The first successful load creates the adapter and attaches it to listView; later
            // loads clear it and pass in the new sorted list.
            if (mCustomBaseAdapter == null) {
                mCustomBaseAdapter = new MeetingCategoryAdapter(mContext, SourceDateList, 1);
                listView.setAdapter(mCustomBaseAdapter);
            } else {
                mCustomBaseAdapter.clear();
                mCustomBaseAdapter.updateListView(SourceDateList);
            }
        }
        //根据输入框输入值的改变来过滤搜索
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
     * 根据输入框中输入值的字符去过滤数据并更新listView
     * @param filterStr
     */
    private void filterData(String filterStr) {
        ArrayList<MeetingListBean.MettingCustomer> filterDateList = new ArrayList<MeetingListBean.MettingCustomer>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty query shows the whole source list again rather than a filtered copy.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (MeetingListBean.MettingCustomer sortModel : SourceDateList) {
                String name = sortModel.NAME;
                // A customer matches when the query appears anywhere in NAME or begins the
                // spelling from getSelling. For example, "li" matches a name whose spelling starts
                // with "li", even if NAME itself has no such letters.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // Sorting again keeps the customers with the same group letter together after filtering.
        Collections.sort(filterDateList, pinyinComparator);
        mCustomBaseAdapter.updateListView(filterDateList);
    }


    private void loaddata() {
        CustomResponseHandler handler = new CustomResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                ArrayList<MeetingListBean.MettingCustomer> mCustomerBeans = MeetingListBean.ParesJson(responseString);
                // A null or empty result empties the existing list and shows a toast.
                if (mCustomerBeans != null && mCustomerBeans.size() > 0) {
                    changeData(mCustomerBeans);
                } else {
                    if (mCustomBaseAdapter != null) {
                        SourceDateList = new ArrayList<MeetingListBean.MettingCustomer>();
                        mCustomBaseAdapter.updateListView(SourceDateList);
                    }
                    UIHelper.showToast(mContext, "暂无数据");
                }

            }
        };
        // Each request uses the user id and the region ids stored by the last onEvent; the result
        // is handled in the handler above.
        RequstClient.getCustomerListByMarketingStaffId(AppContext.getUserId_2(), provinceId, cityId, areaId, "", 1, handler);
    }

    /**
     * Stores the chosen region as strings and shows the address text, but does not reload; a null
     * address changes nothing.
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
