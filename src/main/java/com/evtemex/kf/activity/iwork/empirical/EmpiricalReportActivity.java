/*
 * Lets a user fill in a four-tab report, then either store it as a local draft row or send it to
 * the server after choosing approvers. Intent extras and, for a draft, the stored row set the ids
 * and the user type. findListener then posts the starting ReportBean as a sticky EventBus event
 * and builds the pager, and the pager's tab fragments are kept in fields. Saving locally validates
 * every tab and stores getReportBean as JSON. Submitting opens the approver picker, whose
 * approvers_select event runs submit; submit uploads any local photo paths, gathers their URLs
 * into PHOTO_URL, and sends either the stored draft's values or the live tab values.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.activity.workcheck.BaseTabCheckActivity;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.ReportBean;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.fragment.BasicInfoFragment;
import com.evtemex.kf.fragment.EndFragment;
import com.evtemex.kf.fragment.ReportFragment;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.PhotoUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressWarnings(value = {"all"})
public class EmpiricalReportActivity extends BaseTabCheckActivity {
    // Intent extra keys read by getIntentData: ARG_RECORDID fills recordId, ARG_BASEUSERID fills
    // manageUserId, ARG_MANAGERUSERID fills DEMONSTRATION_USER_ID and ARG_REPORTID fills
    // DEMONSTRATION_REPORT_ID.
    public static final String ARG_RECORDID = "arg_record_id";
    public static final String ARG_BASEUSERID = "arg_base_user_id";
    public static final String ARG_MANAGERUSERID = "arg_manager_user_id";
    public static final String ARG_REPORTID = "arg_report_id";
    public static final String ARG_EDITABLE = "arg_editAble";
    public static final String ARG_HIDEBUTTON = "hidebutton";


    // Set by getIndexFragment when the pager creates each tab. Validation, getReportBean and
    // generateParams read these fields, so each stays null until its tab has been built.
    public BasicInfoFragment basicInfoFragment;
    public EndFragment endFragment;
    public ReportFragment reportFragment;

    // Unlike the other three tab fields, generateParams reads this one without a null check.
    public EndResultFragment endResultFragment;

    // Tab titles in the index order used by getIndexFragment: 0 photos, 1 basic info, 2
    // end-of-period data, 3 conclusion. setTitles can replace them.
    private String[] titles = new String[]{"报告拍照", "基础信息", "期末数据", "实证结论"};

    private String manageUserId;
    private int manageUserType;
    // Passed only to the basic info tab.
    private String DEMONSTRATION_USER_ID;
    // Server id of an existing report. When it is empty, findListener starts a new or draft
    // report; in submitReportNow a null value chooses save over update.
    private String DEMONSTRATION_REPORT_ID = "";
    // Forwarded to tabs 1 to 3. It is forced to true when a draft is reopened.
    private boolean editAble = true;
    private Boolean isHideButton = false;
    // Comma-joined photo list shared by appendImageUrls, setPhotoUrls and the upload callbacks.
    // Both parameter builders send whatever it holds when the request is built.
    private String PHOTO_URL = "";

    private String recordId;

    private Button btn_savelocal;
    private Button btn_commint;
    public static final String ARG_ISADD = "isAdd";
    public static final String ARG_LOCALID = "arg_local_id";
    public static final String ARG_USERTYPE = "arg_user_type";
    private LinearLayout ll_bottom;

    // Only when this is true is the save-locally button shown.
    private boolean isAdd = false;
    // Local draft row id. The extra's default of 0, or any value below it, means no draft.
    // saveSignandRecord sets it from the insert result, so a later save updates that row.
    private long _id;

    // Filled by queryLocalReport. uploadSavedImage and generateLocalParams read it.
    private ReportBean localReportBean;

    @Override
    public String getThisTitle() {
        return "实证报告";
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_empirical_report;
    }

    @Override
    public List<String> getTitles() {
        return Arrays.asList(titles);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightVisible(false);
    }

    @Override
    public void findView() {
        super.findView();

        // Must run before the visibility checks below, which read isHideButton and isAdd.
        getIntentData();
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        btn_savelocal = (Button) findViewById(R.id.btn_savelocal);
        btn_commint = (Button) findViewById(R.id.btn_commint);

        if (isHideButton) {
            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
        }
        // Saving a local draft is offered only when the activity was opened to add a report.
        if (!isAdd) {
            btn_savelocal.setVisibility(View.GONE);
        }
        btn_savelocal.setOnClickListener(this);
        btn_commint.setOnClickListener(this);
        // ViewPager keeps this many pages on each side of the current one, so with four tabs every
        // page stays in range whichever tab is shown.
        viewpager.setOffscreenPageLimit(4);

        // onPageSelected fires only on a change, so the starting tab's bar state is set here,
        // matching its rule for tab 0.
        if (viewpager.getCurrentItem() == 0) {
            ll_bottom.setVisibility(View.GONE);
        }
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The save and submit bar is shown only on the last tab (index 3), where the
                // conclusion is calculated, unless the caller hid it.
                if (position != 0 && position != 1 && position != 2 && !isHideButton)
                    ll_bottom.setVisibility(View.VISIBLE);
                else
                    ll_bottom.setVisibility(View.GONE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void getIntentData() {
        recordId = getIntent().getStringExtra(ARG_RECORDID);
        isAdd = getIntent().getBooleanExtra(ARG_ISADD, false);
        manageUserId = getIntent().getStringExtra(ARG_BASEUSERID);
        // The user type defaults to 1. Later it picks pageType and the approver type_name.
        manageUserType = getIntent().getIntExtra(ARG_USERTYPE, 1);
        DEMONSTRATION_USER_ID = getIntent().getStringExtra(ARG_MANAGERUSERID);
        // getStringExtra returns null for a missing key, so an absent ARG_REPORTID replaces the
        // empty default with null.
        DEMONSTRATION_REPORT_ID = getIntent().getStringExtra(ARG_REPORTID);
        editAble = getIntent().getBooleanExtra(ARG_EDITABLE, true);
        isHideButton = getIntent().getBooleanExtra(ARG_HIDEBUTTON, false);
        _id = getIntent().getLongExtra(ARG_LOCALID, 0);

    }


    @Override
    public void findListener() {
        // A local draft wins over a server report id. The report is fetched from the server only
        // when there is no draft and the id is non-empty.
        if (TextUtils.isEmpty(DEMONSTRATION_REPORT_ID) || _id > 0) {

            if (_id > 0) {
                // Ids and the user type are taken from the stored row, overriding the intent
                // extras.
                LocalWork localWork = MyDaoHelper.newInstance(mContext).getWorksById(_id);
                if (localWork != null) {
                    recordId = localWork.getRecordId() + "";
                    manageUserId = localWork.getCustomerId() + "";
                    manageUserType = localWork.getIsRegist();
                    editAble = true;
                    final Gson gson = GsonGenerator.generator();
                    String json = localWork.getContext();
                    ReportBean reportBean = gson.fromJson(json, ReportBean.class);
                    // A sticky post keeps the latest ReportBean, so a subscriber that registers
                    // for sticky events after the pager is built still receives it.
                    EventBus.getDefault().postSticky(reportBean);
                    configViewPagerAndIndicator();
                }

            } else {
                // For a new report an empty bean is posted, so the tabs start blank.
                configViewPagerAndIndicator();
                EventBus.getDefault().postSticky(new ReportBean());
            }

        } else {
            // The pager is configured only inside the success callback, so the tabs are built
            // after the server data has been posted.
            RequstClient.findDemonstrationReportMsgById(DEMONSTRATION_REPORT_ID, new GsonResponseHander<ReportBean>(mContext) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString, ReportBean reportBean) {
                    super.onSuccess(statusCode, headers, responseString, reportBean);
                    EventBus.getDefault().postSticky(reportBean);
                    configViewPagerAndIndicator();
                }

                @Override
                protected ReportBean parseResponse(String s, boolean b) throws Throwable {
                    return GsonGenerator.generator().fromJson(s, ReportBean.class);
                }
            });

        }

    }


    @Override
    public Fragment getIndexFragment(int index) {
        Fragment fragment;

        switch (index) {
            case 0:
                fragment = ReportFragment.newInstance();
                reportFragment = (ReportFragment) fragment;
                break;
            case 1:
                fragment = BasicInfoFragment.newInstance(recordId, DEMONSTRATION_USER_ID, manageUserType, editAble);
                basicInfoFragment = (BasicInfoFragment) fragment;
                break;
            case 2:
                fragment = EndFragment.newInstance(recordId, manageUserType, editAble);
                endFragment = (EndFragment) fragment;
                break;
            case 3:
                fragment = EndResultFragment.newInstance(DEMONSTRATION_REPORT_ID, String.valueOf(manageUserType), editAble);
                endResultFragment = (EndResultFragment) fragment;
                break;

            // Any index outside 0 to 3 builds the photo tab, as index 0 does.
            default:
                fragment = ReportFragment.newInstance();
                reportFragment = (ReportFragment) fragment;
                break;
        }

        return fragment;
    }

    public void setTitles(String[] titles) {
        // Takes effect for later getTitles calls; the titles in use are not updated.
        this.titles = titles;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this switch handles only the two bottom
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_savelocal:
                saveSignandRecord();
                break;
            case R.id.btn_commint:
                submitToCheck();

                break;
        }
    }

    private void saveSignandRecord() {
        // The checks run left to right and stop at the first failure, so only that tab's toast
        // appears.
        if (checkReportFragment() && checkBasicInfoFragment() && checkEndFragment()
                && checkEndResultFragment()) {
            {

                int tabType = 6;
                // Both values are stored in the LocalWork row. pageType is 8 for user type 1 and 5
                // for any other type.
                int pageType = manageUserType == 1 ? 8 : 5;

                final Gson gson = GsonGenerator.generator();
                String json = gson.toJson(getReportBean());
                // The draft's display label is the report title, a comma and the end date from the
                // photo tab.
                String show = "实证报告," + reportFragment.getDEMONSTRATION_END_DATE();
                LocalWork localWork = new LocalWork(AppContext.getUserId_2(), manageUserId, pageType, tabType, json, show, -1, manageUserType, recordId, "-1", DEMONSTRATION_REPORT_ID);

                // With no draft yet, a row is inserted and its id becomes _id; otherwise the
                // existing row is overwritten.
                if (_id <= 0) {
                    _id = MyDaoHelper.newInstance(mContext).insert(localWork);
                    // The toast, the report_save_ok event and back() happen only when the insert
                    // returned a non-negative id.
                    if (_id >= 0) {
                        UIHelper.showToast(mContext, "保存本地成功");
                        EventBus.getDefault().post(new MyEvent("report_save_ok", new Object[]{_id}));
                        back();
                    }
                } else {
                    // The row keeps its id, so listeners receive the same _id they already know.
                    localWork.setId(_id);
                    MyDaoHelper.newInstance(mContext).update(localWork);
                    UIHelper.showToast(mContext, "数据更新成功");
                    EventBus.getDefault().post(new MyEvent("report_save_ok", new Object[]{_id}));
                    back();
                }
            }


        }

    }

    // Reloads the draft row for _id and restores the ids and user type from it. When the row is
    // missing, localReportBean is left as it was.
    private void queryLocalReport() {
        LocalWork localWork = MyDaoHelper.newInstance(mContext).getWorksById(_id);
        if (localWork != null) {
            recordId = localWork.getRecordId() + "";
            manageUserId = localWork.getCustomerId() + "";
            manageUserType = localWork.getIsRegist();

            final Gson gson = GsonGenerator.generator();
            String json = localWork.getContext();
            localReportBean = gson.fromJson(json, ReportBean.class);

        }
    }

    private void uploadSavedImage() {

        // PHOTO_URL in a draft holds the server URLs of photos already uploaded, then local image
        // paths, joined by commas, as built by setPhotoUrls. An empty string splits into one empty
        // element, so length 0 only occurs when the string contains nothing but commas.
        String[] photourl = localReportBean.data.PHOTO_URL.split(",");
        // uploadedUrls holds one URL per entry, by position. doneCount is a one-element array so
        // the anonymous callbacks can increment it.
        final String[] uploadedUrls = new String[photourl.length];
        final int[] doneCount = {0};

        if (photourl.length == 0) {
            submitSavedeReportNow();
        } else {
            for (int i = 0; i < photourl.length; i++) {
                final int imageIndex = i;
                // A photo the server already holds keeps its URL; only local paths are uploaded.
                if (photourl[i].startsWith("http")) {
                    uploadedUrls[i] = photourl[i];
                    if (++doneCount[0] == photourl.length) {
                        PHOTO_URL = TextUtils.join(",", uploadedUrls);
                        submitSavedeReportNow();
                    }
                    continue;
                }

                // Each path is uploaded separately. The returned URLs are kept in the order of the
                // paths, whatever order the responses arrive in.
                PhotoUtil.AppBase64ImgUpload(mContext, photourl[i], new JsonObjectHandler(mContext, this) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // A failed upload only shows a toast and is not counted, so the total is
                        // not reached and the report is not sent on that attempt.
                        if (response.opt("status").equals("000")) {
                            uploadedUrls[imageIndex] = response.optString("imgUrl");
                            doneCount[0]++;
                            // Submission is triggered once every path has returned a URL.
                            if (doneCount[0] == photourl.length) {
                                PHOTO_URL = TextUtils.join(",", uploadedUrls);
                                submitSavedeReportNow();
                            }
                        } else {
                            UIHelper.showToast(mContext, "图片上传失败");
                        }
                    }
                });
            }
        }

    }

    // Same keys as generateParams, but the values come from the stored draft bean instead of the
    // live tabs.
    private RequestParams generateLocalParams(ReportBean localReportBean) {
        RequestParams params = new RequestParams();
        params.put("DEMONSTRATION_ID", recordId);
        params.put("DEMONSTRATION_USER_ID", manageUserId);
        // For drafts written by saveSignandRecord, data.ID holds recordId, since getReportBean
        // sets it from that.
        params.put("DEMONSTRATION_REPORT_ID", localReportBean.data.ID);
        params.put("COMPANY_ID", AppContext.getCompanyId());
        // The draft stores local paths; the addresses the upload callbacks gathered are sent.
        params.put("PHOTO_URL", PHOTO_URL);
        // Only the part before the first comma is sent; for example "d1,d2" gives "d1", and a
        // value with no comma is sent whole.
        params.put("DEMONSTRATION_END_DATE", localReportBean.data.DEMONSTRATION_DATE.split(",")[0]);
        params.put("DEMONSTRATION_PLACE", localReportBean.data.DEMONSTRATION_PLACE);

        params.put("HOG_PRICE", localReportBean.data.HOG_PRICE);
        params.put("BREED_SITE", localReportBean.data.BREED_SITE);

        params.put("FEED_ID", localReportBean.data.FEED_ID);
        params.put("HEAD_NUM", localReportBean.data.HEAD_NUM);
        params.put("DAY_OLD", localReportBean.data.DAY_OLD);
        params.put("INITIAL_WEIGHT", localReportBean.data.INITIAL_WEIGHT);
        params.put("END_WEIGHT", localReportBean.data.END_WEIGHT);
        params.put("HEAD_LLOSS", localReportBean.data.HEAD_LLOSS);
        params.put("FEED_UNIT_PRICE", localReportBean.data.FEED_UNIT_PRICE);

        params.put("COMPANY_NAME_CONTRAST", localReportBean.data.COMPANY_NAME_CONTRAST);
        params.put("FEED_NAME_CONTRAST", localReportBean.data.FEED_NAME_CONTRAST);
        params.put("SPECIFICATIONS_CONTRAST", localReportBean.data.SPECIFICATIONS_CONTRAST);
        params.put("HEAD_NUM_CONTRAST", localReportBean.data.HEAD_NUM_CONTRAST);
        params.put("DAY_OLD_CONTRAST", localReportBean.data.DAY_OLD_CONTRAST);
        params.put("INITIAL_WEIGHT_CONTRAST", localReportBean.data.INITIAL_WEIGHT_CONTRAST);
        params.put("HEAD_LLOSS_CONTRAST", localReportBean.data.HEAD_LLOSS_CONTRAST);
        params.put("FEED_UNIT_PRICE_CONTRAST", localReportBean.data.FEED_UNIT_PRICE_CONTRAST);

        params.put("END_WEIGHT_CONTRAST", localReportBean.data.END_WEIGHT_CONTRAST);

        params.put("BENEFIT_1", localReportBean.data.BENEFIT_1);
        params.put("BENEFIT_2", localReportBean.data.BENEFIT_2);
        params.put("BENEFIT_3", localReportBean.data.BENEFIT_3);
        params.put("BENEFIT_4", localReportBean.data.BENEFIT_4);
        params.put("BENEFIT_5", localReportBean.data.BENEFIT_5);
        params.put("BENEFIT_6", localReportBean.data.BENEFIT_6);
        params.put("BENEFIT_7", localReportBean.data.BENEFIT_7);


        params.put("DEMONSTRATION_USER_TYPE", manageUserType);

        // The approver fields stored by onEvent just before submit ran.
        params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
        params.put("AUDITOR_NUM", AUDITOR_NUM);
        params.put("AUDITOR_IDS", AUDITOR_IDS);

        return params;

    }

    private void submitSavedeReportNow() {
        // The toast shows the server message for any status. Only status "000" deletes the draft
        // row, posts report_submit_ok with its id and closes the screen.
        RequstClient.saveDemonstrationReport(generateLocalParams(localReportBean), new JsonObjectHandler(mContext, this) {
            @Override
            public void onSuccess(JSONObject response) {
                UIHelper.showToast(mContext, response.optString("msg"));

                if (response.optString("status").equals("000")) {
                    MyDaoHelper.newInstance(mContext).deleteOneWork(_id);
                    EventBus.getDefault().post(new MyEvent("report_submit_ok", new Object[]{_id}));
                    AppManager.getAppManager().finishActivity(EmpiricalReportActivity.this);
                }

            }
        });
    }


    private void submit() {

        // A reopened draft is sent from the stored row with no validation, so edits made in the
        // tabs since the last local save are not sent.
        if (_id > 0) {
            queryLocalReport();
            uploadSavedImage();
        } else {
            // Computes the conclusion before the checks so that checkEndResultFragment reads the
            // new benefit values.
            endResultFragment.getCalculateResult();
            if (checkReportFragment() && checkBasicInfoFragment() && checkEndFragment()
                    && checkEndResultFragment()) {

                // Resets PHOTO_URL to only the already uploaded URLs, so local paths that
                // setPhotoUrls may have added are not sent.
                appendImageUrls();

                // Local paths must be uploaded first; with none, the report is sent at once.
                if (reportFragment.getImagePaths().size() > 0) {

                    uploadImage();
                } else {
                    submitReportNow();
                }
            }

        }

    }

    private void uploadImage() {
        // The path count is read once, so every callback compares against the same total.
        final int total = reportFragment.getImagePaths().size();
        final String[] uploadedUrls = new String[total];
        final int[] doneCount = {0};
        for (int i = 0; i < reportFragment.getImagePaths().size(); i++) {
            final int imageIndex = i;

            // This follows the same rule as uploadSavedImage. The report is sent once every path
            // has returned a URL, and the URLs are joined in the order of the paths.
            PhotoUtil.AppBase64ImgUpload(mContext, reportFragment.getImagePaths().get(i), new JsonObjectHandler(mContext, this) {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response.opt("status").equals("000")) {
                        uploadedUrls[imageIndex] = response.optString("imgUrl");
                        doneCount[0]++;
                        if (doneCount[0] == total) {
                            String joined = TextUtils.join(",", uploadedUrls);
                            // New URLs are added after the existing ones; existing "u1" plus
                            // uploads "n1" and "n2" gives "u1,n1,n2", and an empty PHOTO_URL
                            // avoids a leading comma.
                            PHOTO_URL = TextUtils.isEmpty(PHOTO_URL) ? joined : PHOTO_URL + "," + joined;
                            submitReportNow();
                        }
                    } else {
                        UIHelper.showToast(mContext, "图片上传失败");
                    }
                }
            });

        }

    }

    // Rebuilds PHOTO_URL from the uploaded URLs, replacing its previous value. For example, URLs
    // a and b give "a,b".
    private void appendImageUrls() {
        PHOTO_URL = "";

        for (int i = 0; i < reportFragment.getImageUrls().size(); i++) {
            // The last URL gets no trailing comma.
            if (i == reportFragment.getImageUrls().size() - 1) {
                PHOTO_URL = PHOTO_URL + reportFragment.getImageUrls().get(i);
            } else {
                PHOTO_URL = PHOTO_URL + reportFragment.getImageUrls().get(i) + ",";
            }
        }

    }

    private void submitReportNow() {

        // A null report id sends a new report; any other value updates that report. Both callbacks
        // show the server message for any status.
        if (DEMONSTRATION_REPORT_ID == null) {
            RequstClient.saveDemonstrationReport(generateParams(), new JsonObjectHandler(mContext, this) {
                @Override
                public void onSuccess(JSONObject response) {
                    UIHelper.showToast(mContext, response.optString("msg"));

                    if (response.optString("status").equals("000")) {
                        // This method is reached only from submit's branch where _id is 0 or less,
                        // so the event carries that value rather than a draft id.
                        EventBus.getDefault().post(new MyEvent("report_submit_ok", new Object[]{_id}));
                        AppManager.getAppManager().finishActivity(EmpiricalReportActivity.this);
                    }
                }
            });
        } else {
            //编辑
            RequstClient.updateDemonstrationReport(generateParams(), new JsonObjectHandler(mContext, this) {
                @Override
                public void onSuccess(JSONObject response) {
                    UIHelper.showToast(mContext, response.optString("msg"));

                    if (response.optString("status").equals("000")) {
                        EventBus.getDefault().post(new MyEvent("report_submit_ok", new Object[]{_id}));
                        AppManager.getAppManager().finishActivity(EmpiricalReportActivity.this);
                    }
                }
            });
        }

    }

    // type_name follows the same user-type split as pageType: "6" for type 1 and "5" for any other
    // type.
    @Override
    public void submitToCheck() {
        // onEvent submits once the approvers are picked.
        startActivity(new Intent(mContext, SelectApproversActivity.class).putExtra("arg_name", "检查人")
                .putExtra("type_name", manageUserType == 1 ? "6" : "5"));
    }

    // Filled by onEvent from the approver picker and sent by both parameter builders. Before any
    // selection the two counts are 0 and AUDITOR_IDS is null.
    private int IS_AUDITOR_CHANGE;
    private int AUDITOR_NUM;
    private String AUDITOR_IDS;

    // EventBus delivers posted MyEvent objects here by its onEvent naming convention, as long as
    // the activity is registered. Other event types are ignored.
    public void onEvent(MyEvent event) {

        if (event != null) {
            if ("approvers_select".equals(event.type)) {
                // extra must hold at least three entries, and the first two must be numeric text,
                // or Integer.valueOf throws NumberFormatException.
                IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());
                AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
                AUDITOR_IDS = event.extra[2].toString();
                LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:" + IS_AUDITOR_CHANGE + ",AUDITOR_NUM:" + AUDITOR_NUM + ",AUDITOR_IDS:" + AUDITOR_IDS);
                // Submission starts as soon as the approvers are stored, so the approver choice
                // always comes before the upload and send.
                submit();
            }

        }

    }

    // Builds the request from the live tabs. When a tab field is still null, its keys are left out
    // of the request.
    private RequestParams generateParams() {
        RequestParams params = new RequestParams();
        params.put("DEMONSTRATION_ID", recordId);
        params.put("DEMONSTRATION_USER_ID", manageUserId);
        params.put("DEMONSTRATION_REPORT_ID", DEMONSTRATION_REPORT_ID);
        params.put("COMPANY_ID", AppContext.getCompanyId());
        params.put("PHOTO_URL", PHOTO_URL);

        if (reportFragment != null) {
            params.put("DEMONSTRATION_END_DATE", reportFragment.getDEMONSTRATION_END_DATE());
            params.put("DEMONSTRATION_PLACE", reportFragment.getDEMONSTRATION_PLACE());
        }

        if (basicInfoFragment != null) {
            params.put("HOG_PRICE", basicInfoFragment.getHugPrice());
            params.put("BREED_SITE", basicInfoFragment.getBREED_SITE());
        }

        if (endFragment != null) {
            params.put("FEED_ID", endFragment.getFeedID());
            params.put("HEAD_NUM", endFragment.getShiFanHead());
            params.put("DAY_OLD", endFragment.getShiFanDay());
            params.put("INITIAL_WEIGHT", endFragment.getFirstWeight());
            params.put("END_WEIGHT", endFragment.getLastWeight());
            params.put("HEAD_LLOSS", endFragment.getFeedPerHead());
            params.put("FEED_UNIT_PRICE", endFragment.getFeedPrice());

            params.put("COMPANY_NAME_CONTRAST", endFragment.getCompanyContrast());
            params.put("FEED_NAME_CONTRAST", endFragment.getFeedNameContrast());
            params.put("SPECIFICATIONS_CONTRAST", endFragment.getSpecContrast());
            params.put("HEAD_NUM_CONTRAST", endFragment.getShiFanHeadContrast());
            params.put("DAY_OLD_CONTRAST", endFragment.getShiFanDayContrast());
            params.put("INITIAL_WEIGHT_CONTRAST", endFragment.getFirstWeightContrast());
            params.put("HEAD_LLOSS_CONTRAST", endFragment.getFeedPerHeadContrast());
            params.put("FEED_UNIT_PRICE_CONTRAST", endFragment.getFeedPriceContrast());
            params.put("END_WEIGHT_CONTRAST", endFragment.getLastWeightContrast());
        }


        // On the only path here checkEndResultFragment has passed, so endResultFragment is not
        // null.
        params.put("BENEFIT_1", endResultFragment.benefit1);
        params.put("BENEFIT_2", endResultFragment.benefit2);
        params.put("BENEFIT_3", endResultFragment.benefit3);
        params.put("BENEFIT_4", endResultFragment.benefit4);
        params.put("BENEFIT_5", endResultFragment.benefit5);
        params.put("BENEFIT_6", endResultFragment.benefit6);
        params.put("BENEFIT_7", endResultFragment.benefit7);


        params.put("DEMONSTRATION_USER_TYPE", manageUserType);

        params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
        params.put("AUDITOR_NUM", AUDITOR_NUM);
        params.put("AUDITOR_IDS", AUDITOR_IDS);

        return params;

    }

    private boolean checkReportFragment() {

        // A missing photo tab, end date or place fails with the photo prompt.
        if (reportFragment == null || TextUtils.isEmpty(reportFragment.getDEMONSTRATION_END_DATE())
                || TextUtils.isEmpty(reportFragment.getDEMONSTRATION_PLACE())) {
            UIHelper.showToast(mContext, "请先进行报告拍照");
            return false;
        }
        // At least one photo is needed, either uploaded or local. This failure shows no toast.
        if (reportFragment.getImageUrls().size() == 0 && reportFragment.getImagePaths().size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    private boolean checkBasicInfoFragment() {
        boolean isPass = true;
        // In basic info only the price is required.
        if (basicInfoFragment == null || TextUtils.isEmpty(basicInfoFragment.getHugPrice())) {
            isPass = false;
            UIHelper.showToast(mContext, "请填写基础信息");
        }

        return isPass;
    }

    private boolean checkEndFragment() {
        boolean isPass = true;
        // Fields are checked in order and only the first missing one is reported. For example,
        // with the feed id set and the end weight empty, only the end-weight toast appears.
        if (endFragment == null || TextUtils.isEmpty(endFragment.getFeedID())) {
            isPass = false;
            UIHelper.showToast(mContext, "请完善期末数据");
        } else if (TextUtils.isEmpty(endFragment.getLastWeight())) {
            isPass = false;
            UIHelper.showToast(mContext, "请填写期末数据中的末均重");
        } else if (TextUtils.isEmpty(endFragment.getFeedPerHead())) {
            isPass = false;
            UIHelper.showToast(mContext, "请填写期末数据中的头耗料");
        } else if (TextUtils.isEmpty(endFragment.getLastWeightContrast())) {
            isPass = false;
            UIHelper.showToast(mContext, "请填写期末数据对比组中的末均重");
        } else if (TextUtils.isEmpty(endFragment.getFeedPerHeadContrast())) {
            isPass = false;
            UIHelper.showToast(mContext, "请填写期末数据对比组中的头耗料");
        }
        return isPass;
    }

    private boolean checkEndResultFragment() {
        boolean isPass = true;
        // benefit1 must be non-zero and at least one of benefit2 to benefit7 must be non-zero.
        // Both are exact comparisons with 0.00.
        if (endResultFragment == null || endResultFragment.benefit1 == 0.00) {
            isPass = false;
            UIHelper.showToast(mContext, "请计算实证结论数据");
            return false;
        } else if (endResultFragment.benefit2 == 0.00 && endResultFragment.benefit3 == 0.00 && endResultFragment.benefit4 == 0.00 && endResultFragment.benefit5 == 0.00 && endResultFragment.benefit6 == 0.00 && endResultFragment.benefit7 == 0.00) {
            isPass = false;
            UIHelper.showToast(mContext, "请计算实证结论数据");
            return false;
        }
        return isPass;
    }

    // This builds the bean saved as draft JSON. Integer.valueOf throws when recordId or the feed id
    // is null or not numeric, or when a filled-in day count is not numeric. A contrast head count
    // that is not a whole number, such as a lone ".", stays 0 as an empty one does.
    public ReportBean getReportBean() {
        ReportBean bean = new ReportBean();
        ReportBean.DataEntity data = new ReportBean.DataEntity();
        data.ID = Integer.valueOf(recordId);
        data.CHECK_STATUS = -1;
        data.isLocal = true;

        // setPhotoUrls also overwrites the PHOTO_URL field, leaving the mixed list of URLs and
        // paths in it.
        data.PHOTO_URL = setPhotoUrls();
        data.DEMONSTRATION_PLACE = reportFragment.getDEMONSTRATION_PLACE();
        data.DEMONSTRATION_DATE = reportFragment.getDEMONSTRATION_END_DATE();
        data.USER_NAME = basicInfoFragment.getUserName();
        data.USER_PHONE = basicInfoFragment.getUserPhone();
        data.DISTRIBUTOR_NAME = basicInfoFragment.getDISTRIBUTOR_NAME();
        data.DISTRIBUTOR_PHONE = basicInfoFragment.getDISTRIBUTOR_PHONE();
        data.DEMONSTRATION_DATE_START = basicInfoFragment.getDEMONSTRATION_DATE();
        data.BREED_VARIETY = basicInfoFragment.getPinZhong();
        data.HOG_PRICE = MathUtil.stringToDouble(basicInfoFragment.getHugPrice());
        data.BREED_SITE = basicInfoFragment.getBREED_SITE();
        data.SPECIFICATIONS = endFragment.getSpec();
        data.FEED_ID = Integer.valueOf(endFragment.getFeedID());
        data.INVENTORY_NAME = endFragment.getFeedName();
        data.HEAD_NUM = endFragment.getShiFanHead();
        // An empty day count is not parsed, and DAY_OLD keeps its default.
        if (!TextUtils.isEmpty(endFragment.getShiFanDay())) {
            data.DAY_OLD = Integer.valueOf(endFragment.getShiFanDay());
        }
        data.INITIAL_WEIGHT = MathUtil.stringToDouble(endFragment.getFirstWeight());
        data.END_WEIGHT = MathUtil.stringToDouble(endFragment.getLastWeight());
        data.HEAD_LLOSS = MathUtil.stringToDouble(endFragment.getFeedPerHead());
        data.FEED_UNIT_PRICE = MathUtil.stringToDouble(endFragment.getFeedPrice());
        data.COMPANY_NAME_CONTRAST = endFragment.getCompanyContrast();
        data.FEED_NAME_CONTRAST = endFragment.getFeedNameContrast();
        data.SPECIFICATIONS_CONTRAST = endFragment.getSpecContrast();
        if (!TextUtils.isEmpty(endFragment.getShiFanHeadContrast())) {
            try {
                data.HEAD_NUM_CONTRAST = Integer.valueOf(endFragment.getShiFanHeadContrast());
            } catch (NumberFormatException e) {
            }
        }
        if (!TextUtils.isEmpty(endFragment.getShiFanDayContrast())) {
            data.DAY_OLD_CONTRAST = Integer.valueOf(endFragment.getShiFanDayContrast());
        }
        data.INITIAL_WEIGHT_CONTRAST = MathUtil.stringToDouble(endFragment.getFirstWeightContrast());
        data.END_WEIGHT_CONTRAST = MathUtil.stringToDouble(endFragment.getLastWeightContrast());
        data.HEAD_LLOSS_CONTRAST = MathUtil.stringToDouble(endFragment.getFeedPerHeadContrast());
        data.FEED_UNIT_PRICE_CONTRAST = MathUtil.stringToDouble(endFragment.getFeedPriceContrast());
        data.BENEFIT_1 = endResultFragment.benefit1;
        data.BENEFIT_2 = endResultFragment.benefit2;
        data.BENEFIT_3 = endResultFragment.benefit3;
        data.BENEFIT_4 = endResultFragment.benefit4;
        data.BENEFIT_5 = endResultFragment.benefit5;
        data.BENEFIT_6 = endResultFragment.benefit6;
        data.BENEFIT_7 = endResultFragment.benefit7;
        bean.data = data;
        return bean;
    }

    // Returns the uploaded URLs followed by the local paths, built in PHOTO_URL. submit later
    // calls appendImageUrls again, which drops the paths before sending.
    private String setPhotoUrls() {
        appendImageUrls();
        // A comma separates the last URL from the first path. For example, URL u1 and path p1
        // give "u1,p1".
        if (!TextUtils.isEmpty(PHOTO_URL) && reportFragment.getImagePaths().size() > 0) {
            PHOTO_URL = PHOTO_URL + ",";
        }
        for (int i = 0; i < reportFragment.getImagePaths().size(); i++) {
            if (i == reportFragment.getImagePaths().size() - 1) {
                PHOTO_URL = PHOTO_URL + reportFragment.getImagePaths().get(i);
            } else {
                PHOTO_URL = PHOTO_URL + reportFragment.getImagePaths().get(i) + ",";
            }
        }
        return PHOTO_URL;
    }


}
