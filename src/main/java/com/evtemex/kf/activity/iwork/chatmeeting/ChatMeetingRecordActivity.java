/*
 * Lists meeting records page by page from the server and shows locally stored works at the top of
 * the first page. The user can open, delete or submit these records. loadata takes a request type:
 * 16 clears the adapter for a fresh first page, and 17 appends the next page after onLoadMore
 * raises pageNum. getLocalData turns stored works into the same row type and marks them isLocal,
 * so clicks and deletes know whether to use the local database or the server. Submitting takes two
 * steps: the adapter's commit callback stores the record and distributor ids and opens
 * SelectApproversActivity, and the returned approvers_select event sends the stored work through
 * ChatMeetingCommint.
 */
package com.evtemex.kf.activity.iwork.chatmeeting;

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
import com.evtemex.kf.bean.ChatMeetingBean;
import com.evtemex.kf.bean.MeetingRecord;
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

import org.json.JSONObject;

/**
 * 洽谈会记录
 */

public class ChatMeetingRecordActivity extends BaseActivityImpl implements XListView.IXListViewListener {

    private EditText edit_name;
    private ImageView img_search;
    private XListView xListView;
    private ActionbarTitle actionbarTitle;
    /**
     * Next page to request; 1 means a fresh list that also gets the local records placed in front.
     */
    private int pageNum = 1;
    /**
     * List handed to meetingRecordAdapter; loads append to it and then notify the adapter.
     */
    public ArrayList<MeetingRecord.MeetingRecordBean> datas;
    private MeetingRecordAdapter meetingRecordAdapter;
    /**
     * Local row id of the record chosen for submission; it stays -1 until the commit callback sets
     * it, and it is read again when the approvers event arrives.
     */
    private long _id = -1;
    private String baseId;//经销商ID
    /**
     * The three approver fields are filled from the approvers_select event and sent with the next
     * submission.
     */
    private String AUDITOR_IDS;
    private int AUDITOR_NUM;//审核人数
    private int IS_AUDITOR_CHANGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_record);
        initViews();
        initData();
        // setListener must run after initData because it registers a callback on
        // meetingRecordAdapter, which initData creates.
        setListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        actionbarTitle = (ActionbarTitle) findViewById(R.id.actionbarTitle);
        edit_name = (EditText) findViewById(R.id.editText_name);
        xListView = (XListView) findViewById(R.id.xListView);
        img_search = (ImageView) findViewById(R.id.imageView);
        // Both pull gestures start enabled; a page that reports no next page turns pull-load off
        // in loadata.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        actionbarTitle.setTitle("洽谈会记录");
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The right action bar text and the search icon both restart from page 1, so the name
        // typed in edit_name applies from the first page.
        actionbarTitle.onbackRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                pageNum = 1;
                loadata(16);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                pageNum = 1;
                loadata(16);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The commit button keeps the record id and distributor id in fields and then opens
        // approver selection; the send itself waits for the approvers_select MyEvent handled in
        // onEvent.
        meetingRecordAdapter.setCommintCallBackListener(new MeetingRecordAdapter.CommintCallBack() {
            @Override
            public void BtnCommintCallBack(MeetingRecord.MeetingRecordBean mBean) {
                _id = Long.valueOf(mBean.ID);
                baseId = mBean.DISTRIBUTOR_ID;
                Intent intent = new Intent(mContext, SelectApproversActivity.class);
                intent.putExtra("type_name", "7");
                intent.putExtra("arg_name", "检查人");
                startActivity(intent);
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                MeetingRecord.MeetingRecordBean mBean = (MeetingRecord.MeetingRecordBean) parent.getAdapter().getItem(position);
                Log.d("zd", "DISTRIBUTOR_ID == " + mBean.DISTRIBUTOR_ID);
                // Local records pass their row id as both RecordId and _id, while server records
                // pass the string "-1" as _id.
                if (mBean.isLocal == 1) {//本地数据跳转
                    startActivity(new Intent(mContext, ChatMeetingDetailActivity.class)
                            .putExtra("status", mBean.CHECK_NAME)
                            .putExtra("RecordId", mBean.ID)
                            .putExtra("type", "1")
                            .putExtra("_id", mBean.ID)
                            .putExtra("customerId", mBean.DISTRIBUTOR_ID)
                            .putExtra("name", mBean.DISTRIBUTOR_NAME)

                    );
                } else {
                    startActivity(new Intent(mContext, ChatMeetingDetailActivity.class)
                            .putExtra("status", mBean.CHECK_NAME)
                            .putExtra("RecordId", mBean.ID)
                            .putExtra("customerId", mBean.DISTRIBUTOR_ID)
                            .putExtra("type", "1")
                            .putExtra("_id", "-1")
                            .putExtra("name", mBean.DISTRIBUTOR_NAME)
                    );
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                MeetingRecord.MeetingRecordBean mBean = (MeetingRecord.MeetingRecordBean) parent.getAdapter().getItem(position);
                // Only the labels 未提交 and 未检查, which getCheckName gives for status -1 and 0, allow
                // deletion; any other label shows a refusal toast.
                if ("未提交".equals(mBean.CHECK_NAME) || "未检查".equals(mBean.CHECK_NAME)) {
                    DialogUtil.showChooseDialog(ChatMeetingRecordActivity.this, "是否确认删除！", new DialogUtil.IOnDialogOnClickListener() {

                        @Override
                        public void onConfirm() {
                            // The bean is read again by position when the dialog is confirmed;
                            // local rows are deleted in the database and server rows through
                            // deleteWorkRecord.
                            MeetingRecord.MeetingRecordBean mBean = (MeetingRecord.MeetingRecordBean) parent.getAdapter().getItem(position);
                            if (mBean.isLocal == 1) {
                                MyDaoHelper.newInstance(mContext).deleteOneWork(Long.parseLong(mBean.ID));
                                onRefresh();
                            } else {
                                RequstClient.deleteWorkRecord(Long.parseLong(mBean.ID), "7", new CustomResponseHandler(ChatMeetingRecordActivity.this) {
                                    @Override
                                    public void onSuccess(int statusCode, String content) {
                                        try {
                                            JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                                            // Status "000" shows the message and refreshes, "999"
                                            // only shows the message, any other status is ignored,
                                            // and a parse exception shows the parse error prompt.
                                            if ("000".equals(obj.getString("status"))) {
                                                Toast.makeText(ChatMeetingRecordActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                                                onRefresh();
                                            } else if ("999".equals(obj.getString("status"))) {
                                                Toast.makeText(ChatMeetingRecordActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Utils.showParseError(ChatMeetingRecordActivity.this);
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
                    Toast.makeText(ChatMeetingRecordActivity.this, "该状态不允许删除!", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        datas = new ArrayList<MeetingRecord.MeetingRecordBean>();
        if (meetingRecordAdapter == null) {
            meetingRecordAdapter = new MeetingRecordAdapter(this, datas);
            xListView.setAdapter(meetingRecordAdapter);
        }
        // The first load happens here while pageNum is still 1.
        loadata(16);
    }

    private void loadata(final int requestType) {
        // Type 16 clears the list before anything is added, so a refresh starts from the local
        // records and then page 1 from the server.
        if (16 == requestType) {
            meetingRecordAdapter.clear();
        }
        if (pageNum == 1) {
            // Local records are added only for page 1, ahead of the server rows, so later pages do
            // not repeat them.
            if (getLocalData() != null && getLocalData().size() > 0) {
                datas.addAll(getLocalData());
                meetingRecordAdapter.notifyDataSetChanged();
            }
        }

        CustomResponseHandler handler = new CustomResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                MeetingRecord beans = MeetingRecord.ParseJson(responseString);
                if (beans == null) {
                    UIHelper.showToast(mContext, "操作失败");
                    xListView.finishRefresh();
                } else {
                    // Server rows are appended after whatever the list already holds, so on page 1
                    // they follow the local records.
                    datas.addAll(beans.page.data);
                    meetingRecordAdapter.notifyDataSetChanged();
                    // hasNextPage 0 turns pull-load off so no further page is requested; any other
                    // value keeps it on.
                    if (beans.page.hasNextPage == 0) {
                        xListView.setPullLoadEnable(false);
                    } else {
                        xListView.setPullLoadEnable(true);
                    }
                    xListView.finishRefresh();
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                // A failed type 17 load gives its page back, so the next load-more asks for it again.
                if (17 == requestType) {
                    pageNum--;
                }
                xListView.finishRefresh();
            }
        };
        RequestParams params = new RequestParams();
        // The name filter is read from edit_name on every request, load-more pages included.
        params.put("distributorName", edit_name.getText().toString());
        params.put("pageNum", pageNum);
        RequstClient.findNegotiationAll(params, handler);
    }

    @Override
    public void onRefresh() {
        // Pull-down, local deletes and successful server deletes all reload through here from page
        // 1.
        pageNum = 1;
        loadata(16);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and onFailure lowers it again for type 17. For
        // example, on page 2 a load-more asks for page 3, and a failure sets pageNum back to 2.
        pageNum++;
        loadata(17);
    }

    private List<MeetingRecord.MeetingRecordBean> getLocalData() {
        // Converts the user's locally stored works into list rows. Entries whose stored JSON does
        // not parse into ChatMeetingBean are skipped, and null is returned only when nothing is
        // stored.
        List<LocalWork> locallist = MyDaoHelper.newInstance(mContext).getWorksByPageTypeDesc(10, 1, AppContext.getUserId_2());
        if (locallist != null && locallist.size() > 0) {
            List<MeetingRecord.MeetingRecordBean> list = new ArrayList<>();
            for (LocalWork temp : locallist) {
                ChatMeetingBean mbean = JsonParseUtils.json2bean(temp.getContext(), ChatMeetingBean.class);
                if (mbean != null) {
                    MeetingRecord.MeetingRecordBean mRecordBean = new MeetingRecord().new MeetingRecordBean();
                    // ID holds the local row id, so deleteOneWork and the commit path can find the
                    // row again from the list item.
                    mRecordBean.ID = String.valueOf(temp.getId());
                    mRecordBean.DISTRIBUTOR_NAME = temp.getShow();
                    mRecordBean.CHECK_NAME = getCheckName(temp.getStatus());
                    mRecordBean.MEETING_DATE_SHOW = mbean.MEETING_DATE;
                    mRecordBean.DISTRIBUTOR_ID = String.valueOf(temp.getCustomerId());
                    // The isLocal value of 1 is what item click and long press check to choose
                    // local handling over server calls.
                    mRecordBean.isLocal = 1;
                    list.add(mRecordBean);
                }
            }
            return list;
        }
        return null;
    }

    private String getCheckName(int status) {
        // Maps the local status to the label shown in the list and checked before a delete: -1 and
        // 0 give labels that allow deletion, 1 and 2 do not, and any other value returns null.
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
        }
        return name;
    }

    /**
     * 提交数据
     */
    private void ChatMeetingCommint(final ChatMeetingBean mChatMeetingBean, final long _id) {
        // When isErrorJSONResult is true for the reply, its msg is shown, the local row _id is
        // deleted and the list reloads from page 1; otherwise nothing more happens here.
        CustomResponseHandler handler = new CustomResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                if (JsonParseUtils.isErrorJSONResult(responseString)) {
                    UIHelper.showToast(mContext, JsonParseUtils.getString(responseString, "msg"));
                    MyDaoHelper.newInstance(mContext).deleteOneWork(_id);
                    loadata(16);
                }
            }
        };
        RequestParams params = new RequestParams();
        // id carries the distributor id stored by the commit callback, not the local row id.
        params.put("id", baseId);
        params.put("companyId", AppContext.getCompanyId());
        params.put("MEETING_PHOTO", mChatMeetingBean.MEETING_PHOTO);
        params.put("MEETING_DATE", mChatMeetingBean.MEETING_DATE);
        params.put("MEETING_PLACE", mChatMeetingBean.MEETING_PLACE);
        params.put("HOST", mChatMeetingBean.HOST);
        params.put("PARTICIPANTS", mChatMeetingBean.PARTICIPANTS);
        params.put("MEETING_SUMMARY", mChatMeetingBean.MEETING_SUMMARY);
        params.put("COOPERATION", mChatMeetingBean.COOPERATION);
        params.put("AUDITOR_NUM", AUDITOR_NUM);
        params.put("AUDITOR_IDS", AUDITOR_IDS);
        params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
        RequstClient.saveNegotiation(params, handler);
    }

    /**
     * 根据Id获取本地数据
     * @param id
     * @return
     */
    private ChatMeetingBean getLocalDataByID(long id) {
        // Reads the stored row by local id and parses its JSON; returns null when the JSON does
        // not parse into ChatMeetingBean.
        LocalWork mLocalWork = MyDaoHelper.newInstance(mContext).getWorksById(id);
        ChatMeetingBean mBean = JsonParseUtils.json2bean(mLocalWork.getContext(), ChatMeetingBean.class);
        if (mBean == null) {
            return null;
        }
        return mBean;
    }

    @Override
    public void onEvent(String event) {
        // Any String event reloads the list from page 1.
        pageNum = 1;
        loadata(16);
    }

    public void onEvent(MyEvent mevent) {
        // The approvers_select extras are read by position: 0 is the change flag and 1 the
        // approver count, both parsed as integers, and 2 is the id list.
        if (mevent != null && "approvers_select".equals(mevent.type)) {
            IS_AUDITOR_CHANGE = Integer.valueOf(mevent.extra[0].toString());
            AUDITOR_NUM = Integer.valueOf(mevent.extra[1].toString());
            AUDITOR_IDS = mevent.extra[2].toString();
            LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:" + IS_AUDITOR_CHANGE + ",AUDITOR_NUM:" + AUDITOR_NUM + ",AUDITOR_IDS:" + AUDITOR_IDS);
            // Submits the local record chosen in the commit callback, using _id both to load it
            // and to delete it after the reply.
            ChatMeetingCommint(getLocalDataByID(_id), _id);

        } else if ("approvers_select".equals(mevent.type)) {
            UIHelper.showToast(mContext, "请选择检查人");
        }
    }
}
