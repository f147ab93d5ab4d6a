/*
 * Lists meeting-summary records as a paged, pull-to-refresh list that merges drafts stored on the
 * device with pages fetched from the server, and lets the user open, delete or submit them.
 * onCreate builds the views, creates the adapter in initData and only then wires listeners,
 * because setListener registers a callback on that adapter. loaddata keeps the paging state in
 * pageNum: a refresh clears the list, puts local drafts first on page 1, then appends the server
 * page. Submitting a draft takes two steps: the adapter's commit button stores the draft's row id
 * and distributor id and opens the approver picker, and an approvers_select event handled in
 * onEvent then calls CommintMeeting.
 */
package com.evtemex.kf.activity.iwork.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.adapter.MeetingRecordAdapter;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.MeetingRecord;
import com.evtemex.kf.bean.MeetingSummary;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.dialog.DialogUtil;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.ActionbarTitle;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Acts as its own XListView listener, so a pull-down calls onRefresh and a pull-up calls
 * onLoadMore.
 */
public class MeetingRecordActivity extends BaseActivityImpl implements XListView.IXListViewListener {
    private ActionbarTitle actionbarTitle;
    private EditText edit_name;
    private ImageView imageSerach;
    private XListView xListView;
    private ArrayList<String> data = new ArrayList<String>();
    /**
     * Next server page to request; it starts at 1, every refresh and search resets it to 1, and
     * onLoadMore raises it.
     */
    private int pageNum = 1;
    /**
     * Backing list handed to meetingRecordAdapter; loaddata appends local and server rows into it
     * and then calls notifyDataSetChanged.
     */
    public ArrayList<MeetingRecord.MeetingRecordBean> datas;
    private MeetingRecordAdapter meetingRecordAdapter;
    //本地id
    private long _id = -1;
    //DISTRIBUTOR_ID
    public static String baseId;

    /**
     * All three are set together in onEvent just before CommintMeeting reads them, so a submission
     * carries the result of the latest approver pick.
     */
    private String AUDITOR_IDS;             //指定检查人员ID
    private int AUDITOR_NUM;                //检查人员数量
    private int IS_AUDITOR_CHANGE;          //是否更改检查人员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_record);
        // Order matters: initData creates meetingRecordAdapter and setListener calls
        // setCommintCallBackListener on it, so setListener must run after initData.
        initViews();
        initData();
        setListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        actionbarTitle = (ActionbarTitle) findViewById(R.id.actionbarTitle);
        edit_name = (EditText) findViewById(R.id.editText_name);
        xListView = (XListView) findViewById(R.id.xListView);
        imageSerach = (ImageView) findViewById(R.id.imageView);
        // Both pull gestures start enabled; onSuccess turns pull-up off when the server reports no
        // next page.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The action bar's right text and the search icon both restart at page 1 with the name
        // filter currently typed in edit_name.
        actionbarTitle.onbackRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                pageNum = 1;
                loaddata(16);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                MeetingRecord.MeetingRecordBean bean = (MeetingRecord.MeetingRecordBean) parent.getAdapter().getItem
                        (position);

