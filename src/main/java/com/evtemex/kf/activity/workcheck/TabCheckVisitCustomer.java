/*
 * Shows a customer visit record as five tabbed pages and lets the checker submit an evaluation of
 * it. findView reads the visit, customer and feed-stock ids, plus the work user and company ids,
 * from the launching Intent. getIndexFragment turns each tab position into a page built from those
 * ids. submitToCheck takes the text typed on the visit summary page and sends it through
 * updateCheckStatus. findView therefore has to run before any page is built, and the summary page
 * has to exist before an evaluation can go out.
 */
package com.evtemex.kf.activity.workcheck;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseFragmentWithAsync;
import com.evtemex.kf.fragment.CheckCustomerAchiveFragment;
import com.evtemex.kf.fragment.CheckSignFragment;
import com.evtemex.kf.fragment.VisitRecodeFragment;
import com.evtemex.kf.fragment.visit.BreedSituationFragment;
import com.evtemex.kf.fragment.visit.FeedStockFragment;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TabCheckVisitCustomer extends BaseTabCheckActivity {

    /**
     * Holds only the summary page, assigned when getIndexFragment builds index 4; while it is
     * null, submitToCheck shows a toast and sends nothing.
     */
    protected VisitRecodeFragment visitRecodeFragment;

    public final static String ARGID = "arg_id";   //拜访id
    public final static String ARGBASEID = "arg_base_id";  //客户id
    public final static String ARGMANAGEID = "arg_manage_id";  //饲料库id

    public final static String WORKUSERID = "workUserId";
    public final static String WORKCOMPANYID = "workCompanyId";


    /**
     * One title per tab; positions 0 to 4 line up with the cases in getIndexFragment.
     */
    private String[] titles = new String[]{"拜访签到", "客户档案", "养殖情况", "饲料库存", "拜访总结"};
    private String sourceId;      // 拜访id
    private String customerId;   //客户id
    private String manageId;     //饲料库id

    private String workUserId;
    private String workCompanyId;


    /**
     * Arrays.asList gives a fixed-size view over the array held at the time of the call, so a list
     * already returned does not follow a later setTitles.
     */
    @Override
    public List<String> getTitles() {
        return Arrays.asList(titles);
    }

    @Override
    public void findView() {
        super.findView();
        // Hides the bottom bar of the base layout on this screen.
        LinearLayout ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.GONE);
        // Every page below is built from these extras; a missing extra leaves its field null, and
        // that null is passed on to the pages.
        customerId = getIntent().getStringExtra(ARGBASEID);
        sourceId = getIntent().getStringExtra(ARGID);
        manageId = getIntent().getStringExtra(ARGMANAGEID);

        workUserId = getIntent().getStringExtra(WORKUSERID);
        workCompanyId = getIntent().getStringExtra(WORKCOMPANYID);


    }

    @Override
    public Fragment getIndexFragment(int i) {
        // Relabels the right-hand title text on every call, whichever page is requested.
        text_right.setText("评价");
        BaseFragmentWithAsync baseFragmentWithAsync = null;
        switch (i) {
            case 0:
                baseFragmentWithAsync = CheckSignFragment.newInstance(sourceId);
                break;
            case 1:
                baseFragmentWithAsync = CheckCustomerAchiveFragment.newInstance(customerId, 1, sourceId);
                break;
            case 2:
                // The customer pages pass 2 as the second argument where the dealer screen passes
                // 1.
                baseFragmentWithAsync = BreedSituationFragment.newInstance(customerId, 2, 1, sourceId, 1, false);
                break;
            case 3:
                baseFragmentWithAsync = FeedStockFragment.newInstance(customerId, 2, 1, sourceId, 1, false, manageId);
                break;
            case 4:
                // The chained assignment also keeps the summary page so submitToCheck can read its
                // text later; the "3" here matches the table type sent on submit.
                baseFragmentWithAsync = visitRecodeFragment = VisitRecodeFragment.newInstance(sourceId, "3");
                break;
            // Any position outside 0 to 4 falls back to the sign-in page.
            default:
                baseFragmentWithAsync = CheckSignFragment.newInstance(sourceId);
                break;
        }

        return baseFragmentWithAsync;
    }

    @Override
    public String getThisTitle() {
        return "拜访客户详情";
    }

    public void setTitles(String [] title){

        this.titles = title;

    }

    @Override
    protected void submitToCheck() {

        // Blank text gets the same toast as a missing summary page, so nothing is sent until real
        // text exists; for example "  " trims to "" and is rejected.
        if (visitRecodeFragment != null){
            String  context = visitRecodeFragment.getContentText();
            if (context == null || "".equals(context.trim())){
                UIHelper.showToast(TabCheckVisitCustomer.this, "请在拜访总结页签填写评价内容!");
            }else {
                updateCheckStatus("3",context);
            }


        }else {
            UIHelper.showToast(TabCheckVisitCustomer.this, "请在拜访总结页签填写评价内容!");
        }

    }

    private void updateCheckStatus(String tableType, String checkDescribe) {
        // Reads the visit id from the Intent again; this is the same ARGID extra stored in
        // sourceId.
        RequstClient.updateCheckStatusTwo(getIntent().getStringExtra(ARGID),tableType,checkDescribe,workUserId,workCompanyId,
                new CustomResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        super.onSuccess(statusCode, headers, content);
                        try {
                            JSONObject json = new JSONObject(content);
                            // Only a status of "000" posts "-1" on the default EventBus and closes
                            // this screen through AppManager, while the server's msg is toasted in
                            // either case. A body that is not JSON, or that lacks these keys, ends
                            // in the catch and shows no toast.
                            if ("000".equals(json.getString("status"))){
                                EventBus.getDefault().post("-1");
                                AppManager.getAppManager().finishActivity(TabCheckVisitCustomer.this);
                            }
                            UIHelper.showToast(TabCheckVisitCustomer.this, json.getString("msg"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
