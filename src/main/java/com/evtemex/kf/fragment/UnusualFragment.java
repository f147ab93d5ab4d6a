/*
 * Lists attendance records page by page for the company and the month shown in the date text view.
 * Pull-to-refresh, load-more and a date picker all restart or continue the query. Every path ends
 * in queryAttendanceTimeRecList, which sends the current date text and currentPage. On a
 * successful page it replaces or extends the list and advances currentPage. The list object is
 * handed to UnusualAdapter once and afterwards only changed in place, with each change followed by
 * notifyDataSetChanged.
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

@SuppressLint("NewApi")
public class UnusualFragment extends Fragment implements XListView.IXListViewListener, View.OnClickListener {

	private View rootView;
	private RelativeLayout layout_date;
	private TextView textview_date;
	private DatePickerDialog datePickerDialog = null; // 时间选择器
	/**
	 * Holds the next page to request, starting at 1. It goes up only after a page has been added
	 * to the list, and a refresh or a new date resets it to 1.
	 */
	private int currentPage = 1;
	private int totalPage;
	private List<AttendanceInfo.AttendanceInfoDetail> list = new ArrayList<AttendanceInfo.AttendanceInfoDetail>();
	private AttendanceInfo attendanceInfo;
	private XListView xListView;
	private UnusualAdapter unusualAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_unusual, container, false);
		initViews();
		// The first request runs after initViews because it reads textview_date and updates
		// xListView and the adapter that initViews creates.
		queryAttendanceTimeRecList();
		return rootView;
	}

	private void initViews(){
		xListView = (XListView) rootView.findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		
		unusualAdapter = new UnusualAdapter(getActivity(), list);
		xListView.setAdapter(unusualAdapter);
		
		layout_date = (RelativeLayout) rootView.findViewById(R.id.layout_date);
		textview_date = (TextView) rootView.findViewById(R.id.textview_date);
		textview_date.setText(StringUtils.getCurrentDateNoDay());

		layout_date.setOnClickListener(this);
	}
	
	@Override
	public void onRefresh() {
		// Resetting the page makes the next success clear the list and load page 1 again instead
		// of appending to it.
		currentPage = 1;
		queryAttendanceTimeRecList();
	}

	@Override
	public void onLoadMore() {
		queryAttendanceTimeRecList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_date:
			showTimepickerDialog();
			break;
		
		default:
			break;
		}
	}
	
	// 显示时间选择器
	private void showTimepickerDialog() {
		// The dialog and its 完成 button are built only on the first call, while the field is null.
		// Later calls reuse the stored instance and show it.
		if(datePickerDialog == null){
			datePickerDialog = TimePickerDialog.initTimePickerDialog(getActivity(), true);
			datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialogInterface,
								int i) {
							// 选定年月后从第一页重新查询
							DatePicker datePicker = datePickerDialog
									.getDatePicker();
							int year = datePicker.getYear();
							int month = datePicker.getMonth();
							
							// DatePicker months count from 0, so 1 is added, and the number is not
							// zero-padded. This text is also what the next query sends as its
							// date.
							textview_date.setText(year + "-"
									+ (month + 1));
							
							// Clearing before the request keeps the old month's rows off screen
							// while the new month loads.
							currentPage = 1;
							list.clear();
							unusualAdapter.notifyDataSetChanged();
							queryAttendanceTimeRecList();
						}

					});
		}else{
			datePickerDialog.show();
		}
	}
	
	// 异常打卡   查询
	private void queryAttendanceTimeRecList(){
		RequstClient.queryAttendanceTimeRecList(AppContext.getCompanyId(),
				textview_date.getText().toString(), "0", currentPage + "",
				new CustomResponseHandler(getActivity(), false) {
					@Override
					public void onFailure(String error_msg) {
						super.onFailure(error_msg);
						xListView.isShowFooterView(list.size());
						xListView.finishRefresh();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = new JSONObject(content);
							Gson gson = new Gson();

							if ("000".equals(obj.getString("status"))) {
								attendanceInfo = gson.fromJson(content, AttendanceInfo.class);
								totalPage = MathUtil.stringToInt(attendanceInfo.totalPageNum);
								if(totalPage > 0){
									// Example with totalPage 3: pages 1 to 3 load and currentPage
									// ends at 4. The next load-more requests page 4, lands here,
									// shows the last-data toast and leaves the list unchanged.
									if (currentPage > totalPage) {
										Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
										xListView.isShowFooterView(list.size());
										xListView.finishRefresh();
										return;
									}else{
										// Page 1 replaces the list contents so that a refresh does
										// not duplicate rows, while later pages are appended.
										if(currentPage == 1){
											list.clear();
											list.addAll(attendanceInfo.data);
											unusualAdapter.notifyDataSetChanged();
										}else{
											list.addAll(attendanceInfo.data);
											unusualAdapter.notifyDataSetChanged();
										}
										currentPage ++;
									}
								}else{
									// When there are no pages, the list is emptied so rows from an
									// earlier month are not left on screen.
									list.clear();
									unusualAdapter.notifyDataSetChanged();
									Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_data));
								}
								xListView.isShowFooterView(list.size());
								xListView.finishRefresh();
							} else if ("999".equals(obj.getString("status"))) {
								Utils.showToast(getActivity(), obj.getString("msg"));
								xListView.isShowFooterView(list.size());
								xListView.finishRefresh();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(getActivity());
						}
					}
				});
	}

	

}
