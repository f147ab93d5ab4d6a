/*
 * Shows a breed's production records in a paged list and lets the user queue additions and
 * deletions that are sent together on save. findData reads the intent extras, then getHttpList
 * requests the page given by pageNum. parseResponse turns the reply into a SowProductListBean, and
 * onSuccess builds or refills the adapter and sets the pull-load state from hasNexPage. onEvent
 * receives SowProduction events and keeps copies of them in addList or deletList. change()
 * serializes both lists with jsonList and posts them, then refreshes and closes the screen when
 * the status is "000".
 */
package com.evtemex.kf.activity.visit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.adapter.SowProductionAdapter;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.bean.SowProductListBean;
import com.evtemex.kf.bean.SowProduction;
import com.evtemex.kf.bean.SowProductionCopy;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.evtemex.kf.wight.xlist.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 生产信息：母猪批次信息查询，保存生产信息（新增、删除，保存表单时才执行）
 */
@NBSInstrumented
public class SowProductionActivity extends BaseActivityWithGsonHandler<SowProductListBean> implements OnClickListener,
		IXListViewListener {

	public static final String ARG_BREED = "breed_id";
	public static final String ARG_TYPE = "source_type";
	public static final String ARG_SOURCEID = "source_id";
	public static final String ARG_BREEDINFOID = "breedinfo_id";
	public static final String ARG_EDITABLE = "edit_able";
	private SowProductionAdapter adpter;
	private LinearLayout layout_add;
	private int breedId;
	private String sourceType, sourceId, breedinfo_id, update;
	private boolean editAble;

	/** 新增待提交事件集合 */
	private List<SowProductionCopy> addList;
	/** 删除待提交事件集合 */
	private List<SowProductionCopy> deletList;

	private XListView xListView;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_sowproduction;
	}

	@Override
	public void findView() {
		xListView = (XListView) findViewById(R.id.xListView);
		layout_add = (LinearLayout) findViewById(R.id.layout_add);

		textview_right = (TextView) findViewById(R.id.text_right);
		textview_right.setText("保存"); // 保存
	}

	@Override
	public void findData() {
		super.findData();

		// A missing ARG_BREED leaves breedId at -1, which is sent as "-1"; a missing ARG_EDITABLE
		// means editable.
		breedId = getIntent().getIntExtra(ARG_BREED, -1);
		sourceType = getIntent().getStringExtra(ARG_TYPE);
		sourceId = getIntent().getStringExtra(ARG_SOURCEID);
		breedinfo_id = getIntent().getStringExtra(ARG_BREEDINFOID);
		editAble = getIntent().getBooleanExtra(ARG_EDITABLE, true);

		// Read-only mode hides both the add row and the save button, so neither onClick branch is
		// reachable from them.
		if (!editAble) {
			layout_add.setVisibility(View.GONE);
			textview_right.setVisibility(View.INVISIBLE);
		}
		// Both pull gestures start disabled; onSuccess turns load-more on once the first page
		// arrives.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		this.getHttpList();

	}

	private void getHttpList() {

		RequstClient.getProductionInformationListByBreedId(breedId + "", sourceType, sourceId, pageNum,
				gsonResponseHander);
	}

	@Override
	public SowProductListBean parseResponse(String response) {
		return mGson.fromJson(response, SowProductListBean.class);
	}

	@Override
	public void onSuccess(String json, SowProductListBean bean) {
		// 根据这个来判断，是加载更多还是刷新，null界面才新建。
		if (adpter == null) {
			// The first response creates the adapter. Later responses reuse it, and on the first
			// page its list is cleared before the new data is set, so a refresh replaces the rows
			// instead of appending them.
			this.adpter = new SowProductionAdapter(mContext, bean.productionInformationList, editAble);// 填值
			xListView.setAdapter(adpter);// 初始化adpter
		} else {
			if (this.isFristPage()) {
				adpter.getList().clear();
			}
			this.adpter.setList(bean.productionInformationList);
		}
		if (this.isFristPage()) {
			xListView.setPullRefreshEnable(false);
			xListView.setPullLoadEnable(true);
		}

		// hasNexPage 0 marks the last page, so load-more is switched off and setEND(true) is
		// called.
		if (bean.hasNexPage == 0) {
			xListView.setPullLoadEnable(false);
			setEND(true);
		}

		// In editable mode an empty result still shows the add row, so a first record can be
		// entered.
		if (editAble && adpter.getList().size() == 0) {
			layout_add.setVisibility(View.VISIBLE);
		}

		xListView.finishRefresh();
		xListView.stopLoadMore();

	}

	@Override
	public void onFailure(String error) {
		// Only the refresh indicator is reset here.
		xListView.finishRefresh();
	}

	@Override
	public void findListener() {
		textview_right.setOnClickListener(this);
		layout_add.setOnClickListener(this);
		xListView.setXListViewListener(this);
	}

	@Override
	public String getThisTitle() {
		return "生产信息";
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.text_right:
			change();
			break;
		case R.id.layout_add:
			// The add dialog needs the adapter, which exists only after the first successful load,
			// so a click before then does nothing.
			if (adpter != null)
				adpter.showDialogView(LayoutInflater.from(mContext));
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to the first page makes onSuccess clear the old rows.
		this.setFristPage();
		this.getHttpList();
	}

	@Override
	public void onLoadMore() {
		if (nextPage()) {
			this.getHttpList();
		}
	}

	private void change() {
		// A null or empty queue is sent as null. For example, one queued add and no deletions
		// gives a one-element JSON array for the add field and null for the delete field.
		RequstClient.saveProductionInformationByBreedId(breedId + "", jsonList(addList), update, jsonList(deletList),
				sourceType, sourceId, new JsonObjectHandler(mContext, this) {
					@Override
					public void onSuccess(JSONObject response) {
						// On "000" the list is reloaded before the activity is finished below.
						if (response.optString("status").equals("000")) {
							onRefresh();
						}
						UIHelper.showToast(mContext, response.optString("msg"));

						// The activity is finished only on "000"; otherwise it stays open with the
						// queued changes so the save can be retried.
						if (response.optString("status").equals("000")) {
							AppManager.getAppManager().finishActivity(SowProductionActivity.this);
						}
					}
				});

	}

	/**
	 * Id 0 marks a record not yet saved, so it is queued for adding (or, once removed from the
	 * list, taken off that queue); any other id is queued for deleting. Nothing is sent until the
	 * save button calls change().
	 */
	public void onEvent(SowProduction event) {
		if (event != null) {
			// An id-0 event that is no longer in the adapter list is a new record the user
			// removed, so the first queued copy with the same breed date is dropped.
			if (event.getId() == 0 && !adpter.getList().contains(event)) {// 删除尚未保存的新增
				for (SowProductionCopy c : addList) {
					if (c.getBreedDate().equals(event.getBreedDate())) {
						addList.remove(c);
						break;
					}
				}
			} else if (event.getId() == 0) {// 添加
				if (addList == null) {
					addList = new ArrayList<SowProductionCopy>();
				}
				// The event's id and three dates are copied into a SowProductionCopy, and the copy
				// is what change() later sends.
				SowProductionCopy copy = new SowProductionCopy(event.getId(), event.getBreedDate(), event
						.getExpectedDeliveryDate(), event.getExpectedWeaningDate());

				addList.add(copy);
				LogUtil.d("onEvent", "add :" + jsonList(addList));
			} else {// 删除
				if (deletList == null) {
					deletList = new ArrayList<SowProductionCopy>();
				}
				SowProductionCopy copy = new SowProductionCopy(event.getId(), event.getBreedDate(), event
						.getExpectedDeliveryDate(), event.getExpectedWeaningDate());

				deletList.add(copy);
				LogUtil.d("onEvent", "delet : " + jsonList(deletList));
			}
			// After every event, the add row's visibility again follows editAble.
			if (editAble) {
				layout_add.setVisibility(View.VISIBLE);
			} else {
				layout_add.setVisibility(View.GONE);
			}
		}
	}

	private String jsonList(List<SowProductionCopy> target) {
		String s = null;
		if ((target != null) && (target.size() != 0)) {
			Gson gson = new Gson();
			// The TypeToken gives Gson the generic element type of the list.
			Type type = new TypeToken<ArrayList<SowProductionCopy>>() {
			}.getType();
			s = gson.toJson(target, type);
		}
		// Returns null, not an empty JSON array, when the list is null or empty.
		return s;

	}
}
