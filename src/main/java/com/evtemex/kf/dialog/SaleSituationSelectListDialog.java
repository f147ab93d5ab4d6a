/*
 * Shows a pageable, pull-to-refresh list of sales objects fetched from the server and reports the
 * tapped one through DLSelectItemCallBack. onCreate binds the XListView and its adapter, then
 * requests page 1. onRefresh resets pageNum to 1 and onLoadMore advances it before calling
 * QuerySaleSituation, which sends pageNum with the constructor's ids and flag. Type 16 marks a
 * refresh, whose reply replaces datas, and type 17 a load-more, whose reply is appended. The
 * adapter reads datas directly, so every change to that list must be followed by
 * notifyDataSetChanged.
 */
package com.evtemex.kf.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.bean.SalesSituation;
import com.evtemex.kf.bean.SalesSituation.SalesObject;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.wight.xlist.XListView;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SaleSituationSelectListDialog extends Dialog implements
		XListView.IXListViewListener {
	private XListView mListView;
	/**
	 * Rows shown by SaleAdapter. They are cleared on a refresh reply and appended to on a
	 * load-more reply.
	 */
	private List<SalesObject> datas = new ArrayList<SalesObject>();
	private SaleAdapter mAdapter;
	private Context mContext;
	private ImageView left_back;
	private DLSelectItemCallBack mSelectItemCallBack;
	private SalesSituation salesSituation;
	private String manageId;
	private String breed_typeId;
	private String baseId;
	private String flag;
	/**
	 * 1-based page number sent with each request. onRefresh resets it and onLoadMore increments it
	 * before the request is made.
	 */
	private int pageNum = 1;

	public SaleSituationSelectListDialog(Context context, String manageId,
			String baseId, String breed_typeId, String flag) {

		super(context);
		this.mContext = context;
		this.baseId = baseId;
		this.manageId = manageId;
		this.breed_typeId = breed_typeId;
		this.flag = flag;

	}

	public SaleSituationSelectListDialog(Context context, int theme,
			String manageId, String baseId, String breed_typeId, String flag) {

		super(context, theme);
		this.mContext = context;
		this.baseId = baseId;
		this.manageId = manageId;
		this.breed_typeId = breed_typeId;
		this.flag = flag;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesituation_layout);
		mListView = (XListView ) findViewById(R.id.page_list);
		left_back = (ImageView) findViewById(R.id.imageView_back);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		if (mAdapter == null) {
			mAdapter = new SaleAdapter();
			mListView.setAdapter(mAdapter);
		}
		// The initial load uses the refresh type, so datas is cleared before the first page is
		// added.
		QuerySaleSituation(16);
		setListener();

	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		left_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				SalesObject object = (SalesObject) parent.getAdapter().getItem(
						position);
				// With no callback set, the tap does nothing and the dialog stays open. dismiss
				// only follows a delivered selection.
				if (mSelectItemCallBack != null) {
					mSelectItemCallBack.SelectItemClick(object);
					dismiss();
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	/**
	 * 查询产品
	 */
	private void QuerySaleSituation(final int type) {
		CustomResponseHandler mHandler = new CustomResponseHandler(
				(Activity) mContext, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				// Stops the refresh indicator before any early return below, so the error and
				// empty branches still end it.
				mListView.finishRefresh();
				salesSituation = SalesSituation.ParesJson(responseString);
				String status = JsonParseUtils.getString(responseString,
						"status");
				// A status of "999" shows the reply's msg and leaves the list and footer
				// unchanged.
				if ("999".equals(status)) {
					UIHelper.showToast(mContext, JsonParseUtils.getString(
							responseString, "msg"));
					return;
				}
				// An empty page shows a toast and leaves datas as it was, so on a refresh the
				// previous rows stay on screen.
				if (salesSituation.page == null
						|| salesSituation.page.data == null
						|| salesSituation.page.data.size() == 0) {
					UIHelper.showToast(mContext, "暂无数据");
					return;
				} else {
					// Example: pulling to refresh sends pageNum 1 with type 16 and the rows are
					// replaced. The next load-more sends pageNum 2 with type 17 and the rows are
					// appended.
					if (16 == type) {
						datas.clear();
					}
					datas.addAll(salesSituation.page.data);
					mAdapter.notifyDataSetChanged();
					// A hasNextPage of 0 hides the load-more footer; any other value shows it.
					if (0 == salesSituation.page.hasNextPage) {
						mListView.hideFooter();
					} else {
						mListView.showFooter();
					}
				}

			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				// A failed load-more gives its page back, so the next one asks for it again.
				if (17 == type) {
					pageNum--;
				}
				mListView.finishRefresh();
			}
		};

		RequestParams params = new RequestParams();
		// companyId comes from AppContext; the other values are the ones given to the constructor
		// plus the current pageNum.
		params.put("companyId", AppContext.getCompanyId());
		params.put("pageNum", pageNum);
		params.put("manageId", manageId);
		params.put("id", baseId);
		params.put("flag", flag);
		params.put("BREED_TYPE_ID", breed_typeId);
		RequstClient.findProductByCompanyId(params, mHandler);
	}

	@Override
	public void onRefresh() {

		pageNum = 1;
		QuerySaleSituation(16);
	}

	@Override
	public void onLoadMore() {

		pageNum++;
		QuerySaleSituation(17);

	}

	class ViewHolder {

		TextView text_name;
	}

	private class SaleAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return datas == null ? 0 : datas.size();
		}

		public void clear() {

			datas.clear();
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int arg0) {

			return datas.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			// The row position doubles as its id.
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {

			View convertview = arg1;
			ViewHolder holder;
			// Inflates a row only when no recycled view is passed in. The ViewHolder kept in the
			// tag saves repeating findViewById when a view is reused.
			if (convertview == null) {
				holder = new ViewHolder();
				convertview = View.inflate(mContext,
						R.layout.salesituation_layout_item, null);

				holder.text_name = (TextView) convertview
						.findViewById(R.id.text_name);
				convertview.setTag(holder);
			} else {

				holder = (ViewHolder) convertview.getTag();
			}

			SalesObject info = datas.get(arg0);
			// Each row shows only the INVENTORY_NAME field.
			holder.text_name.setText(info.INVENTORY_NAME);

			return convertview;
		}

	}

	public interface DLSelectItemCallBack {
		void SelectItemClick(SalesObject object);
	}

	/**
	 * Must be set before a row is tapped, or the selection is not delivered.
	 */
	public void setSelectItemListener(DLSelectItemCallBack mCallBack) {
		this.mSelectItemCallBack = mCallBack;
	}

}
