/*
 * Lists the feed-intake tracks of one demonstration and routes each tap. A locally saved track
 * opens CaiShiLiangActivity by its local _id, an unchecked server track opens it by server ID, and
 * any other track opens CaiShiLiangInfoActivity. Local tracks show a commit view; when
 * UnfinishCustomerEmpiricalListActivity.isLocal is false, that view opens SelectApproversActivity
 * and subscribes the adapter to the default EventBus. The tapped track and its stored bean wait in
 * fields until onEvent gets the approver choice, unsubscribes and calls saveFeedIntakeTrack. The
 * request ids come from static fields of UnfinishCustomerEmpiricalListActivity, so they must be
 * set before a commit.
 */
package com.evtemex.kf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.activity.iwork.empirical.CaiShiLiangActivity;
import com.evtemex.kf.activity.iwork.empirical.CaiShiLiangInfoActivity;
import com.evtemex.kf.activity.iwork.empirical.UnfinishCustomerEmpiricalListActivity;
import com.evtemex.kf.bean.CaishiliangBean;
import com.evtemex.kf.bean.EmpiricalRecord;
import com.evtemex.kf.bean.EmpiricalRecord.Caishiliang;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CustomerEmpiricallRecordAdapter extends BaseAdapter {
	private Context context;
	private List<Caishiliang> list;
	private LayoutInflater inflater;
	/**
	 * These three are filled by onEvent and sent as strings by saveFeedIntakeTrack; before any
	 * selection they hold 0, 0 and null.
	 */
	private int IS_AUDITOR_CHANGE;// 是否变更审批人
	private int AUDITOR_NUM;// 审批人数量
	private String AUDITOR_IDS;// 审批人ID
	/**
	 * Id of the demonstration the tracks belong to; every opened screen receives it as szID.
	 */
	private String ID;
	/**
	 * The row and its parsed local bean are stored at a commit tap and read later by onEvent; a
	 * later tap on another row replaces both.
	 */
	private EmpiricalRecord.Caishiliang caishiliang;
	private CaishiliangBean caishiliangBean;
	/**
	 * Passed to CaiShiLiangActivity unchanged and compared with "1" for the info screen.
	 */
	private String demonstrationUserType;

	public CustomerEmpiricallRecordAdapter(Context context, List<Caishiliang> list, String ID, String demonstrationUserType) {
		this.context = context;
		this.list = list;
		this.ID = ID;
		inflater = LayoutInflater.from(context);
		// The adapter subscribes to the default bus only while an approver selection is pending.
		this.demonstrationUserType = demonstrationUserType;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so each listener acts on this row's track, not on whatever a recycled view shows
		// later.
		final Caishiliang caishiliang = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_customerempiricalllist, null);
			viewHolder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
			viewHolder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
			viewHolder.textView_agree = (TextView) convertView.findViewById(R.id.textView_agree);
			viewHolder.textview_commit = (TextView) convertView.findViewById(R.id.textview_commit);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView_date.setText(caishiliang.DEMONSTRATION_DATE);
		viewHolder.textView_agree.setText(caishiliang.CHECK_NAME);
		viewHolder.textView_name.setText("采食量跟踪表");
		// Only tracks whose isLocal equals this literal show the commit view; INVISIBLE keeps the
		// view's layout space, so rows stay aligned.
		if ("是".equals(caishiliang.isLocal)) {
			viewHolder.textview_commit.setVisibility(View.VISIBLE);
		} else {
			viewHolder.textview_commit.setVisibility(View.INVISIBLE);
		}
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Local tracks are opened by their local _id; server tracks are opened by their
				// server ID, to the editor or the info screen depending on CHECK_NAME.
				if ("是".equals(caishiliang.isLocal)) {
					Intent detailIntent = new Intent(context, CaiShiLiangActivity.class);
					detailIntent.putExtra("_id", caishiliang._id);
					detailIntent.putExtra("szID", ID);
					detailIntent.putExtra("isLocal", true);
					detailIntent.putExtra("demonstrationUserType", demonstrationUserType);
					context.startActivity(detailIntent);
				} else {
					// CHECK_NAME must be non-null for server tracks, since equals is called on it.
					if (caishiliang.CHECK_NAME.equals("未检查")) {
						Intent detailIntent = new Intent(context, CaiShiLiangActivity.class);
						detailIntent.putExtra("ID", caishiliang.ID);
						detailIntent.putExtra("szID", ID);
						detailIntent.putExtra("isLocal", false);
						detailIntent.putExtra("demonstrationUserType", demonstrationUserType);
						context.startActivity(detailIntent);
					} else {
						Intent detailIntent = new Intent(context, CaiShiLiangInfoActivity.class);
						detailIntent.putExtra("ID", caishiliang.ID);
						detailIntent.putExtra("szID", ID);
						detailIntent.putExtra("isLocal", false);
						// "1" sends isCustomer false; any other value, null included, sends true.
						if ("1".equals(demonstrationUserType)) {
							detailIntent.putExtra("isCustomer", false);
						} else {
							detailIntent.putExtra("isCustomer", true);
						}

						context.startActivity(detailIntent);
					}

				}
			}
		});
		viewHolder.textview_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A track is submitted against the parent record's server ids, so while that
				// record itself is still local the user is told to submit it first.
				if (UnfinishCustomerEmpiricalListActivity.isLocal) {
					UIHelper.showToast(context, "请先提交实证记录！");
				} else {
					Intent intent = new Intent(context, SelectApproversActivity.class);
					intent.putExtra("arg_id", "");
					intent.putExtra("arg_name", "审批人");
					intent.putExtra("type_name", "9");
					intent.putExtra("notifyTYPE", "1");
					// register is called only when not yet subscribed, so repeated taps keep one
					// subscription; it lasts until a matching event arrives.
					if (!EventBus.getDefault().isRegistered(CustomerEmpiricallRecordAdapter.this)) {
						EventBus.getDefault().register(CustomerEmpiricallRecordAdapter.this);
					}
					context.startActivity(intent);
					// Set after startActivity, which returns before the chooser appears, so both
					// fields hold this row by the time the selection event arrives.
					caishiliangBean = getLocalData(caishiliang);
					CustomerEmpiricallRecordAdapter.this.caishiliang = caishiliang;
				}
			}
		});
		return convertView;
	}

	/**
	 * Sends the parent ids and user type from the static fields of
	 * UnfinishCustomerEmpiricalListActivity, the company id, the bean's sign and weight fields,
	 * and the auditor values from onEvent as strings (AUDITOR_NUM 2 becomes "2").
	 */
	private void saveFeedIntakeTrack(CaishiliangBean caishiliangBean, final Caishiliang caishiliang) {
		RequstClient.saveFeedIntakeTrack(UnfinishCustomerEmpiricalListActivity.ID, UnfinishCustomerEmpiricalListActivity.BASE_USER_ID,
				UnfinishCustomerEmpiricalListActivity.DEMONSTRATION_USER_TYPE, AppContext.getCompanyId(), caishiliangBean.SIGN_DATE, caishiliangBean.SIGN_PLACE,
				caishiliangBean.SIGN_PHOTO, caishiliangBean.EVERY_DAY_TOTAL_FEED_INTAKE, caishiliangBean.TOTAL_WEIGHT_OF_PIG, caishiliangBean.PROPORTION_OF_MATERIALS,
				caishiliangBean.EVERY_DAY_TOTAL_FEED_INTAKE_CO, caishiliangBean.TOTAL_WEIGHT_OF_PIG_CONTRAST, caishiliangBean.PROPORTION_OF_MATERIALS_CONTRA,
				caishiliangBean.CORPORATE_NAME_CONTRAST, caishiliangBean.EXPLAIN, IS_AUDITOR_CHANGE + "", AUDITOR_NUM + "", AUDITOR_IDS,
				new CustomResponseHandler((Activity) context, "正在提交...") {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {

						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = new JSONObject(content);
							String status = obj.getString("status");
							// "000" means accepted: the local work is deleted by the track's _id
							// and REFRESH_ACTION is broadcast with type "commit". "999" only shows
							// msg, and any other status does nothing.
							if ("000".equals(status)) {
								Utils.showToast((Activity) context, obj.getString("msg"));
								MyDaoHelper.newInstance((Activity) context).deleteOneWork(caishiliang._id);
								String actionString = UnfinishCustomerEmpiricalListActivity.REFRESH_ACTION;
								Intent intent = new Intent(actionString);
								intent.putExtra("type", "commit");
								context.sendBroadcast(intent);
							} else if ("999".equals(obj.getString("status"))) {
								Utils.showToast((Activity) context, obj.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError((Activity) context);
						}
					}

				});
	}

	/**
	 * Loads the stored LocalWork by the track's local _id and parses its JSON content; the row
	 * must exist, as getContext is called on the result.
	 */
	private CaishiliangBean getLocalData(Caishiliang caishiliang) {
		LocalWork localWork = MyDaoHelper.newInstance(context).getWorksById(caishiliang._id);
		Gson gson = new Gson();
		CaishiliangBean caishiliangBean = gson.fromJson(localWork.getContext(), CaishiliangBean.class);
		return caishiliangBean;
	}

	/**
	 * @param event 选择审批人
	 */
	public void onEvent(MyEvent event) {
		if (null != event) {
			// 审批人选择成功
			String approversType = "approvers_select";
			// Only approver selections whose extra[3] is "1", the value this adapter passes as
			// notifyTYPE, are handled; other events leave the subscription in place.
			if (approversType.equals(event.type) && !"".equals(event.extra[3]) && "1".equals(event.extra[3])) {
				// extra[0] and extra[1] must hold integer text, e.g. "1" and "2", or
				// Integer.valueOf throws NumberFormatException before the upload.
				IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());
				AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
				AUDITOR_IDS = event.extra[2].toString();
				LogUtil.d("CustomerEmpiricallRecordAdapter-》onEvent()", "IS_AUDITOR_CHANGE:" + IS_AUDITOR_CHANGE + ",AUDITOR_NUM:" + AUDITOR_NUM + ",AUDITOR_IDS:"
						+ AUDITOR_IDS);
				// Unsubscribing before the upload keeps a second selection event from submitting
				// the same track again.
				EventBus.getDefault().unregister(this);
				saveFeedIntakeTrack(caishiliangBean, caishiliang);
			}
		}
	}

	public final class ViewHolder {
		public TextView textView_name;
		public TextView textView_date;
		public TextView textView_agree;
		public TextView textview_commit;
	}
}