                // Local records open the detail screen with the local row id as both "id" and
                // "_id", plus the distributor id. Server records pass "_id" as the string "-1", so
                // the detail screen can tell them apart, and the distributor id as "customerId".
                if (bean.isLocal == 1) {
                    Log.d("zd", "local id == " + bean.ID);
                    //本地缓存数据
                    startActivity(new Intent(mContext, MeeTingReCordDetailActivity.class).putExtra("check_status",
                            bean.CHECK_NAME).putExtra("id", bean.ID).putExtra("_id", bean.ID).putExtra("baseId", bean
                            .DISTRIBUTOR_ID));
                } else {
                    //服务器数据
                    startActivity(new Intent(mContext, MeeTingReCordDetailActivity.class).putExtra("check_status",
                            bean.CHECK_NAME).putExtra("id", bean.ID).putExtra("_id", "-1").putExtra("customerId", bean.DISTRIBUTOR_ID));
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                MeetingRecord.MeetingRecordBean bean = (MeetingRecord.MeetingRecordBean) parent.getAdapter().getItem
                        (position);
                // Only rows labelled 未提交 (status -1) or 未检查 (status 0) may be deleted; local rows
                // get this label from getCheckName and server rows get it from the server data.
                if ("未提交".equals(bean.CHECK_NAME) || "未检查".equals(bean.CHECK_NAME)) {
                    DialogUtil.showChooseDialog(MeetingRecordActivity.this, "是否确认删除！", new DialogUtil
                            .IOnDialogOnClickListener() {
                        @Override
                        public void onConfirm() {
                            MeetingRecord.MeetingRecordBean bean = (MeetingRecord.MeetingRecordBean) parent.getAdapter()
                                    .getItem(position);
                            if (bean.isLocal == 1) {
                                // Local rows keep the database row id as text in ID, so it parses
                                // back to the long key; the list is then reloaded from page 1.
                                MyDaoHelper.newInstance(mContext).deleteOneWork(Long.parseLong(bean.ID));
                                onRefresh();
                            } else {
                                // Server rows are deleted by id with type code "8", the same code
                                // the commit flow sends as type_name to the approver picker.
                                RequstClient.deleteWorkRecord(Long.parseLong(bean.ID), "8", new
                                        CustomResponseHandler(MeetingRecordActivity.this) {
                                            @Override
                                            public void onSuccess(int statusCode, String content) {
                                                try {
                                                    JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                                                    // Status "000" shows the message and reloads the
                                                    // list, and "999" only shows the message; any other
                                                    // status does nothing.
                                                    if ("000".equals(obj.getString("status"))) {
                                                        Toast.makeText(MeetingRecordActivity.this, obj.getString
                                                                ("msg"), Toast.LENGTH_SHORT).show();
                                                        onRefresh();
                                                    }
                                                    else if ("999".equals(obj.getString("status")))
                                                        Toast.makeText(MeetingRecordActivity.this, obj.getString
                                                                ("msg"), Toast.LENGTH_SHORT).show();
                                                } catch (Exception e) {
                                                    // A response that is not JSON or has no status or
                                                    // msg lands here and shows the parse-error message.
                                                    e.printStackTrace();
                                                    Utils.showParseError(MeetingRecordActivity.this);
                                                }
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                } else {
                    Toast.makeText(MeetingRecordActivity.this, "该状态不允许删除!", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        imageSerach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                pageNum = 1;
                loaddata(16);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The commit button starts the submit flow; bean.ID must be numeric text, or Long.valueOf
        // throws NumberFormatException.
        meetingRecordAdapter.setCommintCallBackListener(new MeetingRecordAdapter.CommintCallBack() {
            @Override
            public void BtnCommintCallBack(MeetingRecord.MeetingRecordBean bean) {
                _id = Long.valueOf(bean.ID);
                // Stored in the static baseId so that CommintMeeting can send it as the "id"
                // parameter once the approver pick comes back.
                baseId = bean.DISTRIBUTOR_ID;
                Intent intent = new Intent(MeetingRecordActivity.this.mContext, SelectApproversActivity.class);
                intent.putExtra("type_name", "8");
                intent.putExtra("arg_name", "检查人");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        datas = new ArrayList<MeetingRecord.MeetingRecordBean>();
        if (meetingRecordAdapter == null) {
            meetingRecordAdapter = new MeetingRecordAdapter(mContext, datas);
            xListView.setAdapter(meetingRecordAdapter);
        }
        loaddata(16);
    }

    // type 16 为刷新（清空列表），17 为加载更多
    private void loaddata(int type) {
        // Type 16 empties the adapter before loading; type 17 keeps the current rows and appends
        // the next page.
        if (16 == type) {
            meetingRecordAdapter.clear();
        }

        // Local drafts are added only for page 1, so they appear once, above the first server
        // page: for example, two drafts and a 10-row page give 12 rows, and a later load-more adds
        // only server rows.
        if (pageNum == 1 && getLocalData() != null && getLocalData().size() > 0) {

            datas.addAll(getLocalData());
            meetingRecordAdapter.notifyDataSetChanged();
        }
        CustomResponseHandler handler = new CustomResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                MeetingRecord record = MeetingRecord.ParseJson(content);
                datas.addAll(record.page.data);
                meetingRecordAdapter.notifyDataSetChanged();
                // A hasNextPage of 0 turns pull-up off so no page past the last is requested; any
                // other value turns it back on.
                if (record.page.hasNextPage == 0)
                    xListView.setPullLoadEnable(false);
                else
                    xListView.setPullLoadEnable(true);
                // Ends the pull animation; onFailure does the same, so the list never stays in the
                // loading state.
                xListView.finishRefresh();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                // A failed type 17 load gives its page back, so the next load-more asks for it again.
                if (17 == type) {
                    pageNum -= 1;
                }
                xListView.finishRefresh();
            }
        };
        RequestParams params = new RequestParams();
        // The query sends the company id, the text typed in edit_name (an empty string when blank)
        // and the current page number.
        params.put("companyId", AppContext.getCompanyId());
        params.put("name", edit_name.getText().toString());
        //应该传的是此刻的pagenum
        params.put("pageNum", pageNum);
        RequstClient.findMeetingAllByCompanyAId(params, handler);
    }

    @Override
    public void onRefresh() {
        // A pull-down resets paging to 1 and reloads, which also reads the local drafts again.
        pageNum = 1;
        loaddata(16);
    }

    @Override
    public void onLoadMore() {
        // pageNum is raised before loading. A failed request lowers it again, so the next
        // load-more asks for that page again.
        pageNum += 1;
        loaddata(17);
    }

    /**
     * Queries the DAO with arguments 9 and 1 and the current user id, and turns each stored work
     * whose JSON content parses as a MeetingSummary into a display row marked isLocal = 1. Works
     * that fail to parse are skipped. It returns null, not an empty list, when nothing is stored.
     */
    private ArrayList<MeetingRecord.MeetingRecordBean> getLocalData() {
        /*
         * 将本地未提交的数据查询出来显示；MeetingRecord.MeetingRecordBean bean为显示项
		 * 1. 获取本地LocalWork列表
		 * 2. 解析为MeetingSummary
		 * 3. 填充为MeetingRecord.MeetingRecordBean
		 * 		- 本地id getId()；传递到详情界面
		 * 		- 经销商名字 getShow()
		 * 		- 检查状态 getCheckName(getStatus())
		 * 		- 会议日期 MeetingSummary.meetingDate
		 */
        List<LocalWork> localWorks = MyDaoHelper.newInstance(mContext).getWorksByPageTypeDesc(9, 1, AppContext
                .getUserId_2());
        Log.d("zd", "local work size = " + localWorks.size());
        if (localWorks != null && localWorks.size() > 0) {
            ArrayList<MeetingRecord.MeetingRecordBean> list = new ArrayList<MeetingRecord.MeetingRecordBean>();
            for (LocalWork temp : localWorks) {
                MeetingSummary mBean = JsonParseUtils.json2bean(temp.getContext(), MeetingSummary.class);
                if (mBean != null) {
                    // MeetingRecordBean is an inner class, so a MeetingRecord instance is created
                    // just to construct it.
                    MeetingRecord.MeetingRecordBean bean = new MeetingRecord().new MeetingRecordBean();
                    // ID holds the local row id as text; the item click, delete and commit paths
                    // pass it on or parse it back to long.
                    bean.ID = String.valueOf(temp.getId());
                    bean.DISTRIBUTOR_NAME = temp.getShow();
                    bean.CHECK_NAME = getCheckName(temp.getStatus());
                    bean.MEETING_DATE_SHOW = mBean.meetingDate;
                    bean.isLocal = 1;   //1是本地缓存
                    bean.DISTRIBUTOR_ID = String.valueOf(temp.getCustomerId());
                    list.add(bean);
                }
            }
            return list;
        }
        return null;
    }

    //获取本地指定id数据
    private MeetingSummary getLocalDataByID(long id) {
        // Reads one stored work by row id and parses its JSON content into the MeetingSummary that
        // CommintMeeting submits.
        LocalWork work = MyDaoHelper.newInstance(mContext).getWorksById(id);
        MeetingSummary mBean = JsonParseUtils.json2bean(work.getContext(), MeetingSummary.class);
        return mBean;
    }

    /**
     * Maps stored status codes to the labels used for display and by the delete rule: -1 未提交, 0
     * 未检查, 1 检查中, 2 检查完成; any other code gives null.
     */
    private String getCheckName(int status) {
        String name = null;
        switch (status) {
            case -1:
                name = "未提交";
                break;
            case 0:
                name = "未检查";
                break;
            case 1:
                name = "检查中";
                break;
            case 2:
                name = "检查完成";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * 提交会议纪要
     */
    private void CommintMeeting(MeetingSummary bean, final long _id) {
        // The stored draft is deleted and the list reloaded from page 1 only in the branch where
        // JsonParseUtils.isErrorJSONResult returns true; otherwise the server's msg is shown and
        // the draft is kept.
        CustomResponseHandler handler = new CustomResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                if (JsonParseUtils.isErrorJSONResult(content)) {
                    UIHelper.showToast(mContext, "会议提交成功");
                    MyDaoHelper.newInstance(mContext).deleteOneWork(_id);
                    loaddata(16);
                } else {
                    UIHelper.showToast(mContext, JsonParseUtils.getString(content, "msg"));
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("meetingPhoto", bean.meetingPhotos);
        params.put("meetingDate", bean.meetingDate);
        params.put("meetingPlace", bean.meetingAdress);
        params.put("demonstrationNum", bean.demonstrationNum);
        params.put("demonstrationName", bean.demonstrationName);
        params.put("meetingPeopleNum", bean.meetingPeopleNum);
        params.put("host", bean.host);
        params.put("companyParticipants", bean.companyParticipants);
        params.put("meetingSummary", bean.meetingSummary);
        params.put("meetingType", bean.meetingType);
        params.put("newAddFarmersNum", bean.newAddFarmersNum);
        params.put("giveFeedNum", bean.giveFeedNum);
        params.put("promotionPolicy", bean.promotionPolicy);
        params.put("promotionAndPublicity", bean.promotionAndPublicity);
        params.put("meetingProducts", bean.meetingProducts);
        // The auditor fields come from the last approvers_select event, and "id" is the static
        // baseId set by the commit button, so both steps must run before this request.
        params.put("AUDITOR_NUM", AUDITOR_NUM);
        params.put("AUDITOR_IDS", AUDITOR_IDS);
        params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
        params.put("companyId", AppContext.getCompanyId());
        params.put("id", baseId);

        RequstClient.saveMeeting(params, handler);
    }

    /**
     * Handles the approver picker's result: extra[0] is the change flag, extra[1] the count,
     * extra[2] the ids and extra[3] the notify type; Integer.valueOf throws NumberFormatException
     * on non-numeric text.
     */
    public void onEvent(MyEvent event) {
        // A pick asked for by the record detail above (notifyTYPE "refreshMetting") is not this list's.
        if (event != null && "approvers_select".equals(event.type) && !"refreshMetting".equals(event.extra[3])) {
            IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());
            AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
            AUDITOR_IDS = event.extra[2].toString();
            LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:" + IS_AUDITOR_CHANGE + ",AUDITOR_NUM:" + AUDITOR_NUM +
                    ",AUDITOR_IDS:" + AUDITOR_IDS);
            // Submits the draft whose row id the commit button stored in _id.
            CommintMeeting(getLocalDataByID(_id), _id);
        }
    }

    @Override
    public void onEvent(String event) {
        // A plain "refreshMetting" string event reloads the list from page 1.
        if ("refreshMetting".equals(event)) {
            pageNum = 1;
            loaddata(16);
        }
    }
}
