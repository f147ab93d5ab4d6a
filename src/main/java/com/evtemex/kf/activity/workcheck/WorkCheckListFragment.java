/*
 * Shows a paged list of work submissions for review and opens the matching detail screen for a
 * tapped row. Each request goes through getHttpList with the current filter fields and the
 * inherited page number. The reply is parsed by parseResponse and handed to onSuccess, which
 * builds the adapter on the first reply and later clears or appends rows. Pull-to-refresh, a "-1"
 * string event and a filter event from the menu all reset to the first page before requesting,
 * while load-more only requests when the inherited nextPage allows it. The side drawer hosts the
 * filter menu, and row taps are ignored while it is open.
 */
package com.evtemex.kf.activity.workcheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.attendance.signquery.KaoqinRecordActivity;
import com.evtemex.kf.activity.attendance.signquery.ZhuSuRecordActivity;
import com.evtemex.kf.activity.iwork.empirical.CaiShiLiangInfoWorkCheckActivity;
import com.evtemex.kf.activity.iwork.otherwork.OtherWorkCheckActivity;
import com.evtemex.kf.base.BaseFragmentWithGsonHandler;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.CheckItem;
import com.evtemex.kf.bean.EventCheck;
import com.evtemex.kf.fragment.CheckMenuFragment;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 工作审核
 */
@NBSInstrumented
public class WorkCheckListFragment extends BaseFragmentWithGsonHandler<CheckItem> {
    /**
     * Created by the first successful reply and reused after that. itemClick and onEvent read its
     * rows, so it stays null until a page has arrived.
     */
    private CommonAdapter<CheckItem.DataEntity> adapter;
    private XListView listView;
    private FrameLayout menu;
    private View rootView;
    private DrawerLayout drawerLayout;
    /**
     * The filter fields start out null and are replaced only by onEvent(EventCheck). Every request
     * sends their current values.
     */
    private String name;//姓名搜索
    /**
     * Nothing in this class assigns it, so requests send the int default of 0.
     */
    private int IS_AUDIT;//是否已审核
    private String checkDate;//日期搜索
    private String condition;//工作类型
    private String jobFileId;//归档搜索
    private LinearLayout layout_query;//查询布局

