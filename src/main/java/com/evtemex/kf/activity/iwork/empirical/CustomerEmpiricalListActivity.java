/*
 * Shows the current user's demonstration records of one kind, merging drafts saved in the local
 * database with pages fetched from the server into one list behind an XListView. The ARG_TYPE
 * extra sets the kind, which picks both the title and which local records are read. Loading page 1
 * (first open, pull-to-refresh or a REFRESH_ACTION broadcast) clears the list, adds local drafts
 * right away and then requests the first server page. Load-more requests currentPage, which each
 * appended page advances. Every response path finishes the refresh and updates the footer from the
 * list size.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.CustomerEmpiricallListAdapter;
import com.evtemex.kf.bean.CustomerEmpiricall;
import com.evtemex.kf.bean.NewAddCustomerBean;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CustomerEmpiricalListActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView xListView;
	/**
	 * Backing list shared with the adapter; local drafts come first and server pages are appended
	 * after them.
	 */
	private List<CustomerEmpiricall.CustomerEmpiricallInfo.CustomerEmpiricallDetail> list = new ArrayList<CustomerEmpiricall.CustomerEmpiricallInfo.CustomerEmpiricallDetail>();
	/**
	 * Next server page to request, starting at 1. It is reset to 1 for a full reload and
	 * incremented only after a page is appended.
	 */
	private int currentPage = 1;
	private CustomerEmpiricall customerEmpiricall;
	private int totalPage;
	private CustomerEmpiricallListAdapter customerEmpiricallListAdapter;
	/**
	 * Broadcast action that makes this screen reload from page 1.
	 */
	public static final String REFRESH_ACTION = "cim,dfxw.refreshcustomerempiricalist";
	public static final String ARG_TYPE = "arg_type";
	private MyBroadcastReceiver myBroadcastReceiver;
	/**
	 * Replaced in initViews from ARG_TYPE before any load, where a missing extra gives 2.
	 */
	private int demonstrationUserType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerempiricallist);

		registBroadcast();
		initViews();
		getAlldata();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myBroadcastReceiver != null) {
			// Pairs with the registration in registBroadcast so the receiver does not outlive the
			// activity.
			unregisterReceiver(myBroadcastReceiver);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewMessage();
		// 实证对象类型，默认为2
		demonstrationUserType = getIntent().getIntExtra(ARG_TYPE, 2);

		setTitleText();
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		customerEmpiricallListAdapter = new CustomerEmpiricallListAdapter(this, list, demonstrationUserType);
		xListView.setAdapter(customerEmpiricallListAdapter);
	}

	/**
	 * 根据实证对象类型设置标题
	 */
	private void setTitleText() {
		// Types other than 1, 2 and 3 leave the title unchanged.
		switch (demonstrationUserType) {
		case 1:
			textView_center.setText("服务站实证记录列表");
			break;
		case 2:
			textView_center.setText("客户实证记录列表");
			break;
		case 3:
			textView_center.setText("客服实证记录列表");
			break;
		}
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getAlldata();
	}

	@Override
	public void onLoadMore() {
		// No page reset here, because currentPage already points past the last appended page.
		getAlldata();
	}

	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			currentPage = 1;
			getAlldata();
		}
	}

	private void registBroadcast() {
		myBroadcastReceiver = new MyBroadcastReceiver();
		registerReceiver(myBroadcastReceiver, new IntentFilter(REFRESH_ACTION));
	}

	private void findDemonstrationRecordAll() {
		// The status field is read from a JSONObject first, and only the "000" case is mapped with
		// Gson into CustomerEmpiricall.
		RequstClient.findDemonstrationRecordAll(currentPage + "", AppContext.getCompanyId(), demonstrationUserType, new CustomResponseHandler(this) {
			@Override
			public void onFailure(String text) {
				super.onFailure(text);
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
						customerEmpiricall = gson.fromJson(content, CustomerEmpiricall.class);
						totalPage = MathUtil.stringToInt(customerEmpiricall.page.totalPageNum);
						if (totalPage > 0) {
							// Past the last page nothing is appended and currentPage is not
							// advanced, so with totalPage 3 every load-more after page 3 only
							// shows the last-data toast.
							if (currentPage > totalPage) {
								Utils.showToast(CustomerEmpiricalListActivity.this, getResources().getString(R.string.last_data));
								xListView.isShowFooterView(list.size());
								xListView.finishRefresh();
								return;
							}

							if (currentPage == 1) {
								list.addAll(customerEmpiricall.page.data);
								customerEmpiricallListAdapter.notifyDataSetChanged();
							} else {
								list.addAll(customerEmpiricall.page.data);
								customerEmpiricallListAdapter.notifyDataSetChanged();
							}
							currentPage++;
						} else {
							customerEmpiricallListAdapter.notifyDataSetChanged();
							Utils.showToast(CustomerEmpiricalListActivity.this, getResources().getString(R.string.no_data));
						}

						xListView.isShowFooterView(list.size());
						xListView.finishRefresh();
					} else if ("999".equals(obj.getString("status"))) {
						Utils.showToast(CustomerEmpiricalListActivity.this, obj.getString("msg"));
						xListView.isShowFooterView(list.size());
						xListView.finishRefresh();
					} else {
						xListView.isShowFooterView(list.size());
						xListView.finishRefresh();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(CustomerEmpiricalListActivity.this);
					xListView.isShowFooterView(list.size());
					xListView.finishRefresh();
				}
			}
		});
	}

	/**
	 * Reads local records for this screen's type (page type arguments 12 and 11 for type 1, 11 and
	 * 10 otherwise) and keeps those whose user id matches the current user. Each becomes an entry
	 * whose ID is the local id prefixed with "-", with CHECK_NAME "未完成" and isLocal true. Its
	 * context JSON is parsed into a NewAddCustomerBean, whose demonstrationDate, reformatted by
	 * DateUtil, fills both date fields.
	 */
	private void getCustomerLocalData() {
		List<LocalWork> localList = null;
		if (demonstrationUserType == 1) {
			// 服务站实证
			localList = MyDaoHelper.newInstance(this).getWorksByPageType(12, 11);
		} else {
			// 客户实证
			localList = MyDaoHelper.newInstance(this).getWorksByPageType(11, 10);
		}

		Gson gson = new Gson();
		for (LocalWork localWork : localList) {
			if (("" + localWork.getUserId()).equals(AppContext.getUserId_2())) {

				CustomerEmpiricall.CustomerEmpiricallInfo.CustomerEmpiricallDetail customer_Empirical_Detail = new CustomerEmpiricall().new CustomerEmpiricallInfo().new CustomerEmpiricallDetail();
				customer_Empirical_Detail.CUSTOMER_NAME = localWork.getShow();
				customer_Empirical_Detail.DEMONSTRATION_USER_ID = localWork.getCustomerId() + "";
				customer_Empirical_Detail.BASE_USER_ID = localWork.getCustomerId() + "";
				customer_Empirical_Detail.ID = "-" + localWork.getId();
				customer_Empirical_Detail._id = localWork.getId();
				customer_Empirical_Detail.CHECK_NAME = "未完成";
				String demonstration_datas = localWork.getContext();
				NewAddCustomerBean addCustomerBean = gson.fromJson(demonstration_datas, NewAddCustomerBean.class);
				customer_Empirical_Detail.addCustomerBean = addCustomerBean;
				customer_Empirical_Detail.DEMONSTRATION_START_DATE_SHOW = DateUtil.dateToStrLong(DateUtil.strToDateLong(addCustomerBean.demonstrationDate));
				customer_Empirical_Detail.DEMONSTRATION_DATE_SHOW = DateUtil.dateToStrLong(DateUtil.strToDateLong(addCustomerBean.demonstrationDate));
				customer_Empirical_Detail.isLocal = true;
				list.add(customer_Empirical_Detail);
			}
		}
		customerEmpiricallListAdapter.notifyDataSetChanged();
	}

	/**
	 * On page 1 the list is cleared and drafts are added before the request is sent, so server
	 * results are appended after the drafts.
	 */
	private void getAlldata() {
		if (currentPage == 1) {
			list.clear();
			getCustomerLocalData();
			findDemonstrationRecordAll();
		} else{
			findDemonstrationRecordAll();
		}
	}

}
