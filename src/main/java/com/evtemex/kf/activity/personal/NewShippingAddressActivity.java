/*
 * Adds or edits a shipping address: an ID extra of 0 means add, and any other value is the id to
 * update. Tapping the area row opens AreaActivity. The Address it posts arrives in onEvent and is
 * kept in the address field. Submit needs both the detail text and that stored Address, then sends
 * the add or the update request. On status "000" it posts a string event that the list screen
 * reloads on, and it shows the server message in every case.
 */
package com.evtemex.kf.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseActivityWithAsync;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.IntentUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * @Description: 新增或编辑收获地址
 */
public class NewShippingAddressActivity extends BaseActivityWithAsync {

	private RelativeLayout selec_province;
	private TextView shengshiqu;
	private EditText address_detail;
	private Button submit;
	
	public static final String ID = "id";
	public static final String ADDRESS = "address";
	
	private int id;
	
	private String mAddress;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_newshippingaddress;
	}

	@Override
	public void findView() {
		selec_province = (RelativeLayout) findViewById(R.id.selec_province);
		shengshiqu = (TextView) findViewById(R.id.shengshiqu);
		address_detail = (EditText) findViewById(R.id.address_detail);
		submit = (Button) findViewById(R.id.submit);
		
	}

	@Override
	public void findData() {
		id = getIntent().getIntExtra(ID, 0);
		mAddress = getIntent().getStringExtra(ADDRESS);
		// An ADDRESS extra only fills the area label; the address field stays null, so submitting
		// still asks for an area to be picked.
		if(!TextUtils.isEmpty(mAddress)){
			shengshiqu.setText(mAddress);
		}
		
	}

	@Override
	public void findListener() {

		selec_province.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.startActivity(mContext, AreaActivity.class);
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitAddress();
			}
		});

	}

	private void submitAddress(){
		
		// The detail text is checked before the area, so when both are missing only the detail
		// prompt appears.
		if (CheckUtil.isNull(address_detail)) {
			UIHelper.showToast(mContext, "请输入详细地址");
		}else if (address == null) {
			UIHelper.showToast(mContext, "请选择省市区");
		}else{
			
			// id is 0 when the ID extra was missing, which selects the add request.
			if(id == 0){
				RequstClient
				.addReceivingAddress(
						AppContext.getCompanyId(),
						address.province_id,
						address.city_id,
						address.district_id,
						CheckUtil.text(address_detail),
						new JsonObjectHandler(mContext, this) {

							@Override
							public void onSuccess(JSONObject response) {
								if(response.optString("status").equals("000")){
									
									EventBus.getDefault()
											.post("add_address_ok");
								}

								// The server message is shown whether or not the status was "000".
								UIHelper.showToast(mContext,
										response.optString("msg"));
							}
						});	
			}else{
				RequstClient
				.updateReceivingAddressById(
						id,
						AppContext.getCompanyId(),
						address.province_id,
						address.city_id,
						address.district_id,
						CheckUtil.text(address_detail),
						new JsonObjectHandler(mContext, this) {

							@Override
							public void onSuccess(JSONObject response) {
								if(response.optString("status").equals("000")){
									
									EventBus.getDefault()
											.post("update_address_ok");
								}

								UIHelper.showToast(mContext,
										response.optString("msg"));
							}
						});
			}

		}
		
	}
	@Override
	public String getThisTitle() {
		// A non-zero id, taken from the ID extra, gives the edit title.
		return id == 0 ? "新增收货地址" : "编辑收货地址";
	}

	/**
	 * Set only by onEvent; it stays null until an area is picked, which submitAddress checks
	 * before sending.
	 */
	private AreaActivity.Address address;

	// Receives the area chosen in AreaActivity
	public void onEvent(AreaActivity.Address address) {

		// A null event is ignored, so an earlier pick is kept.
		if (address != null) {
			this.address = address;
			shengshiqu.setText(address.toString());
		}
	}
}
