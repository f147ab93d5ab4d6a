/*
 * Shows one day's location records as a paged, pull-to-refresh list and opens a detail screen when
 * a row is tapped. The date shown in textview_date is the only copy of the selected day:
 * queryLocationRecList reads it back as the query parameter. currentPage is shared by refresh,
 * load-more and the date picker. Each successful page appends rows and advances the counter, while
 * resetting it to 1 makes the next response replace the list instead of extending it.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.attendance.attendancequery.LocationDetailsActivity;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.LocationRecordBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.TimePickerDialog;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 定位查询 - 列表：所选日期的定位记录，点击查看详情
 */
@SuppressLint("NewApi")
public class ListLocationFragment extends Fragment implements XListView.IXListViewListener, View.OnClickListener {

    private View rootView;
    private TextView textview_date;
    private XListView xListView;
    private CommonAdapter<LocationRecordBean.LocationRecordDeailBean> adapter;
    private DatePickerDialog datePickerDialog;
    /**
     * Number of the next page to request, starting at 1. It only advances after a page is added,
     * so a failed or rejected request is retried with the same page number.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must provide textview_date, layout_date and xListView, or the lookups in
        // initViews return null.
        rootView = inflater.inflate(R.layout.layout_unusual, container, false);
        initViews();
        queryLocationRecList();
        return rootView;
    }

    private void initViews() {
        textview_date = (TextView) rootView.findViewById(R.id.textview_date);
        // The list starts on the date given by DateUtil.getStringDateShort(), and that text is
        // sent as the query date.
        textview_date.setText(DateUtil.getStringDateShort());
        rootView.findViewById(R.id.layout_date).setOnClickListener(this);

        xListView = (XListView) rootView.findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        // Pull-to-refresh calls onRefresh and load-more calls onLoadMore, both through
        // setXListViewListener above.
        xListView.setPullLoadEnable(true);
        // The adapter starts with no data; rows arrive only through addDatas and clear in the
        // response handler.
        adapter = new CommonAdapter<LocationRecordBean.LocationRecordDeailBean>(getActivity(), null,
                R.layout.layout_item_pendingapprovedfinish) {
            @Override
            public void convert(ViewHolder helper, LocationRecordBean.LocationRecordDeailBean item) {
                helper.setText(R.id.textView_name, item.SIGN_ADDRESS);
                helper.setText(R.id.textView_date, item.SIGN_TIME);
            }
        };
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第 0 行是下拉刷新的头部
                int index = position - xListView.getHeaderViewsCount();
                // After subtracting the header count, a tap on the header gives a negative index
                // and a tap on the footer gives an index past the last row, so both are ignored.
                // For example, with 1 header and 5 rows, position 6 gives index 5, which is not
                // below the count of 5.
                if (index < 0 || index >= adapter.getCount()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), LocationDetailsActivity.class);
                // The detail screen receives only the record's ID under the key "id".
                intent.putExtra("id", adapter.getItem(index).ID);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_date) {
            showDatePicker();
        }
    }

    private void showDatePicker() {
        // The dialog is built once and cached, so the done button listener is attached only once.
        // Later taps reuse the same instance.
        if (datePickerDialog == null) {
            datePickerDialog = TimePickerDialog.initTimePickerDialog(getActivity(), false);
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker dp = datePickerDialog.getDatePicker();
                    // The picker's month is passed as returned by DatePicker, which counts from 0;
                    // DateUtil.changeDateShowFormat gets the raw value.
                    textview_date.setText(DateUtil.changeDateShowFormat(dp.getYear(), dp.getMonth(), dp.getDayOfMonth()));
                    // Resetting to page 1 makes the next response clear the rows of the previous
                    // date before adding the new ones.
                    currentPage = 1;
                    queryLocationRecList();
                }
            });
        } else {
            datePickerDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // With page 1 the success handler clears the adapter before adding rows, so a refresh
        // replaces the list.
        currentPage = 1;
        queryLocationRecList();
    }

    @Override
    public void onLoadMore() {
        // No reset here, so the request asks for the page after the last one that loaded.
        queryLocationRecList();
    }

    private void queryLocationRecList() {
        RequstClient.queryLocationRecList(AppContext.getUserId_2(), textview_date.getText().toString(), currentPage + "",
                new CustomResponseHandler(getActivity(), false) {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        // On failure the footer is updated for the current row count and the pull
                        // indicator is stopped, so the list does not stay in its loading state.
                        xListView.isShowFooterView(adapter.getCount());
                        xListView.finishRefresh();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        super.onSuccess(statusCode, headers, content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            // Only status "000" changes the rows. Status "999" shows the server's
                            // msg, and any other status changes nothing on screen.
                            if ("000".equals(obj.getString("status"))) {
                                LocationRecordBean bean = new Gson().fromJson(content, LocationRecordBean.class);
                                int totalPage = MathUtil.stringToInt(bean.totalPageNum);
                                if (totalPage > 0) {
                                    // This branch is reached when the user has already loaded
                                    // every page. For example, with totalPage 2 and pages 1 and 2
                                    // loaded, currentPage is 3, so a toast is shown and the
                                    // counter stays at 3.
                                    if (currentPage > totalPage) {
                                        Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
                                    } else {
                                        // Page 1 replaces the rows, which covers the first load, a
                                        // refresh and a new date. Later pages are appended.
                                        if (currentPage == 1) {
                                            adapter.clear();
                                        }
                                        adapter.addDatas(bean.data);
                                        currentPage++;
                                    }
                                } else {
                                    // A total of 0 or less means there are no records for the day,
                                    // so old rows from another date are removed as well.
                                    adapter.clear();
                                    Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_data));
                                }
                                xListView.isShowFooterView(adapter.getCount());
                                xListView.finishRefresh();
                            } else if ("999".equals(obj.getString("status"))) {
                                Utils.showToast(getActivity(), obj.getString("msg"));
                                xListView.isShowFooterView(adapter.getCount());
                                xListView.finishRefresh();
                            }
                        } catch (Exception e) {
                            // Any exception from JSON or Gson parsing ends here with a generic
                            // parse-error message.
                            e.printStackTrace();
                            Utils.showParseError(getActivity());
                        }
                    }
                });
    }
}
