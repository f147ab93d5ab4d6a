/*
 * Shows a distributor's archive as read-only text plus a list of main products. newInstance puts
 * the distributor id, the source id and the source type into the arguments, and onCreateView reads
 * them back before binding views and calling loadData. loadData sends them as request params, and
 * on success parses the body with DistributionBean.ParesJson into the bean field. updateUI then
 * fills the views from bean.data and builds a row adapter for the main product list. No status
 * code is checked; a null bean or a null data object simply leaves the views unchanged.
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
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.CustomerArchivesBean;
import com.evtemex.kf.bean.DistributionBean;
import com.evtemex.kf.bean.SalesSituation;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.wight.MyListView;
import com.loopj.android.http.RequestParams;

@SuppressLint("NewApi")
public class ServiceArchivesCheckedFragment extends Fragment {
	private TextView textview_service;//经销商名称
	private TextView textview_phone;//电话
	private TextView textview_address;//地址
	private TextView textview_type;//客户类型
	private TextView textview_iszhuanxiao;//是否专销
	private TextView textview_jingxiaoshangshuxing;//经销商属性
	private TextView textview_zhuxiaopinpai;//主销品牌
	private TextView textview_zongxiaoliang;//总销量
	private MyListView myListview;//主销产品
	private TextView textview_xiaoshouquyu;//销售区域
	private TextView textview_zhekouzhengce;//折扣政策

	/**
	 * These empty defaults remain only when there are no arguments; when arguments exist, a
	 * missing key makes Bundle.getString return null.
	 */
	private String BASE_USER_ID="";
	private String ID="";
	private String sourceType="";
	
	private CustomerArchivesBean customerArchivesBean;
	
	private View rootView;
	
	/**
	 * Rebuilt on every successful response, so the list always reflects the latest data.
	 */
	private CommonAdapter<SalesSituation.SalesObject> salesObjectCommonAdapter;
	/**
	 * Holds the last parsed response, and updateUI reads it from here rather than from a
	 * parameter.
	 */
	private DistributionBean bean;
	
	public static ServiceArchivesCheckedFragment newInstance(String BASE_USER_ID,String ID,String sourceType){
		ServiceArchivesCheckedFragment serviceArchivesCheckedFragment=new ServiceArchivesCheckedFragment();
		Bundle bundle=new Bundle();
		bundle.putString("BASE_USER_ID", BASE_USER_ID);
		bundle.putString("ID", ID);
		bundle.putString("sourceType", sourceType);
		serviceArchivesCheckedFragment.setArguments(bundle);
		return serviceArchivesCheckedFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_servicearchiveschecked, container, false);
		if(getArguments()!=null){
			BASE_USER_ID=getArguments().getString("BASE_USER_ID");
			ID=getArguments().getString("ID");
			sourceType=getArguments().getString("sourceType");
		}
		
		initViews();
		loadData();
		return rootView;
	}

	private void initViews(){
		textview_service=(TextView) rootView.findViewById(R.id.textview_service);
		textview_phone=(TextView) rootView.findViewById(R.id.textview_phone);
		textview_address=(TextView) rootView.findViewById(R.id.textview_address);
		textview_type=(TextView) rootView.findViewById(R.id.textview_type);
		textview_iszhuanxiao=(TextView) rootView.findViewById(R.id.textview_iszhuanxiao);
		textview_jingxiaoshangshuxing=(TextView) rootView.findViewById(R.id.textview_jingxiaoshangshuxing);
		textview_zhuxiaopinpai=(TextView) rootView.findViewById(R.id.textview_zhuxiaopinpai);
		textview_zongxiaoliang=(TextView) rootView.findViewById(R.id.textview_zongxiaoliang);
		myListview = (MyListView) rootView.findViewById(R.id.myListview);
		textview_xiaoshouquyu=(TextView) rootView.findViewById(R.id.textview_xiaoshouquyu);
		textview_zhekouzhengce=(TextView) rootView.findViewById(R.id.textview_zhekouzhengce);
	}
	 private void loadData() {
			CustomResponseHandler getHandler = new CustomResponseHandler(getActivity(), true){
				@Override
				public void onSuccess(int httpStatus, String json) {
					super.onSuccess(httpStatus, json);
					// The bean must be assigned before updateUI runs, since updateUI reads the
					// field.
					bean = DistributionBean.ParesJson(json);
					updateUI();
				}
			};
	        RequestParams params = new RequestParams();
	        // BASE_USER_ID is sent as distributorId and ID as sourceId, so the names on the server
	        // side differ from the argument keys.
	        params.put("distributorId", BASE_USER_ID);
	        params.put("sourceType", sourceType);
	        params.put("sourceId", ID);
	        RequstClient.getDistributorArchivesByDistributorId(params, getHandler);
	    }
	 private void updateUI() {
		 // Returning early leaves every view with its layout text when the parse yielded nothing
		 // usable.
		 if (bean == null || bean.data == null) {
	            return;
	        }
		 textview_service.setText(bean.data.DISTRIBUTOR_NAME);
			textview_phone.setText(bean.data.PHONE);
			textview_address.setText(bean.data.ADDRESS2);
			// USE_TYPE 1 to 3 maps to a label; any other code leaves the view unchanged.
			if("1".equals(bean.data.USE_TYPE)){
				textview_type.setText("适用客户");//1-适用客户,2-潜在客户,3-丢失客户
			}
			if("2".equals(bean.data.USE_TYPE)){
				textview_type.setText("潜在客户");//1-适用客户,2-潜在客户,3-丢失客户
			}
			if("3".equals(bean.data.USE_TYPE)){
				textview_type.setText("丢失客户");//1-适用客户,2-潜在客户,3-丢失客户
			}
			// Here "2", not "0", means no; other SALES_TYPE values leave the view unchanged.
			if("1".equals(bean.data.SALES_TYPE  )){
				textview_iszhuanxiao.setText("是");
			}
			if("2" .equals(bean.data.SALES_TYPE  )){
				textview_iszhuanxiao.setText("否");
			}
			// DISTRIBUTOR_TYPE codes 1 to 4 map to four labels, and unknown codes show the layout
			// text.
			if("1".equals(bean.data.DISTRIBUTOR_TYPE )){
				textview_jingxiaoshangshuxing.setText("直销商");
			}
			if("2".equals(bean.data.DISTRIBUTOR_TYPE  )){
				textview_jingxiaoshangshuxing.setText("服务站");
			}
			if("3".equals(bean.data.DISTRIBUTOR_TYPE  )){
				textview_jingxiaoshangshuxing.setText("零星客商");
			}
			if("4".equals(bean.data.DISTRIBUTOR_TYPE  )){
				textview_jingxiaoshangshuxing.setText("经销商");
			}
			textview_zhuxiaopinpai.setText(bean.data.DISTRIBUTION_BRAND);
			// The monthly unit is appended, so a MONTHLY_SALES of 120 shows as "120吨/月".
			textview_zongxiaoliang.setText(bean.data.MONTHLY_SALES+"吨/月");
			// Each row of mainProductList is drawn with swipemeeting_adapter_layout.
			salesObjectCommonAdapter = new CommonAdapter<SalesSituation.SalesObject>(getActivity(),bean.data.mainProductList,R.layout.swipemeeting_adapter_layout) {

				@Override
				public void convert(ViewHolder helper,SalesSituation.SalesObject item) {
					helper.setText(R.id.name,item.INVENTORY_NAME);
					helper.setText(R.id.spec,item.SPECIFICATIONS );
					helper.setText(R.id.num, item.ORDER_NUM);
				}
			};
			// Setting a new adapter replaces the rows from any earlier response.
			myListview.setAdapter(salesObjectCommonAdapter);
			// The sales area and the discount policy are shown as sent, with no mapping.
			textview_xiaoshouquyu.setText(bean.data.SALES_AREA);
			textview_zhekouzhengce.setText(bean.data.DISCOUNT_POLICY);
	 }
}
