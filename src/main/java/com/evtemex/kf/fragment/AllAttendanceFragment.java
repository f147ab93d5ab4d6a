/*
 * Lists the company's attendance records for one month in a list that supports pull-to-refresh and
 * load-more. The month shown in textview_date is itself the query parameter, so changing the month
 * in the date dialog resets to page 1 and clears the list before fetching again. Every fetch goes
 * through queryAttendanceTimeRecList, which requests page currentPage. On success it replaces the
 * list on page 1 or appends to it on later pages, then advances currentPage. Refresh resets the
 * page to 1, while load-more reuses the value the last success left behind.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.adapter.UnusualAdapter;
import com.evtemex.kf.bean.AttendanceInfo;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.TimePickerDialog;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 操作记录-全部
 */
@SuppressLint("NewApi")
public class AllAttendanceFragment extends Fragment implements XListView.IXListViewListener, View.OnClickListener {
    private View rootView;
    private XListView xListView;
    /**
     * Shared with the adapter and only mutated in place, never reassigned, so notifyDataSetChanged
     * sees every change.
     */
    private List<AttendanceInfo.AttendanceInfoDetail> list = new ArrayList<>();

    private UnusualAdapter unusualAdapter;
    /**
     * The next page to request; it advances only after a page has been added, so a failed request
     * retries the same page.
     */
    private int currentPage = 1;                               //当前所在页码
    /**
     * Parsed from the response's totalPageNum string with MathUtil.stringToInt.
     */
    private int totalPage;                                     //总页数
    private AttendanceInfo attendanceInfo;

    private TextView textview_date;
    private RelativeLayout layout_date;
    private DatePickerDialog datePickerDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (View) inflater.inflate(R.layout.layout_unusual, container, false);

        initViews();
        // Must run after initViews, because the query reads the month text from textview_date.
        queryAttendanceTimeRecList();

        return rootView;
    }

    private void initViews() {
        xListView = (XListView) rootView.findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        unusualAdapter = new UnusualAdapter(getActivity(),list);
        xListView.setAdapter(unusualAdapter);

        layout_date = (RelativeLayout) rootView.findViewById(R.id.layout_date);
        textview_date = (TextView) rootView.findViewById(R.id.textview_date);
        // The text starts as StringUtils.getCurrentDateNoDay and is sent to the server exactly as
        // displayed.
        textview_date.setText(StringUtils.getCurrentDateNoDay());
        layout_date.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the success handler clear the list instead of appending.
        currentPage = 1;
        queryAttendanceTimeRecList();
    }

    @Override
    public void onLoadMore() {
        // No reset: currentPage already points past the last page that was loaded.
        queryAttendanceTimeRecList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_date:
                showTimepickerDialog();
                break;
            default:
                break;
        }
    }

    private void showTimepickerDialog(){
        // The dialog is created and its button set on the first tap (initTimePickerDialog shows it
        // once this returns), and is only shown again in the else branch on later taps.
        if (datePickerDialog == null) {
            datePickerDialog = TimePickerDialog.initTimePickerDialog(getActivity(), true);
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,"完成",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 得到日期控件
                    DatePicker datePicker = datePickerDialog.getDatePicker();
                    // 获取年、月
                    int year = datePicker.getYear();
                    // DatePicker months are zero-based, so March arrives as 2 and is shown as
                    // year-3 after the +1 below.
                    int month = datePicker.getMonth();

                    // 显示到TextView上
                    textview_date.setText(year + "-" + (month + 1));

                    // The list is cleared before the request, so rows from the previous month
                    // disappear even if the new query fails.
                    currentPage = 1;
                    list.clear();
                    queryAttendanceTimeRecList();
                }
            });
        } else {
            datePickerDialog.show();
        }
    }

    /** 获取异常考勤列表*/
    private void queryAttendanceTimeRecList() {
        // Sends the company id, the displayed month text, the constant "1" and the page number as
        // a string.
        RequstClient.queryAttendanceTimeRecList(AppContext.getCompanyId(), textview_date.getText().toString(), "1", currentPage + "", new CustomResponseHandler(getActivity(), false) {
            @Override
            public void onFailure(String content) {
                super.onFailure(content);
                // On failure the page is left unchanged; only the footer and the refresh indicator
                // are updated.
                xListView.isShowFooterView(list.size());
                xListView.finishRefresh();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    Gson gson = new Gson();
                    if ("000".equals(obj.getString("status"))) {
                        attendanceInfo = gson.fromJson(content, AttendanceInfo.class);

                        totalPage = MathUtil.stringToInt(attendanceInfo.totalPageNum);
                        if (totalPage > 0) {
                            // With totalPage 3, loading page 3 leaves currentPage at 4, so the
                            // next load-more still sends a request but only shows the last_data
                            // toast and appends nothing.
                            if (currentPage > totalPage) {
                                Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
                                xListView.isShowFooterView(list.size());
                                xListView.finishRefresh();
                                return;
                            }
                            // Page 1 replaces the rows, for example after a refresh; later pages
                            // append to them.
                            if (currentPage == 1) {
                                list.clear();
                                list.addAll(attendanceInfo.data);
                                unusualAdapter.notifyDataSetChanged();
                            } else {
                                list.addAll(attendanceInfo.data);
                                unusualAdapter.notifyDataSetChanged();
                            }
                            currentPage++;
                        } else {
                            // A total of zero or less is treated as an empty month: the rows are
                            // cleared and the no_data toast is shown.
                            list.clear();
                            unusualAdapter.notifyDataSetChanged();
                            Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_data));
                        }
                        // The footer is updated from the row count and the pull indicator stopped
                        // after both the data branch and the empty branch.
                        xListView.isShowFooterView(list.size());
                        xListView.finishRefresh();
                    } else if ("999".equals(obj.getString("status"))) {
                        // Status "999" shows the server's msg text; any other status leaves the
                        // list as it is.
                        Utils.showToast(getActivity(), obj.getString("msg"));
                    }
                } catch (Exception e) {
                    // Any parse or mapping exception, including one thrown by Gson or by a null
                    // data list, ends here with a parse-error toast.
                    e.printStackTrace();
                    Utils.showParseError(getActivity());
                }
            }
        });
    }
}
