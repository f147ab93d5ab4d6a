/*
 * Shows and edits one dealer's archive record in two modes chosen by the constructor's type: an
 * empty form for a new dealer (NEW_DEALERINPUT), or a record loaded from the server for a sign-in
 * agenda (CHAT_MEETING). In the loaded mode, loadata fetches the record, and updateUI fills the
 * fields, locks them as needed and builds the main-product swipe list. Clicks and dialogs update
 * the shared fields useType, attributtsId, the area ids and list. The host later calls getDatas,
 * which validates the form through checkData, writes the values into a DistrbutionInfo and passes
 * it to the host activity's DealerArchiversCallBack.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.personal.AreaActivity;
import com.evtemex.kf.adapter.SwipeMeetingAdapter;
import com.evtemex.kf.base.BaseDialog;
import com.evtemex.kf.base.BaseFragmentWithEventBus;
import com.evtemex.kf.bean.DistrbutionAttrbuteBean;
import com.evtemex.kf.bean.DistributionBean;
import com.evtemex.kf.bean.SalesSituation;
import com.evtemex.kf.db.SQLOpearteImpl;
import com.evtemex.kf.dialog.SalesSituationDialog;
import com.evtemex.kf.dialog.SelectDistDialog;
import com.evtemex.kf.dialog.TextDialog;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MySwipeMenuListView;
import com.evtemex.kf.wight.swipelistview.SwipeMenu;
import com.evtemex.kf.wight.swipelistview.SwipeMenuCreator;
import com.evtemex.kf.wight.swipelistview.SwipeMenuItem;
import com.evtemex.kf.wight.swipelistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ValidFragment")
public class ChatMeetingDealerArchivesFragment extends BaseFragmentWithEventBus implements View.OnClickListener {

    private LinearLayout ll_sykh,ll_qzkh,ll_dskh,ll_mainproductfirstdata;
    private TextView text_sykh,text_qzkh,text_dskh;
    private EditText  jxs_name,jxs_phone,jxs_adress;
    private EditText edit_totalxl;//总销量
    private MySwipeMenuListView mSwipeMenuListView;
    private EditText edit_saleArea;//销售区域
    private EditText edit_zk;     //折扣
    private EditText edit_zxpp;//主销品牌
    private CheckBox cb_iszx;//是否主销
    private RelativeLayout rl_khlx;//客户类型
    private TextView text_sx; //客户类型
    private String areaId;
    private String cityId;
    private String provinceId;
    private SwipeMeetingAdapter mSwipeMeetingAdapter;
    private TextView  location;
    private ImageView img_addicon;
    private String distributionName,distributionPhone,distributionAdress,distributionPCA;
    private String totalSale;
    private String saleArea;
    private String zk,mianbrand;
    private List<SalesSituation.SalesObject> list; //主销售品列表
    private DistributionBean  bean;
    private DistributionBean.DistrbutionInfo data;
    /**
     * Public static but not final; onCreateView, SwipeMeetingListviewInit and getDatas compare the
     * type field against these two values.
     */
    public static int NEW_DEALERINPUT = 17;
    public static int CHAT_MEETING = 18;
    
    private RelativeLayout rl_selectaddress;
    private View rootView;
    private int attributtsId;
    /**
     * Position n-1 holds the label for distributor type id n, which getDistrbutAttrbute assigns 1
     * to 4; updateUI reads this array with the same n-1 offset.
     */
    private String[] attributtes = new String[]{"直销商", "服务站", "零星客商","经销商"};
    private SelectDistDialog mDialog;
    private int type;//NEW_DEALERINPUT 或 CHAT_MEETING
    private String manageId;
    private RelativeLayout rl_selectzx;
    private TextDialog mTextDialog;
    private String sourceType,sourceId;
    private DistrbutionAttrbuteBean selectDistrionBean;
    /**
     * Set by checkData: 1 when the checkbox is ticked, otherwise 2. getDatas sends it as
     * SALES_TYPE.
     */
    private int iszx;
    /**
     * Customer usage type, 1 to 3, set by the three ll_* rows in onClick; stays 0 until one of
     * them is clicked.
     */
    private int useType;
    private String distributorId;
    private SalesSituationDialog mSituationDialog;
    private boolean editAble;
    private ArrayList<SalesSituation.SalesObject> updateProducts,addProducts,delProducts;
    private String updatemainsaleJson,addmainsaleJson,delmainsaleJson;
    
    /**
     * Implemented by the host activity. onAttach casts the activity to this type, and getDatas
     * hands the assembled record to it.
     */
    public interface DealerArchiversCallBack{
    	void DealerArchiversDataCallBack(DistributionBean.DistrbutionInfo status);
    	
    }
    
    private DealerArchiversCallBack mArchiversCallBack;
    
    /**
     * Leaves type at 0, which matches neither mode, so onCreateView then skips both the product
     * list setup and the load.
     */
    public ChatMeetingDealerArchivesFragment(){
    }

    /**
     * 
     * @param distributorId  经销商Id
     * @param type  NEW_DEALERINPUT: 新增经销商资料进来   CHAT_MEETING: 签到议程进入
     * @param editAble 是否可编辑
     */
    @SuppressLint("ValidFragment")
	public ChatMeetingDealerArchivesFragment(String distributorId,int type,String manageId,String sourceType,String sourceId,boolean editAble){
    	// Only stores the arguments; views are looked up and data is loaded later, in
    	// onCreateView.
    	this.distributorId = distributorId;
    	this.type = type;
    	this.manageId = manageId;
    	this.sourceType = sourceType;
    	this.sourceId = sourceId;
    	this.editAble = editAble;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_chat_meeting_dealer_archives,container, false);
		// initView must run before setListeners and the mode branch, because both use the views it
		// finds and the lists it creates.
		initView();
		setListeners();
		// A new dealer starts with the empty-list placeholder and a local list. A meeting record
		// instead loads from the server, and the list is built once the response arrives.
		if(NEW_DEALERINPUT == type){
			ll_mainproductfirstdata.setVisibility(View.VISIBLE);
			SwipeMeetingListviewInit();
		}else if(CHAT_MEETING == type){
			ll_mainproductfirstdata.setVisibility(View.GONE);
			loadata();
		}
        
		return rootView;
	}

    private void initView() {
        jxs_name = (EditText) rootView.findViewById(R.id.jxs_name);
        jxs_phone = (EditText) rootView.findViewById(R.id.jxs_phone);
        jxs_adress = (EditText) rootView.findViewById(R.id.jxs_adress);
        ll_sykh = (LinearLayout) rootView.findViewById(R.id.ll_sykh);
        ll_qzkh = (LinearLayout) rootView.findViewById(R.id.ll_qzkh);
        ll_dskh = (LinearLayout) rootView.findViewById(R.id.ll_dskh);
        text_sykh =(TextView)rootView.findViewById(R.id.text_sykh);
        text_qzkh =(TextView)rootView.findViewById(R.id.text_qzkh);
        text_dskh =(TextView)rootView.findViewById(R.id.text_dskh);
        cb_iszx = (CheckBox)rootView.findViewById(R.id.agress_btn);
        rl_khlx = (RelativeLayout)rootView.findViewById(R.id.rl_khlx);
        edit_zxpp = (EditText)rootView.findViewById(R.id.edit_zxpp);
        edit_totalxl = (EditText)rootView.findViewById(R.id.edit_totalxl);
        mSwipeMenuListView = (MySwipeMenuListView) rootView.findViewById(R.id.xListView);
        edit_saleArea = (EditText)rootView.findViewById(R.id.edit_saleArea);
        edit_zk = (EditText)rootView.findViewById(R.id.edit_zk);
        text_sx = (TextView)rootView.findViewById(R.id.jxs_sx);
        rl_selectaddress = (RelativeLayout)rootView.findViewById(R.id.rl_shaddress);
        location = (TextView)rootView.findViewById(R.id.ssq);
        ll_mainproductfirstdata = (LinearLayout) rootView.findViewById(R.id.ll_firstdata);
        img_addicon = (ImageView)rootView.findViewById(R.id.img_add);
        rl_selectzx = (RelativeLayout)rootView.findViewById(R.id.rl_selectzx);
        // Created here so the list exists before any dialog callback, menu action or load response
        // writes into it.
        list = new ArrayList<SalesSituation.SalesObject>();
        updateProducts = new ArrayList<SalesSituation.SalesObject>();
        addProducts = new ArrayList<SalesSituation.SalesObject>();
        delProducts = new ArrayList<SalesSituation.SalesObject>();
    }
    
    
    private void setListeners(){
        ll_sykh.setOnClickListener(this);
        ll_qzkh.setOnClickListener(this);
        ll_dskh.setOnClickListener(this);
        rl_khlx.setOnClickListener(this);
        rl_selectaddress.setOnClickListener(this);
        img_addicon.setOnClickListener(this);
		
       // Menu index 0 edits, 1 adds and 2 deletes, matching the order in which initSwipeMenu adds
       // the items.
       mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
					// When the fragment is read-only, every swipe action is ignored here.
					// setEditAble only changes focus, so this check is what blocks edits.
					if(!editAble){
						return;
					}
					final SalesSituation.SalesObject salesObject = list.get(position);
					switch (index) {
						case 0:
							mSituationDialog = new SalesSituationDialog(getActivity(),"",salesObject,1,manageId,distributorId);
							mSituationDialog.setCallBackListener(new SalesSituationDialog.ConfirmDialogCallBack() {
								@Override
								public void ConfirmObjectCallBack(SalesSituation.SalesObject object) {
									// The edited object replaces the old entry but is appended at
									// the end, so an edited row moves to the bottom of the list.
									list.remove(salesObject);
									list.add(object);
									mSwipeMeetingAdapter.notifyDataSetChanged();
									mSituationDialog.dismiss();
								}
							});
							mSituationDialog.show();
							break;
						case 1:
							mSituationDialog = new SalesSituationDialog(getActivity(),"",null,1,manageId,distributorId);
							mSituationDialog.setCallBackListener(new SalesSituationDialog.ConfirmDialogCallBack() {
								@Override
								public void ConfirmObjectCallBack(SalesSituation.SalesObject object) {
									Log.d("zd","object Id ="+object.PRODUCT_ID);
									// DeleteRepeat counts existing rows with the same product id.
									// Any match rejects the new row with a toast and leaves the
									// dialog open.
									int repeatnum = DeleteRepeat(object.PRODUCT_ID);
									if(repeatnum > 0){
										UIHelper.showToast(mContext,"该数据已存在，请勿重复添加");
									}else{
										list.add(object);
										mSwipeMeetingAdapter.notifyDataSetChanged();
										mSituationDialog.dismiss();
									}
								}
							});
							mSituationDialog.show();
							break;
		                case 2:
		                    mTextDialog = new TextDialog(getActivity(),"是否确定删除该条记录？",new BaseDialog.OkListener() {
		                    	@Override
		                    	public void comfir(String textcontent) {
		                    		// Removes by the swiped position captured when the menu was
		                    		// clicked. Emptying the list brings back the placeholder row.
		                    		list.remove(position);
		                    		mSwipeMeetingAdapter.notifyDataSetChanged();
		                    		if(list.size() == 0){
		                				ll_mainproductfirstdata.setVisibility(View.VISIBLE);
		                    		}
		                    	}
							});
		                    mTextDialog.setWidthAndHeight(getActivity().getWindowManager()).show();
		                    break;
						default:
							break;
						}

					}


		});
    }

    @Override
    public void onClick(View view) {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.xuanzhong);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (view.getId()) {
        case R.id.rl_shaddress:
            IntentUtil.startActivity(getActivity(), AreaActivity.class);
            break;
        case R.id.ll_sykh:
            // The three usage-type rows act as a single-choice group: the tapped one gets the
            // check mark, the other two are cleared, and useType records 1, 2 or 3.
            text_sykh.setCompoundDrawables(drawable, null, null, null);
            text_qzkh.setCompoundDrawables(null, null, null, null);
            text_dskh.setCompoundDrawables(null, null, null, null);
            useType = 1;
            break;
        case R.id.ll_qzkh:
            text_sykh.setCompoundDrawables(null, null, null, null);
            text_qzkh.setCompoundDrawables(drawable, null, null, null);
            text_dskh.setCompoundDrawables(null, null, null, null);
            useType = 2;
            break;
        case R.id.ll_dskh:
            text_sykh.setCompoundDrawables(null, null, null, null);
            text_qzkh.setCompoundDrawables(null, null, null, null);
            text_dskh.setCompoundDrawables(drawable, null, null, null);
            useType = 3;
            break;
        case R.id.rl_khlx: // 客户类型
            // The dialog receives the previously chosen bean so it can show the current choice.
            // Its callback stores the new name, id and bean.
            mDialog = new SelectDistDialog(getActivity(), getDistrbutAttrbute(attributtes),selectDistrionBean);
            mDialog.setDistrbutionAttrbutListener(new SelectDistDialog.DistrbutionAttrbutInterface() {
				@Override
				public void getCondition(DistrbutionAttrbuteBean currentAttrbutes) {
					text_sx.setText(currentAttrbutes.name);
					attributtsId = currentAttrbutes.id;
					selectDistrionBean = currentAttrbutes;
					}
			});
            mDialog.show();
            break;
        case R.id.img_add:
            mSituationDialog = new SalesSituationDialog(getActivity(),"",null,1,manageId,distributorId);
            mSituationDialog.setCallBackListener(new SalesSituationDialog.ConfirmDialogCallBack() {
				@Override
				public void ConfirmObjectCallBack(SalesSituation.SalesObject object) {
					// Adds from the icon also record the object in addProducts and hide the empty
					// placeholder. This path does not run the duplicate check that the swipe "add"
					// item uses.
					list.add(object);
					addMainProducts(object);
					ll_mainproductfirstdata.setVisibility(View.GONE);
					mSwipeMeetingAdapter.notifyDataSetChanged();
					mSituationDialog.dismiss();
				}
			});
            mSituationDialog.show();
            break;

        default:
            break;
        }
    }
    
    private void loadata(){
    	// The handler is constructed with true as its second argument. On success it parses the
    	// body into bean and refreshes the form on the callback.
    	CustomResponseHandler handler = new CustomResponseHandler(getActivity(),
				true){
			@Override
			public void onSuccess(int statusCode,  String content) {
				super.onSuccess(statusCode, content);
				bean = DistributionBean.ParesJson(content);
				updateUI();
			}
		};
		
        RequestParams params = new RequestParams();
        // The record is looked up by distributor id together with the source type, source id and
        // the current company id.
        params.put("distributorId", distributorId);     //客商id	
        params.put("sourceType", sourceType);
        params.put("sourceId", sourceId);
        params.put("companyId", AppContext.getCompanyId());
        RequstClient.getDistributorArchivesByDistributorId(params, handler );

    }
    
    private void updateUI(){
		if(bean == null){
			// A null bean, for example when the body could not be parsed, only shows a failure
			// toast and leaves the form as it is.
			UIHelper.showToast(getActivity(), "操作失败");
		}else{
			Log.d("zd", "IS_REGISTER== "+bean.data.IS_REGISTER);
			// IS_REGISTER 100 locks the identity fields. setEditAble, called later in this method,
			// sets them again and keeps them locked for IS_REGISTER 100.
			if(bean.data.IS_REGISTER == 100){
				jxs_name.setEnabled(false);
				jxs_phone.setEnabled(false);
				jxs_adress.setEnabled(false);
				rl_selectaddress.setEnabled(false);
			}else{
				jxs_name.setEnabled(true);
				jxs_phone.setEnabled(true);
				jxs_adress.setEnabled(true);
				rl_selectaddress.setEnabled(true);
			}
			jxs_name.setText(bean.data.DISTRIBUTOR_NAME);
			jxs_phone.setText(bean.data.PHONE);
			jxs_adress.setText(bean.data.ADDRESS);
			// performClick runs onClick for the matching row, which restores both the check mark
			// and the useType field. Any other USE_TYPE leaves them unset.
			if("1".equals(bean.data.USE_TYPE))
				 ll_sykh.performClick();
			else if("2".equals(bean.data.USE_TYPE))
				 ll_qzkh.performClick();
			else if("3".equals(bean.data.USE_TYPE))
				 ll_dskh.performClick();

			
			// Only the string "1" ticks the main-sales box. This mirrors checkData, which writes 1
			// for ticked and 2 for unticked.
			if("1".equals(bean.data.SALES_TYPE)){
				cb_iszx.setChecked(true);
			}else{
				cb_iszx.setChecked(false);
			}
			
            // Type ids are 1-based, so id n shows attributtes[n-1]. For example, "3" shows
            // attributtes[2]. An id of 0 is shown as attributtes[0] instead of indexing -1.
            if (bean.data.DISTRIBUTOR_TYPE != null) {
                attributtsId = Integer.valueOf(bean.data.DISTRIBUTOR_TYPE);
                if (Integer.valueOf(bean.data.DISTRIBUTOR_TYPE) == 0) {
					text_sx.setText(attributtes[Integer.valueOf(bean.data.DISTRIBUTOR_TYPE)]);
				}else{
					text_sx.setText(attributtes[Integer.valueOf(bean.data.DISTRIBUTOR_TYPE)-1]);
				}
            }
            // The province, city and area ids are resolved against the local area table. Only when
            // all three resolve are the ids stored and the joined names shown; otherwise the
            // previous ids and label remain.
            SQLOpearteImpl.Area province_area = SQLOpearteImpl.newInstance().checkOnePlaceById(bean.data.PROVINCE);
            SQLOpearteImpl.Area city_area = SQLOpearteImpl.newInstance().checkOnePlaceById(bean.data.CITY);
            SQLOpearteImpl.Area area_area = SQLOpearteImpl.newInstance().checkOnePlaceById(bean.data.AREA);
            if (province_area != null && city_area != null && area_area != null) {
            	provinceId =  bean.data.PROVINCE+"";
            	cityId =  bean.data.CITY+"" ;
            	areaId =  bean.data.AREA+"";
            	location.setText(province_area.areaName+city_area.areaName+area_area.areaName);
            }
            edit_zxpp.setText(bean.data.DISTRIBUTION_BRAND);
            edit_totalxl.setText(bean.data.MONTHLY_SALES);
			edit_saleArea.setText(bean.data.SALES_AREA);
			edit_zk.setText(bean.data.DISCOUNT_POLICY);
			// Both calls read bean.data, so they must stay after the null check.
			// SwipeMeetingListviewInit fills the product list from bean.data.mainProductList.
			setEditAble();
			SwipeMeetingListviewInit();
		}
    }
    
	private List<DistrbutionAttrbuteBean> getDistrbutAttrbute(String attr[]) {
		List<DistrbutionAttrbuteBean> list = new ArrayList<DistrbutionAttrbuteBean>();
		for (int i = 0; i < attr.length; i++) {
			DistrbutionAttrbuteBean dabean =new DistrbutionAttrbuteBean();
			// Ids start at 1, so the first label gets id 1 and the fourth gets id 4. updateUI
			// relies on this when it subtracts 1.
			dabean.id = (i+1);
			dabean.name = attr[i];
			dabean.isSelected = false;
			list.add(dabean);
		}
		return list;
	}
	
	/**
	 * 接收选择的省市区
	 */
	public void onEvent(AreaActivity.Address bean) {
		// Handles the address chosen in AreaActivity, which onClick opens from the address row. It
		// stores the three ids that getDatas later parses as integers.
		if (bean != null) {
			provinceId = bean.province_id+"";
			cityId = bean.city_id+"" ;
			areaId = bean.district_id+"";
			location.setText(bean.toString());
		}
	}

	// 初始化主销产品列表
	private void SwipeMeetingListviewInit() {
		// The menu creator is installed before the adapter. In meeting mode this method requires
		// bean to be loaded, because it reads bean.data.mainProductList.
		initSwipeMenu();
		mSwipeMeetingAdapter = new SwipeMeetingAdapter(getActivity(), 1);
		// Clearing first means a second call rebuilds the list instead of appending to it. In
		// new-dealer mode the list simply stays empty.
		list.clear();
		if(CHAT_MEETING == type){
			list.addAll(bean.data.mainProductList);
			if (list.size() == 0) {
				ll_mainproductfirstdata.setVisibility(View.VISIBLE);
			}
		}
		mSwipeMeetingAdapter.addAll(list);
		mSwipeMenuListView.setAdapter(mSwipeMeetingAdapter);
	}
	
	private void initSwipeMenu() {
		// Builds three equal 70dp items in the same color. Their insertion order defines the
		// indexes 0, 1 and 2 that the menu click listener switches on.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 修改
				SwipeMenuItem updateItem = new SwipeMenuItem(getActivity());
				updateItem.setBackground(new ColorDrawable(Color.rgb(0x60,0x35,0x27)));
				updateItem.setIcon(R.drawable.kf_xiugai);
				updateItem.setWidth(Utils.dp2px(getActivity(), 70));
				menu.addMenuItem(updateItem);

				// 增加
				SwipeMenuItem addItem = new SwipeMenuItem(getActivity());
				addItem.setBackground(new ColorDrawable(Color.rgb(0x60,0x35,0x27)));
				addItem.setIcon(R.drawable.kf_zengjia);
				addItem.setWidth(Utils.dp2px(getActivity(), 70));
				menu.addMenuItem(addItem);
				
				// 删除
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0x60,0x35,0x27)));
				deleteItem.setIcon(R.drawable.kf_shanchu);
				deleteItem.setWidth(Utils.dp2px(getActivity(), 70));
				menu.addMenuItem(deleteItem);
			}
		};
		mSwipeMenuListView.setMenuCreator(creator);
    }
	
	/**
	 * Returns true only when name, province/city/area label and address are all non-empty after
	 * trimming. It checks them in that order and shows a toast for the first one missing.
	 */
	public boolean checkData(){
		boolean iswritecorrect = false;
		// These cached values are refreshed on every call, even when validation fails, and
		// getDatas then copies them into the record.
		distributionName = jxs_name.getText().toString().trim();
		distributionPhone = jxs_phone.getText().toString().trim();
		distributionAdress = jxs_adress.getText().toString().trim();
		distributionPCA = location.getText().toString().trim();
		
		if(cb_iszx.isChecked())
			iszx = 1;
		else
			iszx = 2;
		
		// The optional fields are not trimmed and may be empty.
		mianbrand = edit_zxpp.getText().toString();
		totalSale = edit_totalxl.getText().toString();
		saleArea = edit_saleArea.getText().toString();
		zk = edit_zk.getText().toString();
		if(TextUtils.isEmpty(distributionName)){
            UIHelper.showToast(getActivity(), "请输入经销商名称"); 
            return iswritecorrect;
		}else if(TextUtils.isEmpty(distributionPCA)){
            UIHelper.showToast(mContext, "请选择省市区");
            return iswritecorrect;
		}else if(TextUtils.isEmpty(distributionAdress)){
            UIHelper.showToast(getActivity(), "请选择收货地址");
            return iswritecorrect;
		}else
			iswritecorrect = true;
		
		return iswritecorrect;
		
	}
	
	/**
	 * Returns false without calling the host when checkData fails. On success it fills the record,
	 * hands it to the callback and returns true.
	 */
	public boolean getDatas(){	
		if(checkData()){
			// Serializes the whole current product list, not just the added rows, into
			// addmainsaleJson.
			getJsonParms();
			if(NEW_DEALERINPUT == type){
				// A new dealer gets a fresh record typed from the dialog's choice. A meeting
				// record instead reuses and changes bean.data in place, so the loaded object
				// itself carries the edits.
				data = (new DistributionBean()).new DistrbutionInfo();
				data.DISTRIBUTOR_TYPE = attributtsId + "";
			}else{
				data = bean.data;
			}
			data.DISTRIBUTOR_NAME= distributionName;
			data.PHONE = distributionPhone;
			data.ADDRESS= distributionAdress;
			data.USE_TYPE = String.valueOf(useType);
			data.SALES_TYPE = String.valueOf(iszx);
			data.DISTRIBUTION_BRAND = mianbrand;
			data.MONTHLY_SALES = totalSale;
			data.SALES_AREA = saleArea;
			data.DISCOUNT_POLICY = zk;
			data.addMainProduct = addmainsaleJson;
			data.updateMainProduct = updatemainsaleJson;
			data.deleteMainProduct = delmainsaleJson;
			if(data.DISTRIBUTOR_TYPE != null)
				attributtsId = Integer.valueOf(data.DISTRIBUTOR_TYPE);
			// The three area ids are parsed as integers here, so they must already have been set
			// by onEvent or by updateUI.
			data.PROVINCE = Integer.valueOf(provinceId);
			data.CITY = Integer.valueOf(cityId);
			data.AREA = Integer.valueOf(areaId);		
			// The record is delivered synchronously before true is returned. The host is the
			// activity captured in onAttach.
			mArchiversCallBack.DealerArchiversDataCallBack(data);
			return true;
		}else{
			return false;
		}
	}
	
	
	 @Override
    public void onAttach(Activity activity) {
		 super.onAttach(activity);
		 try {
			 // A host that does not implement DealerArchiversCallBack makes attachment fail with a
			 // ClassCastException that names the activity.
			 mArchiversCallBack = (DealerArchiversCallBack) activity;
	        } catch (final ClassCastException e) {
	            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
	        }
    }

	
	private void getJsonParms() {
		Type types = new TypeToken<List<SalesSituation.SalesObject>>() {
		}.getType();
		Gson gson = new Gson();
		// An explicit TypeToken gives Gson the element type SalesObject when it serializes the
		// generic list.
		addmainsaleJson = gson.toJson(list, types);
	}
	
	/***
	 * 返回列表中与该产品Id相同的记录数
	 */
	private int DeleteRepeat(String productID){
		int repeatnum = 0;
		
		// Rows with an empty PRODUCT_ID are skipped and never count as duplicates. For example,
		// ids [A, "", A] checked against A give 2.
		for(SalesSituation.SalesObject temp:list){
			if(StringUtils.isEmpty(temp.PRODUCT_ID)){
				continue;
			}
			if(temp.PRODUCT_ID.equals(productID)){
				repeatnum += 1;
			}
		}
		return repeatnum;
	}
	private void setEditAble(){
		// A registered dealer (IS_REGISTER 100) keeps its identity fields locked.
		boolean identityEditable = editAble && bean.data.IS_REGISTER != 100;
		jxs_name.setEnabled(identityEditable);
		jxs_phone.setEnabled(identityEditable);
		jxs_adress.setEnabled(identityEditable);
		rl_selectaddress.setEnabled(identityEditable);
		// The remaining controls follow editAble alone, whatever the value of IS_REGISTER.
		ll_sykh.setEnabled(editAble);
		ll_qzkh.setEnabled(editAble);
		ll_dskh.setEnabled(editAble);
		cb_iszx.setEnabled(editAble);
		rl_khlx.setEnabled(editAble);
		edit_zxpp.setEnabled(editAble);
		edit_totalxl.setEnabled(editAble);
		ll_mainproductfirstdata.setEnabled(editAble);
		img_addicon.setEnabled(editAble);
		edit_saleArea.setEnabled(editAble);
		edit_zk.setEnabled(editAble);
		// Focusability is switched here; swipe-menu actions are blocked in the menu click
		// listener when editing is off.
		mSwipeMenuListView.setFocusable(editAble);
	}
	private void updateMainProducts(SalesSituation.SalesObject object){
		if(updateProducts.size() == 0){
			updateProducts.add(object);
		}else{
			// 去掉同一产品的旧记录后再加入
			Iterator<SalesSituation.SalesObject> iterator = updateProducts.iterator();
			while(iterator.hasNext()){
				if(iterator.next().PRODUCT_ID.equals(object.PRODUCT_ID)){
					iterator.remove();
				}
			}
			updateProducts.add(object);
		}
		
	}
	
	/**
	 * Keeps at most one entry per PRODUCT_ID: earlier entries with the same id are removed, then
	 * the new object is appended. For example, [A1, B] plus A2 becomes [B, A2].
	 */
	private void addMainProducts(SalesSituation.SalesObject object){
		if(addProducts.size() == 0){
			addProducts.add(object);
		}else{
			// 去掉同一产品的旧记录后再加入
			Iterator<SalesSituation.SalesObject> iterator = addProducts.iterator();
			// The iterator's remove is used so entries can be dropped while walking the list
			// without breaking the loop.
			while(iterator.hasNext()){
				if(iterator.next().PRODUCT_ID.equals(object.PRODUCT_ID)){
					iterator.remove();
				}
			}
			addProducts.add(object);
		}
	}
	
	private void delMainProducts(SalesSituation.SalesObject object){
		if(delProducts.size() == 0){
			delProducts.add(object);
		}else{
			// 去掉同一产品的旧记录后再加入
			Iterator<SalesSituation.SalesObject> iterator = delProducts.iterator();
			while(iterator.hasNext()){
				if(iterator.next().PRODUCT_ID.equals(object.PRODUCT_ID)){
					iterator.remove();
				}
			}
			delProducts.add(object);
		}
	}


	
}
