/*
 * Shows the message thread for one inquiry document and lets the user post a new question to it.
 * onCreate reads the inquiry details from the launching intent into fields, then requests the
 * thread. A "000" response rebuilds msgArray and sets a fresh MsgAdapter on the list. Pressing
 * send appends the typed text to the list as a "我" message, then uploads it with every
 * intent-supplied field through commitQuestion. msgArray and mAdapter stay null until the first
 * thread response arrives, so a message sent before then is uploaded but not shown.
 */
package com.evtemex.kf.activity.breedknowledge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.MsgAdapter;
import com.evtemex.kf.bean.MsgInfo;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class QuestionActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = QuestionActivity.class.getSimpleName();
    //留言列表
    private ListView lvMsg;
    //编辑框
    private EditText edtTxtMsg;
    //发送按钮
    private Button btnSend;
    private MsgAdapter mAdapter;
    /**
     * Records which MSGID values already have their question row during one parse. The value
     * stored is always "1", and only whether a key is present is checked.
     */
    private Map<String, String> mMsgMap;
    //留言内容
    private String msgContent = null;
    //消息列表
    private ArrayList<MsgInfo> msgArray = null;

    //质询单号
    public static final String ARG_DOCUMENTNUMBER = "ARG1";
    //品种
    public static final String ARG_BREEDTYPE = "ARG2";
    //反馈类型
    public static final String ARG_FEEDBACKTYPE = "ARG3";
    //单据类型
    public static final String SOURCEDOCUMENTTYPE = "ARG4";
    //单据ID
    public static final String SOURCEDOCUMENTID = "ARG5";

    public static final String KNOWLEDGETYPE = "ARG6";

    private String documentNumber;
    private String breedType;
    private String feedBackType;
    private String sourceDocumentType;
    private String sourceDocumentId;
    private String knowledgeType;

    /**
     * Starts empty but is overwritten in getIntentData by the "type" extra, which gives null when
     * the caller did not supply it.
     */
    private String questionType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_new);
        this.lvMsg = (ListView) this.findViewById(R.id.lv_msg);
        this.edtTxtMsg = (EditText) findViewById(R.id.edtTxt_msg);
        this.btnSend = (Button) findViewById(R.id.btn_send);
        Log.i(TAG, "hhhhh");
        // Must run before getMsgDetail, because that request sends documentNumber.
        getIntentData();
        getMsgDetail();
        initViews();
        // Runs last because it attaches click handlers to the back view and btnSend, which must
        // already be found.
        setListener();
    }

    @Override
    protected void initViews() {
        initTopView();
        this.btnSend = (Button) findViewById(R.id.btn_send);
    }

    @Override
    protected void setListener() {
        imageViewBack.setOnClickListener(this);
        this.btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imageView_back:
                back();
                break;
            case R.id.btn_send:
                // The text is not trimmed, so input made only of spaces passes this check and is
                // sent.
                if ("".equals(edtTxtMsg.getText().toString())) {
                    Toast.makeText(this, "请输入问题描述后提交", Toast.LENGTH_SHORT).show();
                } else {
                    //发送按钮，发送对话
                    //获取输入框中的内容
                    msgContent = edtTxtMsg.getText().toString();
                    // The text is copied into msgContent before the field is cleared, so clearing
                    // does not change what is sent.
                    edtTxtMsg.getText().clear();
                    // The local row is added before the upload starts and stays in the list even
                    // if the upload fails.
                    MsgInfo msg = new MsgInfo();
                    msg.setmName("我");
                    msg.setmMsg(msgContent);
                    msg.setMsgTime(msg.getTime());
                    //数组中添加数据
                    if (msgArray != null) {
                        msgArray.add(msg);
                    }
                    //适配器上数据的改变
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    if ("".equals(msgContent)) {
                        Toast.makeText(this, "请输入问题描述后提交", Toast.LENGTH_SHORT).show();
                    } else {
                        //联网，向后台上传问题信息
                        commitQuestion();
                    }
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 获取消息列表
     */
    private void getMsgDetail() {
        // Requests the thread for documentNumber with the current token and user id; the handler
        // turns each returned row into one or two list entries.
        RequstClient.getMsgDetail(AppContext.token, AppContext.userId, documentNumber, new CustomResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String content) {
                super.onSuccess(statusCode, headers, content);
                // Each successful response starts from new collections, so reloading replaces the
                // thread rather than extending it.
                msgArray = new ArrayList<MsgInfo>();
                mMsgMap = new HashMap<String, String>();
                try {
                    JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                    // Only status "000" builds the list; "999" shows the server's msg, and any
                    // other status sets no adapter.
                    if ("000".equals(obj.getString("status"))) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            MsgInfo msgReqInfo = null;
                            MsgInfo msgReplyInfo = null;
                            // Each row can add up to two messages, the question first and then the
                            // reply, so the list keeps the server's row order.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                msgReqInfo = null;
                                msgReplyInfo = null;
                                JSONObject job = jsonArray.getJSONObject(j);
                                //质询、反馈单状态
                                Integer status = job.getInt("MSGSTATUS");
                                //质询日期
                                String createDate = job.getString("CREATE_DATE");
                                //留言主键
                                String msg_id = job.getString("MSGID");
                                //质询内容
                                String questionContent = job.getString("QUESTION_CONTENT");
                                //反馈内容
                                String replyContent = job.getString("REPLY_CONTENT");
                                //反馈日期
                                String replyDate = job.getString("REPLY_DATE");

                                // A status 1 row has been answered. Several rows can share one
                                // MSGID: only the first adds the question, while every row adds
                                // its own reply.
                                if (1 == status) {
                                    //质询、反馈
                                    if (mMsgMap.get(msg_id) == null) {
                                        msgReqInfo = new MsgInfo();
                                        msgReqInfo.setmName("我");
                                        msgReqInfo.setmMsg(questionContent);
                                        msgReqInfo.setMsgTime(createDate);

                                        mMsgMap.put(msg_id, "1");
                                    }
                                    msgReplyInfo = new MsgInfo();
                                    msgReplyInfo.setmName("厂家");
                                    if (!StringUtils.isEmpty(replyContent)) {
                                        // The reply text is used only when splitting gives exactly
                                        // five parts. For example, "a<br/>b<br/>c<br/>d<br/>ok"
                                        // yields "ok". With any other count, setmMsg is never
                                        // called for the reply.
                                        String[] split = replyContent.split("<br/>");
                                        if (split.length == 5) {
                                            msgReplyInfo.setmMsg(split[4]);
                                        }
                                    }
                                    msgReplyInfo.setMsgTime(replyDate);
                                } else if (0 == status) {
                                    //质询中
                                    msgReqInfo = new MsgInfo();
                                    msgReqInfo.setmName("我");
                                    msgReqInfo.setmMsg(questionContent);
                                    msgReqInfo.setMsgTime(createDate);
                                }
                                if (msgReqInfo != null) {
                                    msgArray.add(msgReqInfo);
                                }
                                if (msgReplyInfo != null) {
                                    msgArray.add(msgReplyInfo);
                                }
                            }
                        }
                        // The adapter is built even when data is empty, so an empty thread shows
                        // an empty list.
                        mAdapter = new MsgAdapter(QuestionActivity.this, msgArray);
                        lvMsg.setAdapter(mAdapter);
                    } else if ("999".equals(obj.getString("status"))) {
                        Utils.showToast(QuestionActivity.this, obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(QuestionActivity.this);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // A network failure shows the handler's error message and leaves any earlier list
                // unchanged.
                Utils.showToast(QuestionActivity.this, errorMessage);
            }
        });
    }

    private void getIntentData() {
        Intent it = getIntent();
        // Reads the plain "type" key rather than one of the ARG constants.
        questionType = it.getStringExtra("type");
        documentNumber = it.getStringExtra(ARG_DOCUMENTNUMBER);
        feedBackType = it.getStringExtra(ARG_FEEDBACKTYPE);
        breedType = it.getStringExtra(ARG_BREEDTYPE);
        sourceDocumentType = it.getStringExtra(SOURCEDOCUMENTTYPE);
        sourceDocumentId = it.getStringExtra(SOURCEDOCUMENTID);
        knowledgeType = it.getStringExtra(KNOWLEDGETYPE);
        Log.d("zd", "breedType== : " + breedType);
    }

    private void commitQuestion() {
        // Uploads msgContent together with the session values from AppContext and the inquiry
        // context read from the intent.
        RequstClient.askQuestion(AppContext.token, AppContext.userId,
                AppContext.userType, AppContext.companyId,
                msgContent, breedType, feedBackType,
                sourceDocumentType, questionType, documentNumber,
                sourceDocumentId, knowledgeType,
                new CustomResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                            // Only a "999" status produces feedback, shown as a warning dialog
                            // with the server's msg; "000" and other statuses show nothing.
                            if (!"000".equals(obj.getString("status")) && "999".equals(obj.getString("status"))) {
                                showWarnDialog(obj.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showParseError(QuestionActivity.this);
                        }
                    }
                });
    }
}
