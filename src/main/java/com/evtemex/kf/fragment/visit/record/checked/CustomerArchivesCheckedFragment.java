/*
 * Shows one customer's archive as read-only text. The customer id comes from the fragment
 * arguments, and the base user id comes from the hosting activity's intent extra "BASE_USER_ID".
 * Both are sent with the fixed value "2" in an async request. The response's "status" decides the
 * outcome: "000" parses the whole body with Gson and fills the views, "999" shows the server's
 * "msg" in a toast, and any other status does nothing. Any exception in parsing or filling the
 * views shows a parse-error toast.
 */
package com.evtemex.kf.fragment.visit.record.checked;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.CustomerArchivesBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CustomerArchivesCheckedFragment extends Fragment {
	private View rootView;
	/**
	 * Stays null if the fragment was created without arguments, and is sent as is.
	 */
	private String id;
	private TextView textview_customername;//客户名称
	private TextView textview_phone;//联系方式
	private TextView textview_address;//地址
	private TextView textview_type;//客户类型
	private TextView textview_jingxiaoshang;//所属经销商
	private TextView textview_jingxiaoshangphone;//经销商联系方式

	private TextView textview_customertype;//客户猪类型
	private TextView textview_ylzl;//用料总量
	private TextView textview_gsxl;//公司销量
	private TextView textview_zdyllname;//主打原料
	private TextView textview_zdyllprice;//主打原料价格
	private TextView textview_zq;//账期
	private TextView textview_sfsz;//是否试征
	private TextView textview_sfsfyh;//是否示范农户
	
	private CustomerArchivesBean customerArchivesBean;
	
	/**
	 * The id is stored in the arguments Bundle rather than a field so that it survives when the
	 * system recreates the fragment.
	 */
	public static CustomerArchivesCheckedFragment newInstance(String id){
		CustomerArchivesCheckedFragment customerArchivesCheckedFragment=new CustomerArchivesCheckedFragment();
		Bundle bundle=new Bundle();
		bundle.putString("ID", id);
		customerArchivesCheckedFragment.setArguments(bundle);
		return customerArchivesCheckedFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_customerarchiveschecked, container, false);
		// A fragment built without newInstance has no arguments, so this check leaves id null
		// instead of throwing.
		if(getArguments()!=null){
			id=getArguments().getString("ID");
		}
		// The views must be bound before the request starts, because the callback writes to these
		// fields.
		initViews();
		getCustomerArchivesByCustomerId();
		return rootView;
	}

	private void initViews(){
		textview_customername=(TextView) rootView.findViewById(R.id.textview_customername);
		textview_phone=(TextView) rootView.findViewById(R.id.textview_phone);
		textview_address=(TextView) rootView.findViewById(R.id.textview_address);
		textview_type=(TextView) rootView.findViewById(R.id.textview_type);
		textview_jingxiaoshang=(TextView) rootView.findViewById(R.id.textview_jingxiaoshang);
		textview_jingxiaoshangphone=(TextView) rootView.findViewById(R.id.textview_jingxiaoshangphone);
		textview_customertype=(TextView) rootView.findViewById(R.id.textview_customertype);
		textview_ylzl=(TextView) rootView.findViewById(R.id.textview_ylzl);
		textview_gsxl=(TextView) rootView.findViewById(R.id.textview_gsxl);
		textview_zdyllname=(TextView) rootView.findViewById(R.id.textview_zdyllname);
		textview_zdyllprice=(TextView) rootView.findViewById(R.id.textview_zdyllprice);
		textview_zq=(TextView) rootView.findViewById(R.id.textview_zq);
		textview_sfsz=(TextView) rootView.findViewById(R.id.textview_sfsz);
		textview_sfsfyh=(TextView) rootView.findViewById(R.id.textview_sfsfyh);
	}

	private void getCustomerArchivesByCustomerId(){
		// The host activity's intent must carry "BASE_USER_ID"; getActivity is non-null here
		// because this runs during onCreateView.
		RequstClient.getCustomerArchivesByCustomerId(getActivity().getIntent().getStringExtra("BASE_USER_ID"), "2", id, new CustomResponseHandler(getActivity()){
			@Override
			public void onSuccess(int httpStatus, Header[] heads, String content) {
				super.onSuccess(httpStatus, heads, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson=new Gson();
					// "status" is read from the raw JSON first, and the body is parsed with Gson
					// only on "000".
					if("000".equals(obj.getString("status"))){
						// Keeps the last successful response.
						customerArchivesBean=gson.fromJson(content, CustomerArchivesBean.class);
						CustomerArchivesBean.DataEntity dataEntity=customerArchivesBean.data;
						initViewData(dataEntity);
					}else if("999".equals(obj.getString("status"))){
						Utils.showToast(getActivity(), obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(getActivity());
				}
			}
		});
	}
	
	/**
	 * Copies the entity's fields into the views, turning code values into labels and adding units
	 * to quantities.
	 */
	private void initViewData(CustomerArchivesBean.DataEntity dataEntity) {
		textview_customername.setText(dataEntity.CUSTOMER_NAME);
		textview_phone.setText(dataEntity.PHONE);
		textview_address.setText(dataEntity.ADDRESS2);
		// A USE_TYPE outside 1 to 3 leaves the view with its layout text.
		if("1".equals(dataEntity.USE_TYPE)){
			textview_type.setText("使用客户");//1-使用客户,2-潜在客户,3-丢失客户
		}
		if("2".equals(dataEntity.USE_TYPE)){
			textview_type.setText("潜在客户");//1-使用客户,2-潜在客户,3-丢失客户
		}
		if("3".equals(dataEntity.USE_TYPE)){
			textview_type.setText("丢失客户");//1-使用客户,2-潜在客户,3-丢失客户
		}
		
		textview_jingxiaoshang.setText(dataEntity.DISTRIBUTOR_NAME);
		textview_jingxiaoshangphone.setText(dataEntity.DISTRIBUTOR_PHONE);
		// The feed type and the breeding scale are shown on two lines of one view.
		textview_customertype.setText(dataEntity.FEED_TYPE+"\n"+dataEntity.BREEDING_SCALE);
		// The monthly unit is appended, so a TOTAL_MATERIALS of 30 shows as "30吨/月".
		textview_ylzl.setText(dataEntity.TOTAL_MATERIALS+"吨/月");
		textview_gsxl.setText(dataEntity.COMPANY_SALES+"吨/月");
		textview_zdyllname.setText(dataEntity.MAX_MATERIALS_PRODUCT_NAME);
		// The price gets a per-bag unit in yuan.
		textview_zdyllprice.setText(dataEntity.MAX_MATERIALS_PRODUCT_UNIT_PRI+"元/包");
		// Concatenating with "" turns the value into text, so setText receives a CharSequence
		// whatever the field's type.
		textview_zq.setText(dataEntity.ACCOUNT_PERIOD+"");
		// "1" shows 是 and "0" shows 否; any other value leaves the layout text, and the same rule
		// holds for MODEL_HOUSEHOLD below.
		if("1".equals(dataEntity.EMPIRICAL)){
			textview_sfsz.setText("是");
		}
		if("0".equals(dataEntity.EMPIRICAL)){
			textview_sfsz.setText("否");
		}
		if("1".equals(dataEntity.MODEL_HOUSEHOLD)){
			textview_sfsfyh.setText("是");
		}
		if("0".equals(dataEntity.MODEL_HOUSEHOLD)){
			textview_sfsfyh.setText("否");
		}
	}
}