    public WorkCheckListFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before getHttpList and findListener run, because reply handling and
        // the listeners use listView, drawerLayout, menu and layout_query.
        rootView = inflater.inflate(R.layout.activity_work_check2, container, false);
        layout_query = (LinearLayout) rootView.findViewById(R.id.layout_query);
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawerlayout);
        listView = (XListView) rootView.findViewById(R.id.check_list);
        menu = (FrameLayout) rootView.findViewById(R.id.menu);
        getHttpList();
        findListener();
        return rootView;
    }

    @Override
    public void init() {
        super.init();
    }

    /**
     * init() runs before each request and here only defers to the base class. The query carries
     * the company id, the audit flag, the four filters and the inherited pageNum, and the reply
     * goes to the inherited gsonResponseHander.
     */
    private void getHttpList() {
        init();
        RequstClient.queryWorkListByAuditorCopy(AppContext.getCompanyId(), IS_AUDIT, name, condition, checkDate, jobFileId, pageNum, gsonResponseHander);
    }


    @Override
    public CheckItem parseResponse(String response) {
        // When mGson is a Gson, parsing goes through the instrumentation wrapper, which takes the
        // same Gson, JSON text and target class. Otherwise fromJson is called on mGson directly.
        return !(mGson instanceof Gson) ? mGson.fromJson(response, CheckItem.class)
                : NBSGsonInstrumentation.fromJson(mGson, response, CheckItem.class);
    }

    @Override
    public void onSuccess(String content, CheckItem cls) {
        // The first reply fills a new adapter with cls.data and attaches it. Later replies reuse
        // it and clear rows first only for page one, so a refresh replaces the list while a later
        // page appends. For example, page 1 with 10 rows and then page 2 with 10 rows gives 20
        // rows, and a refresh after that drops back to page 1's rows.
        if (adapter == null) {
            adapter = new CommonAdapter<CheckItem.DataEntity>(mContext, cls.data, R.layout.checklist_item2) {
                @Override
                public void convert(ViewHolder helper, CheckItem.DataEntity item) {
                    helper.setText(R.id.check_item_name, item.MARKETING_STAFF_NAME);
                    helper.setText(R.id.check_item_date, item.CREATE_DATE_SHOW);
                    helper.setText(R.id.check_item_type, StringUtils.checkType(item.WORK_TYPE));
                    helper.setText(R.id.chsddsfd, StringUtils.checkTypeName(item.WORK_TYPE, item.BASIC_FILE_NAME));
                }
            };
            listView.setAdapter(adapter);
        } else {
            if (isFristPage()) {
                if (adapter != null) {
                    adapter.clear();
                }
            }
            adapter.addDatas(cls.data);
        }
        // Page one turns both pull gestures back on, which undoes a load-more that an earlier last
        // page switched off.
        if (isFristPage()) {
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
        }
        // A hasNextPage of 0 marks the last page: load-more is switched off and the base class is
        // told the list has ended. Any other value leaves load-more as set above.
        if (cls.hasNextPage == 0) {
            listView.setPullLoadEnable(false);
            setEND(true);
        }
        // The refresh state is ended on both success and failure, so the list is not left loading.
        listView.finishRefresh();
    }

    @Override
    public void onFailure(String error) {
        listView.finishRefresh();
    }


    /**
     * 监听事件
     */
    public void findListener() {
        layout_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                openMenu();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Taps are ignored while the filter drawer is open. The row position is shifted
                // down by one before the adapter data is indexed, so list position 1 reads data
                // index 0.
                if (!drawerLayout.isDrawerOpen(menu)) {
                    itemClick(position - 1);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A pull-down always restarts from page one. Load-more sends a request only when
                // nextPage() returns true; otherwise nothing is sent.
                setFristPage();
                getHttpList();
            }

            @Override
            public void onLoadMore() {
                if (nextPage()) {
                    getHttpList();
                }
            }

        });
    }

    /**
     * 关闭菜单
     */
    private boolean closeMenu() {
        // Returns whether the drawer was open before the call, and skips closing a drawer that is
        // already closed.
        boolean isOpen = false;
        if (drawerLayout.isDrawerOpen(menu)) {
            isOpen = true;
            drawerLayout.closeDrawer(menu);
        }
        return isOpen;
    }

    /**
     * 打开菜单
     */
    private void openMenu() {
        // A fresh menu fragment is built each time the drawer opens, seeded with the current name
        // and condition, and placed into the menu container. commitAllowingStateLoss lets the
        // transaction commit instead of throwing if the host state has already been saved.
        if (!drawerLayout.isDrawerOpen(menu)) {
            CheckMenuFragment fragment = CheckMenuFragment.newInstance(name, condition);
            fragment.setLazy(false);
            getFragmentManager().beginTransaction().replace(R.id.menu, fragment).commitAllowingStateLoss();
            drawerLayout.openDrawer(menu);
        }
    }

    /*
     * 菜单选择事件
     */
    public void onEvent(EventCheck e) {
        // All four filters are overwritten from the event, nulls included. The drawer is then
        // closed and page one is requested.
        name = e.name;
        condition = e.condition;
        checkDate = e.checkDate;
        jobFileId = e.jobFileId;
        closeMenu();
        // Before a first reply has set adapter there are no rows to clear. The rows are cleared
        // before the request so results from the
        // old filter are not shown while the new one loads.
        if (adapter != null) {
            adapter.getmDatas().clear();
            adapter.notifyDataSetChanged();
        }
        setFristPage();
        getHttpList();
    }


    //收到"-1"时重新加载第一页
    public void onEvent(String rvent) {
        // Only the exact string "-1" triggers a reload, and any other string event is ignored.
        if ("-1".equals(rvent)) {
            setFristPage();
            getHttpList();
        }
    }

    /**
     * 条目点击事件，按工作类型打开对应页面
     */
    private void itemClick(int position) {
        Intent intent;

        // Every field is read from the adapter data at the shifted index passed in by the click
        // listener, so that index must lie within the loaded rows. ID and the staff ids are turned
        // into strings by concatenation.
        int type = adapter.getmDatas().get(position).WORK_TYPE;
        String id = adapter.getmDatas().get(position).ID + "";//提交Id
        String workUserId = adapter.getmDatas().get(position).MARKETING_STAFF_ID + "";
        String workCompanyId = adapter.getmDatas().get(position).MARKETING_STAFF_COMPANY_ID + "";
        String baseId = adapter.getmDatas().get(position).BASIC_FILE_ID;//基础Id
        int status = adapter.getmDatas().get(position).CHECK_STATUS;

        // The work type picks the detail screen. Each target gets its own extra keys (arg_id, ID,
        // base_id, arg_base_id, baseId), so every key must match what that screen reads. For
        // example, types 9 and 10 open the same screen with type "1" and differ only in isCustomer
        // being true or false. Types 16 and 17 pass only the ID, and unknown types open nothing.
        switch (type) {
            case 12:
                startActivity(new Intent(mContext, DailyActivity.class).putExtra("arg_id", id).putExtra("workUserId", workUserId).putExtra("workCompanyId", workCompanyId));
                break;
            case 3:
                startActivity(new Intent(mContext, TabCheckVisitCustomer.class).putExtra("arg_id", id).putExtra("arg_base_id", baseId).putExtra("arg_manage_id", adapter.getmDatas().get(position).MANAGE_FILE_ID).putExtra("workUserId", workUserId).putExtra("workCompanyId", workCompanyId));
                break;
            case 4:
                startActivity(new Intent(mContext, TabCheckVisitService.class).putExtra("arg_id", id).putExtra("arg_base_id", baseId).putExtra("arg_manage_id", adapter.getmDatas().get(position).MANAGE_FILE_ID).putExtra("workUserId", workUserId).putExtra("workCompanyId", workCompanyId));
                break;
            case 8:
                startActivity(new Intent(mContext, TabCheckMeeting.class).putExtra("arg_base_id", baseId).putExtra("arg_id", id).putExtra("workUserId", workUserId).putExtra("workCompanyId", workCompanyId));
                break;
            case 7:
                startActivity(new Intent(mContext, TabCheckNegotiation.class).putExtra("base_id", baseId).putExtra("arg_id", id).putExtra("workUserId", workUserId).putExtra("workCompanyId", workCompanyId));
                break;
            case 5:
                startActivity(new Intent(getActivity(), CustomerEmpiricalReport.class)
                        .putExtra("ID", id).putExtra("baseId", baseId).putExtra("workUserId", workUserId).putExtra("workCompanyId", workCompanyId));
                break;
            // This case alone passes the row's check status, converted to a string.
            case 11://月度工作报告
                intent = new Intent(getActivity(), MonthlyReport2Activity.class);
                intent.putExtra("arg_id", id);
                intent.putExtra("status", status + "");
                intent.putExtra("workUserId", workUserId);
                intent.putExtra("workCompanyId", workCompanyId);
                startActivity(intent);
                break;
            case 9:
                intent = new Intent(getActivity(), CaiShiLiangInfoWorkCheckActivity.class);
                intent.putExtra("ID", id);
                intent.putExtra("type", "1");
                intent.putExtra("isCustomer", true);
                intent.putExtra("workUserId", workUserId);
                intent.putExtra("workCompanyId", workCompanyId);
                startActivity(intent);
                break;
            case 6:
                startActivity(new Intent(getActivity(), ServiceEmpiricalReport.class)
                        .putExtra("ID", id).putExtra("baseId", baseId).putExtra("workUserId", workUserId).putExtra("workCompanyId", workCompanyId));
                break;
            case 10:
                intent = new Intent(getActivity(), CaiShiLiangInfoWorkCheckActivity.class);
                intent.putExtra("ID", id);
                intent.putExtra("type", "1");
                intent.putExtra("isCustomer", false);
                intent.putExtra("workUserId", workUserId);
                intent.putExtra("workCompanyId", workCompanyId);
                startActivity(intent);
                break;
            case 16:
                Intent Kaoqin = new Intent(getActivity(), KaoqinRecordActivity.class);
                Kaoqin.putExtra("ID", id);
                startActivity(Kaoqin);
                break;
            case 17:
                Intent ZhuSu = new Intent(getActivity(), ZhuSuRecordActivity.class);
                ZhuSu.putExtra("ID", id);
                startActivity(ZhuSu);
                break;
            case 15:
                Intent otherwork_intent = new Intent(getActivity(), OtherWorkCheckActivity.class);
                otherwork_intent.putExtra("query", true);
                otherwork_intent.putExtra("ID", id);
                otherwork_intent.putExtra("workUserId", workUserId);
                otherwork_intent.putExtra("workCompanyId", workCompanyId);
                startActivity(otherwork_intent);
                break;
            default:
                break;
        }
    }
}
