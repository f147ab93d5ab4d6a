/*
 * Shows one month of service-station sales records with orderType 1 in a list that can be pulled
 * down to reload and pulled up for more, and opens a station's detail screen when a row is tapped.
 * The date label does two jobs: it shows the chosen month and it is the createDate2 value that
 * loaddata sends. Startup, a picked date, a pull-down and a pull-up all call loaddata. The shared
 * currentPage field picks the page, and the type argument picks whether the result replaces the
 * rows (16) or is added after them (17). Each tap on the date area is also recorded as a usage
 * click before the picker opens.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.servicesales.ServiceSalesDetailsActivity;
import com.evtemex.kf.adapter.PressSalesAdapter;
import com.evtemex.kf.bean.CustomerSaleBean;
import com.evtemex.kf.dialog.DatePikerDialog;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;

/**
 * 功能：内容--服务站销售（orderType=1）
 */
@SuppressLint("NewApi")
public class PressSalesFragment extends Fragment implements XListView.IXListViewListener
{

    private View rootView; //根布局

    private RelativeLayout select_date;

    private TextView text_date;

    private XListView xListView;

    private PressSalesAdapter pressSalesAdapter;

    /**
     * The current page, counted from 1. onRefresh and a newly picked date set it to 1, and
     * onLoadMore raises it before its request goes out.
     */
    private int currentPage = 1;

    /**
     * Only year and month are shown and sent. The day is kept only so the picker opens on the last
     * chosen day.
     */
    private int year, month, day; //年、月、日标记

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = View.inflate(getActivity(), R.layout.fragment_presssales, null);
        // The order matters: initData needs the views that initViews finds, and setListener hooks
        // listeners onto those same views.
        initViews();
        initData();
        setListener();
        return rootView;
    }

    private void initViews()
    {
        xListView = (XListView) rootView.findViewById(R.id.xListView);
        select_date = (RelativeLayout) rootView.findViewById(R.id.select_date);
        text_date = (TextView) rootView.findViewById(R.id.text_date);
        // Both gestures come back to onRefresh and onLoadMore, because this fragment is set as the
        // list's listener.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    private void setListener()
    {
        select_date.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The click is recorded before the dialog opens, so it is counted even if the
                // picker is closed without a choice.
                CountUserClickAPI.getInstance(getActivity()).saveUseEfficiency("3034");
                DatePikerDialog datePiker =
                        new DatePikerDialog(getActivity(), year, month, day, new DatePikerDialog.DatecCallBack()
                        {

                            @Override
                            public void call(int select_year, int select_month, int select_day)
                            {
                                year = select_year;
                                month = select_month;
                                day = select_day;
                                // Written before the reload because loaddata takes the query month
                                // from this text.
                                text_date.setText(year + "-" + MathUtil.intForTwoSize(month));
                                // A new month starts again at page 1, and type 16 makes the result
                                // replace the rows of the month shown before.
                                currentPage = 1;
                                loaddata(16);

                            }
                        }, false);
                datePiker.setWidthAndHeight(getActivity().getWindowManager());
                datePiker.show();

            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                CustomerSaleBean.CustomerSaleItem bean = (CustomerSaleBean.CustomerSaleItem) parent.getAdapter().getItem(position);
                // The row's station id and the label's month are passed on, so the detail screen
                // matches the list the user tapped in.
                getActivity().startActivity(
                        new Intent(getActivity(), ServiceSalesDetailsActivity.class).putExtra("serviceStationId",
                                bean.serviceStationId).putExtra("date", text_date.getText().toString()));
            }

        });
    }

    private void initData()
    {
        year = DateUtil.getYear();
        month = DateUtil.getMonth();
        day = DateUtil.getDay();
        // Must come before loaddata below, which sends this text as createDate2.
        text_date.setText(DateUtil.formatDateStr(year, month));
        // The adapter is created only once. A later onCreateView sets it on the new list view.
        if (pressSalesAdapter == null)
        {
            pressSalesAdapter = new PressSalesAdapter(getActivity(), 1);
        }
        xListView.setAdapter(pressSalesAdapter);
        loaddata(16);
    }

    private void loaddata(final int type)
    {
        CustomResponseHandler handler = new CustomResponseHandler(getActivity(), true)
        {
            @Override
            public void onSuccess(int statusCode, String content)
            {
                super.onSuccess(statusCode, content);
                // If parsing gives null, the list and the pull-up setting are left untouched.
                CustomerSaleBean saleBean = CustomerSaleBean.ParseJson(content);
                if (saleBean != null)
                {
                    if (saleBean.data.data.size() == 0)
                    {
                        UIHelper.showToast(getActivity(), "暂无更多数据");
                    }

                    Log.d("zd", "msg : " + saleBean.data.hasNextPage);
                    if (16 == type)
                    {
                        // Only a reload clears the list. On a pull-up the new page is appended
                        // after the rows already shown.
                        pressSalesAdapter.clear();
                    }
                    pressSalesAdapter.add(saleBean.data.data);
                    // 通过判断那一页是否为最后一页
                    if (saleBean.data.hasNextPage == 0)
                    {
                        // A value of 0 marks the last page and turns pull-up off. Any other value
                        // turns it back on, so a reload can bring paging back after the end was
                        // reached.
                        xListView.setPullLoadEnable(false);
                    }
                    else
                    {
                        xListView.setPullLoadEnable(true);
                    }
                }
                // This is reached whether or not parsing returned a bean.
                xListView.finishRefresh();
            }

            @Override
            public void onFailure(String errorMessage)
            {
                super.onFailure(errorMessage);
                // A failed pull-up gives its page back, so the next pull-up asks for it again.
                if (17 == type)
                {
                    currentPage--;
                }
                xListView.finishRefresh();
            }

        };

        RequestParams params = new RequestParams();
        params.put("companyId", AppContext.getCompanyId());
        params.put("createDate2", text_date.getText().toString());
        // orderType 1 chooses which kind of sales record the server returns. The other values are
        // the company, the label's month and the page.
        params.put("orderType", "1");
        params.put("currentPage", currentPage);

        RequstClient.AppGetServiceStationSales(params, handler);
    }

    @Override
    public void onRefresh()
    {
        currentPage = 1;
        loaddata(16);
    }

    @Override
    public void onLoadMore()
    {
        // Example: when page 2 is showing, a pull-up asks for page 3. If that call fails, the page
        // goes back to 2, so the next try asks for 3 again.
        currentPage++;
        loaddata(17);
    }

}
