/*
 * Lists customer demonstration records and sends a tapped row to the unfinished or finished detail
 * screen, passing the record's ids, name, start date and the adapter's demonstrationUserType as
 * intent extras. Each row also gets a commit handler that uploads the record's NewAddCustomerBean
 * through RequstClient.saveDemonstrationRecord. When the response passes the result check,
 * updateCaishiliangId rewrites the matching locally stored feed-intake tracks to the server's new
 * id. The record's local work is then deleted and a refresh broadcast is sent. The Context given
 * to the constructor is cast to Activity for the upload, so it must be one.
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
import com.evtemex.kf.activity.iwork.empirical.UnfinishCustomerEmpiricalListActivity;
import com.evtemex.kf.activity.iwork.empirical.finishCustomerEmpiricalListActivity;
import com.evtemex.kf.bean.CaishiliangBean;
import com.evtemex.kf.bean.CustomerEmpiricall.CustomerEmpiricallInfo.CustomerEmpiricallDetail;
import com.evtemex.kf.bean.NewAddCustomerBean;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.JsonParseUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerEmpiricallListAdapter extends BaseAdapter
{
	private Context		context;
	private List<CustomerEmpiricallDetail>	 list;
	private LayoutInflater		 inflater;
	private CommintEmoiricalBack mCommintEmoiricalBack;
	/**
	 * Kept as an int here; it becomes a string extra for the detail screens and is mapped to "1"
	 * or "2" for the upload.
	 */
	private  int demonstrationUserType;
	public CustomerEmpiricallListAdapter(Context context, List<CustomerEmpiricallDetail> list,int demonstrationUserType)
	{
		this.context = context;
		this.list = list;
		this.demonstrationUserType=demonstrationUserType;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		// A null list reports zero rows, so ListView asks getView for no position and the direct
		// list.get calls below are not reached.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Final so the click listeners created below act on this row's record, not on whatever a
		// recycled view shows later.
		final CustomerEmpiricallDetail customerEmpiricallDetail = list.get(position);
		ViewHolder viewHolder = null;
		// Views are recycled: a new row inflates the layout and caches its four TextViews in a
		// ViewHolder tag, while a reused row reads that holder back, so every field below must be
		// set again on each call.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_customerempiricalllist, null);
			viewHolder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
			viewHolder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
			viewHolder.textView_agree = (TextView) convertView.findViewById(R.id.textView_agree);
			viewHolder.textview_commit = (TextView) convertView.findViewById(R.id.textview_commit);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reset on every bind so a recycled row never carries a visible commit view over from
		// another use.
		viewHolder.textview_commit.setVisibility(View.INVISIBLE);
		viewHolder.textView_name.setText(customerEmpiricallDetail.CUSTOMER_NAME);
		viewHolder.textView_date.setText(customerEmpiricallDetail.DEMONSTRATION_START_DATE_SHOW);
		viewHolder.textView_agree.setText(customerEmpiricallDetail.CHECK_NAME);

		convertView.setOnClickListener(new OnClickListener()
		{
			@Override public void onClick(View v)
			{
				// Only a CHECK_NAME equal to this literal opens
				// UnfinishCustomerEmpiricalListActivity, which also receives the isLocal flag. Any
				// other value, null included, opens finishCustomerEmpiricalListActivity with the
				// same extras minus isLocal.
				if("未完成".equals(customerEmpiricallDetail.CHECK_NAME)){
					Intent detailIntent=new Intent(context, UnfinishCustomerEmpiricalListActivity.class);
					detailIntent.putExtra("ID", customerEmpiricallDetail.ID);
					detailIntent.putExtra("isLocal", customerEmpiricallDetail.isLocal);
					detailIntent.putExtra("CUSTOMER_NAME", customerEmpiricallDetail.CUSTOMER_NAME);
					detailIntent.putExtra("DEMONSTRATION_START_DATE", customerEmpiricallDetail.DEMONSTRATION_START_DATE_SHOW);
					detailIntent.putExtra("DEMONSTRATION_USER_ID", customerEmpiricallDetail.DEMONSTRATION_USER_ID);
					// The int goes in as a string extra (2 becomes "2"), so a receiver reading it
					// with getIntExtra would get its default instead.
					detailIntent.putExtra("DEMONSTRATION_USER_TYPE", demonstrationUserType+"");
					detailIntent.putExtra("BASE_USER_ID", customerEmpiricallDetail.BASE_USER_ID);
					context.startActivity(detailIntent);
				}else{
					Intent detailIntent=new Intent(context,finishCustomerEmpiricalListActivity.class);
					detailIntent.putExtra("ID", customerEmpiricallDetail.ID);
					detailIntent.putExtra("CUSTOMER_NAME", customerEmpiricallDetail.CUSTOMER_NAME);
					detailIntent.putExtra("DEMONSTRATION_START_DATE", customerEmpiricallDetail.DEMONSTRATION_START_DATE_SHOW);
					detailIntent.putExtra("DEMONSTRATION_USER_ID", customerEmpiricallDetail.DEMONSTRATION_USER_ID);
					detailIntent.putExtra("DEMONSTRATION_USER_TYPE", demonstrationUserType+"");
					detailIntent.putExtra("BASE_USER_ID", customerEmpiricallDetail.BASE_USER_ID);
					context.startActivity(detailIntent);
				}
			}
		});
		viewHolder.textview_commit.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v)
			{
				// Passes the row itself along with its bean, because the success path needs the
				// row's ID, DEMONSTRATION_USER_ID and local _id.
				commintEmoiricalCustomer(demonstrationUserType,customerEmpiricallDetail.addCustomerBean,customerEmpiricallDetail);
			}
		});

		return convertView;



	}

	public final class ViewHolder
	{
		public TextView textView_name;
		public TextView textView_date;
		public TextView textView_agree;
		public TextView textview_commit;
	}
    public void setCommintEmoiricalBackListener(CommintEmoiricalBack mCommintEmoiricalBack){
    	this.mCommintEmoiricalBack=mCommintEmoiricalBack;
    }

    public interface CommintEmoiricalBack{
    	public void CommintEmoiricalBackListener(int demonstrationUserType,NewAddCustomerBean mCustomerBean,CustomerEmpiricallDetail customerEmpiricallDetail);
    }

	/**
	 * Uploads a locally saved demonstration record. Once accepted it points stored feed-intake tracks
	 * at the id the server returned, deletes the local work and broadcasts a list refresh.
	 */
	private void commintEmoiricalCustomer(final int demonstrationUserType,NewAddCustomerBean mCustomerBean, final CustomerEmpiricallDetail customerEmpiricallDetail)
	{
		// The handler runs when saveDemonstrationRecord answers; it is built with context cast to
		// Activity, so any other Context throws ClassCastException here.
		CustomResponseHandler hander_certify = new CustomResponseHandler(((Activity) context), "正在提交...")
		{
			@Override public void onSuccess(int statusCode, String content)
			{
				super.onSuccess(statusCode, content);
				// The server's msg is shown before the result check, so the user sees it whether
				// or not local data then changes.
				UIHelper.showToast(context, JsonParseUtils.getString(content, "msg"));
				// A refused record keeps its local work, as AddCustomerEmoiricalActivity does.
				if (!JsonParseUtils.isErrorJSONResult(content)) {
					return;
				}

				// If the response has no "id", nothing is rewritten or deleted locally.
				String id="";
			    try {
				// A body that is not a JSON object also lands in the catch and returns before any
				// local change.
				JSONObject obj=new JSONObject(content);
				id=obj.getString("id");
			    } catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// Order matters: tracks are matched on the record's old ID first, the record's own
				// local work is removed by its _id next, and the broadcast comes last so receivers
				// refresh only after both local changes.
				updateCaishiliangId(customerEmpiricallDetail,id);
				MyDaoHelper.newInstance((Activity) context).deleteOneWork(customerEmpiricallDetail._id);
				context.sendBroadcast(new Intent("cim,dfxw.refreshcustomerempiricalist"));
		    }
		};

		RequestParams params=new RequestParams();
		// The customer's BASE_USER_ID is sent as "id"; any demonstrationUserType other than 1,
		// e.g. 0 or 3, is sent as "2".
		params.put("id",customerEmpiricallDetail.BASE_USER_ID);
		if(demonstrationUserType==1){
		params.put("demonstrationUserType","1");
		}
		else{
			params.put("demonstrationUserType","2");
		}
		params.put("companyId", AppContext.getCompanyId());
		// mCustomerBean must be non-null, since every remaining parameter is read from it under
		// the key shown.
		params.put("demonstrationPhoto",mCustomerBean.demonstrationPhoto);
		params.put("demonstrationDate",mCustomerBean.demonstrationDate);
		params.put("demonstrationPlace",mCustomerBean.demonstrationPlace);
		params.put("BREED_TYPE",mCustomerBean.BREED_TYPE);
		params.put("BREED_VARIETY",mCustomerBean.BREED_VARIETY);
		params.put("FEED_ID",mCustomerBean.FEED_ID);
		params.put("DAY_OLD",mCustomerBean.DAY_OLD);
		params.put("HEAD_NUM",mCustomerBean.HEAD_NUM);
		params.put("INITIAL_WEIGHT",mCustomerBean.INITIAL_WEIGHT);
		params.put("FEED_UNIT_PRICE",mCustomerBean.FEED_UNIT_PRICE);
		params.put("FRACTION_FEED_WEIGHT",mCustomerBean.FRACTION_FEED_WEIGHT);
		params.put("COMPANY_NAME_CONTRAST",mCustomerBean.COMPANY_NAME_CONTRAST);
		params.put("FEED_NAME_CONTRAST",mCustomerBean.FEED_NAME_CONTRAST);
		params.put("SPECIFICATIONS_CONTRAST",mCustomerBean.SPECIFICATIONS_CONTRAST);
		params.put("DAY_OLD_CONTRAST",mCustomerBean.DAY_OLD_CONTRAST);
		params.put("HEAD_NUM_CONTRAST",mCustomerBean.HEAD_NUM_CONTRAST);
		params.put("INITIAL_WEIGHT_CONTRAST",mCustomerBean.INITIAL_WEIGHT_CONTRAST);
		params.put("FEED_UNIT_PRICE_CONTRAST",mCustomerBean.FEED_UNIT_PRICE_CONTRAST);
		params.put("FRACTION_FEED_WEIGHT_CONTRAST",mCustomerBean.FRACTION_FEED_WEIGHT_CONTRAST);
		RequstClient.saveDemonstrationRecord(params,hander_certify);

	}
	/**
	 * Reads the local works returned for arguments 4 and 3 and parses each one's JSON content as a
	 * CaishiliangBean. Each bean whose ID and DEMONSTRATION_USER_ID both equal the record's gets
	 * the server id as its new ID and is written back as a rebuilt LocalWork. With no stored works
	 * or no match, nothing is written.
	 */
	private void updateCaishiliangId(CustomerEmpiricallDetail  customerEmpiricallDetail,String id){
		List<LocalWork> listWorks=MyDaoHelper.newInstance(context).getWorksByPageType(4,3);
		if (listWorks.size()>0){
			Gson gson = new Gson();
				for (LocalWork localWork : listWorks) {
					CaishiliangBean baobiaoBean = gson.fromJson(localWork.getContext(), CaishiliangBean.class);
					// The record's ID and DEMONSTRATION_USER_ID are the receivers of equals, so
					// both must be non-null; more than one bean can match, and each is rewritten.
					if (customerEmpiricallDetail.ID.equals(baobiaoBean.ID)&&customerEmpiricallDetail.DEMONSTRATION_USER_ID.equals(baobiaoBean.DEMONSTRATION_USER_ID)) {
						baobiaoBean.ID=id;
						LocalWork local = new LocalWork(AppContext.getUserId_2(),customerEmpiricallDetail.DEMONSTRATION_USER_ID, 4, 3,gson.toJson(baobiaoBean), customerEmpiricallDetail.CUSTOMER_NAME, -1, -1, customerEmpiricallDetail.ID,
								"-1", "-1");
						// Copying the stored row's id makes update target the work the bean was
						// read from.
						local.setId(localWork.getId());
						MyDaoHelper.newInstance(context).update(local);
					}
				}
		}

	}
}
