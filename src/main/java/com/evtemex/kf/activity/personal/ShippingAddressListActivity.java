/*
 * Lists the user's shipping addresses and lets one be picked, made default or deleted. The first
 * list response builds the adapter, and later responses refill it. Tapping a row posts that entry
 * on the EventBus and closes the screen. Default and delete go through the adapter's item
 * callbacks to their own requests, and each changes the local list only on status "000". The add
 * and update string events from NewShippingAddressActivity trigger a reload.
 */
package com.evtemex.kf.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.adapter.AddressAdapter;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.base.BaseDialog;
import com.evtemex.kf.bean.AddressBean;
import com.evtemex.kf.dialog.TextDialog;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * @Description: 收获地址列表
 */
public class ShippingAddressListActivity extends BaseActivityWithGsonHandler<AddressBean> {

	private ListView listView;
	private Button newBtn;
	
	private AddressAdapter adapter;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_shippingaddresslist;
	}

	@Override
	public void findView() {

		listView = (ListView) findViewById(R.id.listView);
		newBtn = (Button) findViewById(R.id.newBtn);
	}

	@Override
	public void findListener() {

		newBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opened without an ID extra, so that screen adds a new address.
				startActivity(new Intent(mContext, NewShippingAddressActivity.class));
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Posts the tapped adapter item as the event, then finishes the screen.
				EventBus.getDefault().post(adapter.getItem(position));
				back();
			}
		});
	}

	@Override
	public void findData() {
		super.findData();
		getHttpList();
	}

	private void getHttpList(){
		RequstClient.getReceivingAddressListByUserId(gsonResponseHander);
	}
	
	@Override
	public String getThisTitle() {
		return "收货地址列表";
	}

	@Override
	public AddressBean parseResponse(String response) {
		return mGson.fromJson(response, AddressBean.class);
	}

	@Override
	public void onSuccess(String status, AddressBean content) {
		// The first response creates the adapter with its item callbacks. Later ones, such as
		// reloads after an add or edit, reuse it and only replace its data.
		if(adapter == null){
			adapter = new AddressAdapter(mContext, content.data, R.layout.layout_item_shippingaddress,new AddressAdapter.ItemListener() {
				
				@Override
				public void setDelfault(int position, int id) {
					delfault(id);
					
				}
				
				@Override
				public void deletAddress(final int position, final int id) {
					// Deleting waits for confirmation in the dialog; position and id are final so
					// the listener can use them later.
					TextDialog textDialog = new TextDialog(mContext, "是否确认删除？", new BaseDialog.OkListener() {
						
						@Override
						public void comfir(String content) {
							
							delet(position, id);
							
						}
					});
					textDialog.setWidthAndHeight(getWindowManager()).show();

				}
			});
			
			listView.setAdapter(adapter);
		}else{
			adapter.clear();
			adapter.addDatas(content.data);
		}
	}
	
	
	private void delet(final int position,int id){
		RequstClient.deleteReceivingAddressById(id,
				new JsonObjectHandler(mContext, this) {

					@Override
					public void onSuccess(JSONObject response) {
						if (response.optString("status").equals(
								"000")) {
							
							// Only the local list is changed, by the index captured when the row
							// was tapped; nothing is fetched again from the server.
							adapter.getmDatas().remove(position);
							adapter.notifyDataSetChanged();
							
						} else {
							UIHelper.showToast(mContext,
									response.optString("msg"));
						}
					}
				});
	}
	
	private void delfault(final int id){
		RequstClient.setReceivingAddressIsDefaultById(
				AppContext.getCompanyId(), id,
				new JsonObjectHandler(mContext, this) {

					@Override
					public void onSuccess(JSONObject response) {
						if (response.optString("status").equals(
								"000")) {
							AddressBean.DataEntity defaultAddress = null;
							for (AddressBean.DataEntity mAddress : adapter.getmDatas()) {
								// Sets IS_DEFAULT to 1 on each row whose ID matches and to 0 on
								// all others; for example, with ids 3, 7, 9 and id 7, only row 7
								// gets 1.
								mAddress.IS_DEFAULT = mAddress.ID == id ? 1 : 0;
								if(mAddress.ID == id){
									defaultAddress = mAddress;
								}
							}
							adapter.notifyDataSetChanged();
							// defaultAddress is the last matching row, or null when no row
							// matched.
							EventBus.getDefault().post(defaultAddress);
						} else {
							UIHelper.showToast(mContext,
									response.optString("msg"));
						}
					}
				});
	}
	
	@Override
	public void onEvent(String event) {
		// Comparing from the literal side keeps a null event from failing, and any other string is
		// ignored.
		if("add_address_ok".equals(event) || "update_address_ok".equals(event)) {
			getHttpList();
		}
	}
}
