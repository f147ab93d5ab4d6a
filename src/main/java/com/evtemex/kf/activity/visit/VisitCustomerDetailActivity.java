/*
 * Runs the five-page visit detail screen: sign-in, an archive page that is either the customer or
 * the distributor archive depending on type, breeding, feed stock and a visit summary. Pages are
 * built on demand by getIndexFragment. The fragment fields hold the latest instance of each page,
 * and the checks, the draft save and the request builder all read from them. Intent extras fill
 * the shared fields, and when _id is positive a saved LocalWork row overrides some of them.
 * Save-draft stores the sign-in and summary data as JSON in the local work table. Submit runs the
 * sign, summary and location checks and hands off to the summary page. The visit is only posted
 * once onEvent receives an "approvers_select" event for "visit"; it then uploads the photo if
 * there is one, posts the visit and clears the draft.
 */
package com.evtemex.kf.activity.visit;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.workcheck.TabCheckVisitCustomer;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.VisitSignBean;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.fragment.ServiceArchivesFragment;
import com.evtemex.kf.fragment.visit.BreedSituationFragment;
import com.evtemex.kf.fragment.visit.CustomerArchivesFragment;
import com.evtemex.kf.fragment.visit.FeedStockFragment;
import com.evtemex.kf.fragment.visit.VisitRecordFragment;
import com.evtemex.kf.fragment.visit.VisitSignFragment;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.util.PhotoUtil;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 需要的参数如下：customerId type sourceType(拜访经销商才需要传)
 * 用一个activity放置5个fragment获取客户信息
 */
@NBSInstrumented
public class VisitCustomerDetailActivity extends TabCheckVisitCustomer {

    /**
     * Keys for the Intent extras read in findView. "name" and "MANAGE_ID" are read there with
     * literal keys, not with these constants.
     */
    public static final String ARG_ID = "customerId";// 客户ID
    public static final String ARG_TYPE = "type"; // 客户类型
    public static final String ARG_SOURCETYPE = "source_type"; // 经销商类型
    public static final String ARG_REGIST = "is_regist"; // 是否立项日期
    public static final String ARG_EDITABLE = "editAble"; // 是否可以编辑
    public static final String ARG_MANAGEID = "manageId"; // 经理ID
    public static final String ARG_SOURCEID = "source_id"; // 经销商ID
    public static final String ARG_BASEID = "baseId"; // 经销商管理的ID
    public static final String _ID = "_id"; // 本地作业ID

    /**
     * findView overwrites this with a default of 2 when the extra is missing, so this initializer
     * only holds until then. Type 1 also swaps in the distributor tab titles and the distributor
     * archive page.
     */
    private int type = 1; // 1-->拜访经销商   2-->拜访客户
    private int sourceType = 1;

    private LinearLayout ll_bottom;
    private Button btn_savelocal;
    private Button btn_commint;

    protected VisitSignFragment visitSignFragment;
    protected VisitRecordFragment visitRecordFragment;
    protected BreedSituationFragment breedSituationFragment;
    protected FeedStockFragment feedStockFragment;
    protected ServiceArchivesFragment serviceArchivesFragment;
    protected CustomerArchivesFragment customerArchivesFragment;


    private String customerId; // 客户ID  or   经销商ID
    private String sourceId; // 购买经销商ID
    private int isRegist; // 是否在经销商处立过项   1--是    0--否
    private boolean editAble = true; // 是否可以编辑

    /**
     * findView replaces this with getStringExtra("MANAGE_ID"), which returns null when the extra
     * is absent, so the "" default does not survive a launch without that extra.
     */
    private String MANAGE_ID = ""; // 如果为默认“”不为经理，如果是经理则为经理ID
    private String baseID = "";   //经销商管理的ID

    private String name;
    private String AUDITOR_IDS;
    /**
     * The three AUDITOR fields are set only in onEvent. Until such an event arrives they stay 0, 0
     * and null, and generateParams sends them as they are.
     */
    private int IS_AUDITOR_CHANGE;// 0 没有更改定位地址    1更改定位地址了
    private int AUDITOR_NUM;   //本次拜访定位有效的次数


    /**
     * A value of -1 means a fresh visit, and a positive value means the screen was opened from a
     * stored draft. After the first save-draft insert it holds the new row ID, so later saves
     * update that row instead of inserting again.
     */
    private long _id = -1; // 本地作业ID   比如点击草稿选项，然后进入该activity，默认值为-1


    @Override
    protected void configChecked() {
        setChecked(true);
    }

    @Override
    public void findView() {
        super.findView();

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        btn_savelocal = (Button) findViewById(R.id.btn_savelocal);
        btn_commint = (Button) findViewById(R.id.btn_commint);


        btn_savelocal.setOnClickListener(this);
        btn_commint.setOnClickListener(this);

        // Keeps up to five pages on each side of the current one, which covers all five tabs.
        // Pages already built are therefore not torn down while the user switches tabs, and the
        // fragment fields stay usable by the checks.
        viewpager.setOffscreenPageLimit(5);
        customerId = getIntent().getStringExtra(ARG_ID);
        type = getIntent().getIntExtra(ARG_TYPE, 2);
        sourceType = getIntent().getIntExtra(ARG_SOURCETYPE, 1);
        sourceId = getIntent().getStringExtra(ARG_SOURCEID);
        isRegist = getIntent().getIntExtra(ARG_REGIST, 0);
        editAble = getIntent().getBooleanExtra(ARG_EDITABLE, true);
        name = getIntent().getStringExtra("name");
        MANAGE_ID = getIntent().getStringExtra("MANAGE_ID");
        baseID = getIntent().getStringExtra(ARG_ID);

        // For a draft, the stored row overrides the customer, registration flag, editability and
        // source ID taken from the extras. The screen is editable only while the stored status is
        // 0 or below, and sourceId becomes null when the row has none.
        _id = getIntent().getLongExtra(_ID, -1l);
        if (_id > 0) {
            LocalWork works = MyDaoHelper.newInstance(mContext).getWorksById(_id);
            customerId = works.getCustomerId() + "";
            isRegist = works.getIsRegist();
            editAble = works.getStatus() <= 0;
            sourceId = works.getSourceId() == null ? null : works.getSourceId() + "";
        }

        if (type == 1) {
            setTitles(new String[]{"拜访签到", "经销档案", "养殖情况", "饲料库存", "拜访总结"});
        }

        // The bar is first set from editAble and then hidden anyway on page 0. This is because the
        // buttons belong only to the summary page, which setButtomVisibility shows later.
        if (!editAble) {
            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
        }
        ///如果切换到第一个页面，就不显示底部按钮
        if (viewpager.getCurrentItem() == 0) {
            ll_bottom.setVisibility(View.GONE);
        }

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Read-only visits never re-show the bar, because only editable ones react to page
                // changes.
                if (editAble) {
                    setButtomVisibility(position);
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public String getThisTitle() {
        return type == 1 ? "拜访经销商详情" : "拜访客户详情";
    }

    @Override
    public Fragment getIndexFragment(int index) {
        switch (index) {
            case 0:
                // Only _id == -1 counts as a fresh visit. Any other value, including a draft ID,
                // makes the sign page load itself from the local row.
                if (_id == -1)
                    visitSignFragment = VisitSignFragment.newInstance(customerId, type, sourceId, editAble);
                else
                    visitSignFragment = VisitSignFragment.newInstance(_id);
                return visitSignFragment;


            case 1:
                // Any type other than 2 gets the distributor archive. For example, type 1 at index
                // 1 returns a ServiceArchivesFragment that receives MANAGE_ID.
                if (type == 2) {
                    customerArchivesFragment = CustomerArchivesFragment.newInstance(customerId, editAble, sourceType + "", sourceId);
                    return customerArchivesFragment;
                } else {
                    serviceArchivesFragment = ServiceArchivesFragment.newInstance(customerId, MANAGE_ID, editAble, sourceType, sourceId);
                    return serviceArchivesFragment;
                }
            case 2:
                breedSituationFragment = BreedSituationFragment.newInstance(customerId, type, sourceType, sourceId, isRegist, editAble);
                return breedSituationFragment;

            case 3:
                feedStockFragment = FeedStockFragment.newInstance(customerId, type, sourceType, sourceId, isRegist, editAble, MANAGE_ID);
                return feedStockFragment;

            case 4:
                if (_id == -1)
                    visitRecordFragment = VisitRecordFragment.newInstance(sourceId, type, editAble);
                else
                    visitRecordFragment = VisitRecordFragment.newInstance(_id);
                return visitRecordFragment;

        }
        // An index outside 0–4 gets a bare VisitSignFragment that is not stored in
        // visitSignFragment.
        return new VisitSignFragment();
    }

    private void setButtomVisibility(int position) {
        // Only position 4, the summary page, shows the bar with both buttons.
        if (position == 0 || position == 1 || position == 2 || position == 3) {
            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
            btn_commint.setVisibility(View.VISIBLE);
            btn_savelocal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles its own views first; this switch then adds the two bottom
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_savelocal: // 保存草稿
                // Both buttons report the same click code to CountUserClickAPI before doing their
                // work.
                CountUserClickAPI.getInstance(mContext);
                CountUserClickAPI.saveUseEfficiency("3014");

                // The archive is submitted with false only when checkBean passes, which keeps a
                // page whose data has not loaded from submitting empty. The sign-in and summary
                // save below runs whether or not the archive was submitted.
                if (checkBean()) {
                    if (type == 2 && customerArchivesFragment != null) {
                        customerArchivesFragment.submit(false);
                    } else if (type == 1 && serviceArchivesFragment != null) {
                        serviceArchivesFragment.submit(false);
                    }
                }

                saveSignandRecord();
                break;
            case R.id.btn_commint: // 提交
                CountUserClickAPI.getInstance(mContext);
                CountUserClickAPI.saveUseEfficiency("3014");

                clickSubmit();
                break;


            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * 点击提交
     */
    private void clickSubmit() {
        // Submit acts only on page 4; on any other page the button press does nothing.
        switch (viewpager.getCurrentItem()) {
            case 4:
                submitSignAndRecode();
                break;
            default:
                break;
        }
    }

    /**
     * 逻辑处理
     */
    private void submitSignAndRecode() {
        // Only visits without a sourceId must pass the sign check. The checks short-circuit, so
        // the first failure shows its own prompt or page jump and stops the chain before subimit.
        if (TextUtils.isEmpty(sourceId)) { // 如果sourceId 为空，需要先检查签到
            if (checkSign() && checkRecode() && checkLocation())
                visitRecordFragment.subimit();
        } else if (checkRecode() && checkLocation()) {
            visitRecordFragment.subimit();
        }
    }

    /**
     * The checkers picked for this visit (notifyTYPE "visit"); the visit is then submitted.
     */
    public void onEvent(MyEvent event) {
        // Other screens share the "approvers_select" type, so extra[3] must equal "visit".
        // extra[0] and extra[1] are parsed as integers, and extra[2] is kept as text for
        // generateParams.
        if ("approvers_select".equals(event.type) && "visit".equals(event.extra[3])) {
            IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());
            AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
            AUDITOR_IDS = event.extra[2].toString();
            submitVist();
        }
    }


    /**
     * 档案页面未创建或档案数据已加载时返回true
     */
    private boolean checkBean() {
        boolean f = false;
        if (type == 2) {
            // For example, with type 2 and the customer archive page built but its bean still
            // null, this returns false.
            if (customerArchivesFragment == null || customerArchivesFragment.getCustomerArchivesBean() != null)
                f = true;
        } else {
            if (serviceArchivesFragment == null || serviceArchivesFragment.getServiceBean() != null)
                f = true;
        }
        return f;
    }

    /**
     * 保存本地，签到和拜访总结
     */
    private void saveSignandRecord() {
        if (checkSign() && checkRecode()) {
            // The draft records page 2 for distributor visits and page 1 for customer visits, with
            // status 1. The stored content is getVisitBean serialised to JSON, and name serves as
            // the display text.
            int page = type == 1 ? 2 : 1;
            int status = 1;
            String contentText = NBSGsonInstrumentation.toJson(GsonGenerator.generator(), getVisitBean());
            String showText = name;
            LocalWork localWork = new LocalWork(AppContext.getUserId_2(), customerId, page, status, contentText,
                    showText, -1, isRegist, "-1", "-1", sourceId);
            // A negative _id means insert, and the returned row ID is kept so the next save
            // updates. The success toast appears only if the insert returns a non-negative ID; the
            // update path shows it unconditionally.
            if (_id < 0) {
                _id = MyDaoHelper.newInstance(mContext).insert(localWork);
                if (_id >= 0) {
                    UIHelper.showToast(mContext, "拜访签到,拜访总结保存本地成功");
                }
            } else {
                localWork.setId(_id);
                MyDaoHelper.newInstance(mContext).update(localWork);
                UIHelper.showToast(mContext, "拜访签到,拜访总结保存本地成功");

            }

        }
    }

    /**
     * @param imgUrl 上传后图片的地址
     */
    public void submit(String imgUrl) {
        RequestParams params = generateParams(imgUrl);
        RequstClient.saveVisit(params, new JsonObjectHandler(mContext, this) {
            @Override
            public void onSuccess(JSONObject response) {
                UIHelper.showToast(mContext, response.optString("msg"));
                // Only status "000" counts as success, and any other response just shows its msg.
                // On success the draft row is deleted if there was one, and local_submit_ok is
                // posted with _id, which is -1 for a fresh visit. This screen and the visit list
                // are then closed before the record screen opens with laiYuan "1".
                if (response.optString("status").equals("000")) {
                    if (_id > 0) MyDaoHelper.newInstance(mContext).deleteOneWork(_id);
                    EventBus.getDefault().post(new MyEvent("local_submit_ok", new Object[]{_id}));
                    Intent intent = new Intent(mContext, VisitRecodeActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("laiYuan", "1");
                    AppManager.getAppManager().finishActivity(VisitCustomerDetailActivity.class);
                    AppManager.getAppManager().finishActivity(VisitNewListActivity2.class);
                    startActivity(intent);
                }
            }
        });
    }

    public VisitSignBean getVisitBean() {
        VisitSignBean bean;
        // A bean already held by the sign page, as when loaded from a draft, is returned
        // unchanged. Otherwise a fresh bean is assembled from the sign and summary pages, so both
        // fragments must exist by then.
        if (visitSignFragment.getVisitBean() == null) {
            bean = new VisitSignBean();
            bean.data = new VisitSignBean.DataEntity(0, visitSignFragment.getSignTime(),
                    visitSignFragment.getSignAddress(),
                    visitSignFragment.getImagePath(), -1,
                    visitRecordFragment.getVisitRecoder(), visitRecordFragment.getVisitvisitHelp());
            bean.data.LONGITUDE = visitSignFragment.getLongitude();
            bean.data.LATITUDE = visitSignFragment.getLatitude();
        } else {
            bean = visitSignFragment.getVisitBean();
        }
        return bean;
    }


    /**
     * 生成请求参数
     *
     * @param imgUrl 图片的路径
     */
    private RequestParams generateParams(String imgUrl) {
        RequestParams params = new RequestParams();
        params.put("companyId", AppContext.getCompanyId());
        params.put("visitDate", visitSignFragment.getSignTime());
        params.put("visitPlace", visitSignFragment.getSignAddress());
        // Values are read live from the pages at submit time; visitPhoto is null when no photo was
        // taken.
        params.put("visitPhoto", imgUrl);
        params.put("customerIdOrDistributorId", customerId);
        params.put("customerOrDistributorType", type);
        params.put("longitude", visitSignFragment.getLongitude());
        params.put("latitude", visitSignFragment.getLatitude());
        params.put("visitRecord", visitRecordFragment.getVisitRecoder());
        params.put("visitHelp", visitRecordFragment.getVisitvisitHelp());

        // IS_AUDITOR_CHANGE, AUDITOR_NUM and AUDITOR_IDS are the checkers picked in onEvent(MyEvent).
        params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);// 0 没有更改定位地址    1更改定位地址了
        params.put("AUDITOR_NUM", AUDITOR_NUM);   //本次拜访定位有效的次数
        params.put("AUDITOR_IDS", AUDITOR_IDS);
        return params;
    }

    /**
     * 上传照片，然后提交
     */
    private void submitVist() {
        // With no image path the visit is posted at once with a null photo URL. Otherwise the
        // image is uploaded first, and only a "000" upload status goes on to submit with the
        // returned imgUrl.
        if (TextUtils.isEmpty(visitSignFragment.getImagePath())) {
            submit(null);
        } else {
            PhotoUtil.AppBase64ImgUpload(mContext, visitSignFragment.getImagePath(), new JsonObjectHandler(mContext, this) {
                @Override
                public void onSuccess(JSONObject response) {
                    if (response.opt("status").equals("000")) {
                        submit(response.optString("imgUrl"));
                    }
                }
            });
        }
    }

    /**
     * The checks run in order: page missing, empty time, empty address, then an address still
     * showing a locating or failed marker. The first three jump back to page 0. The last one only
     * shows a warning dialog and leaves the page as it is.
     */
    private boolean checkSign() {
        boolean b = false;
        if (visitSignFragment == null) {
            UIHelper.showToast(mContext, "请先进行签到");
            viewpager.setCurrentItem(0);
        } else if (TextUtils.isEmpty(visitSignFragment.getSignTime())) {
            UIHelper.showToast(mContext, "请先进行签到");
            viewpager.setCurrentItem(0);
        } else if (TextUtils.isEmpty(visitSignFragment.getSignAddress())) {
            UIHelper.showToast(mContext, "请先输入签到地点");
            viewpager.setCurrentItem(0);
        } else {
            String stay_place = visitSignFragment.getSignAddress();
            if (stay_place != null && stay_place.length() > 0 && (stay_place.contains("定位中") || stay_place.contains("定位失败"))) {
                showWarnDialog("定位未成功，请重新获取定位信息");
            } else {
                b = true;
            }
        }
        return b;
    }

    private boolean checkRecode() {
        boolean b = false;
        // When the summary page was never built, the record text from the sign page is used
        // instead. If that is empty, the pager jumps to page 4 without a toast.
        if (visitRecordFragment == null) {
            if (TextUtils.isEmpty(visitSignFragment.getVisitRecord())) {
                viewpager.setCurrentItem(4);
            } else {
                b = true;
            }
        } else if (TextUtils.isEmpty(visitRecordFragment.getVisitRecoder())) {
            UIHelper.showToast(mContext, "请先填写拜访描述");
            viewpager.setCurrentItem(4);
        } else {
            b = true;
        }
        return b;
    }

    /**
     * 档案中既没有定位审核记录也没有保存的纬度时，提示先维护定位地址
     */
    public boolean checkLocation() {

        boolean flag = false;

        // Passes when there is an audit record or a latitude other than 0.0; if the matching
        // archive was never loaded (its page not created or not yet shown), the check is skipped.
        if (type == 2 && customerArchivesFragment != null && customerArchivesFragment.getCustomerArchivesBean() != null) {
            String AUDITOR_IDS = customerArchivesFragment.getAUDITOR_IDS();
            double OldLatitude = customerArchivesFragment.getOldLatitude();
            // For example, with type 1, empty AUDITOR_IDS and OldLatitude 0.0 the check fails with
            // a toast. With OldLatitude 31.2 it passes even though AUDITOR_IDS is empty.
            if (TextUtils.isEmpty(AUDITOR_IDS) && OldLatitude == 0.0) {
                UIHelper.showToast(mContext, "请维护客户档案中的定位地址并保存！！！");
                flag = false;
            } else {
                flag = true;
            }


        } else if (type == 1 && serviceArchivesFragment != null && serviceArchivesFragment.getServiceBean() != null) {
            String AUDITOR_IDS = serviceArchivesFragment.getAUDITOR_IDS();
            double OldLatitude = serviceArchivesFragment.getOldLatitude();
            if (TextUtils.isEmpty(AUDITOR_IDS) && OldLatitude == 0.0) {
                UIHelper.showToast(mContext, "请维护经销商档案中的定位地址并保存！！！");
                flag = false;
            } else {
                flag = true;
            }
        } else {
            flag = true;
        }

        return flag;
    }


}
