/*
 * Shows one customer's archive for viewing or editing, or collects the fields for a new customer.
 * Arguments from newInstance are read in onCreate; init then either fetches the archive, which
 * parseResponse turns into a bean and onSuccess copies onto the screen, or prepares an empty form.
 * The area, map, distributor and type pickers report back only through the onEvent handlers, which
 * write the shared region ids, coordinates and selected ids that the two parameter builders read.
 * The update button submits directly when the coordinates are unchanged; otherwise it asks for
 * approvers, and the approver event stores the auditor fields before it calls submit.
 */
package com.evtemex.kf.fragment.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.customer.CustomerMapActivity;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.activity.iwork.empirical.AddCustomerEmoiricalActivity;
import com.evtemex.kf.activity.personal.AreaActivity;
import com.evtemex.kf.activity.visit.SelectServicePop;
import com.evtemex.kf.activity.visit.SelectTypePop;
import com.evtemex.kf.base.BaseDialog;
import com.evtemex.kf.base.BaseFragmentWithGsonHandler;
import com.evtemex.kf.bean.CustomerArchivesBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.SelectTypeBean;
import com.evtemex.kf.bean.VisitListBean;
import com.evtemex.kf.db.SQLOpearteImpl;
import com.evtemex.kf.dialog.TextDialog;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.util.StringUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 客户资料信息界面
 */
public class CustomerArchivesFragment extends BaseFragmentWithGsonHandler<CustomerArchivesBean>
        implements View.OnClickListener {

    /**
     * Row that opens the customer type popup; tapping it works only in editable mode.
     */
    private LinearLayout ll_selecttype;
    // 使用客户/潜在客户/流失客户
    private TextView textview_shiyongkehu, textview_qianzaikehu, textview_diushikehu, location;
    /**
     * Tappable rows that toggle the two yes/no flags; the matching image views' selected state is
     * what the flags mirror.
     */
    private LinearLayout layout_isshifan, layout_isshizheng;
    // 绑定经销商
    private TextView editText_jingxiaoshang;
    /**
     * Display-only texts filled from the archive or from picker events, never typed into directly.
     */
    private TextView editText_jingxiaoshangphone, editText_customertype, editText_customertype2;
    /**
     * Free-text inputs that both parameter builders read; setEditAble removes their focus in
     * read-only mode.
     */
    private EditText editText_yongliaozongliang, editText_gongsixiaoliang, editText_zuidaname, editText_zuidaprice, editText_zhangqi
            , editText_name, editText_phone, editText_address;
    /**
     * Gets its click listener only when editAble is true, so a read-only screen can never submit.
     */
    private Button updateBtn;
    // 是示范户/是实证户
    private ImageView imageview_shifanselected, imageview_shizhengselected;
    /**
     * Last archive delivered to onSuccess; null until the first load, and while it is null
     * generateParams returns null. The type and distributor handlers also write their ids into it.
     */
    private CustomerArchivesBean customerArchivesBean;
    /**
     * An empty id means a new customer: init skips the fetch and the update button does nothing.
     */
    private String customerId = "";
    /**
     * Stays true when no arguments were supplied.
     */
    private boolean editAble = true;
    private SelectServicePop selectServicePop;
    private SelectTypePop selectTypePop;
    /**
     * Read only by generateNewParams; the update path sends the bean's CUSTOMER_TYPE instead.
     */
    private int customerTypeId;
    /**
     * Region ids are kept as strings and are set only from a fully resolved archive or from the
     * area event; CheckAddNew requires all three to be non-empty. address is filled from the
     * archive, but both builders send the address input's text.
     */
    private String provinceId, cityId, areaId, address;
    /**
     * USE_TYPE holds 1, 2 or 3; EMPIRICAL and MODEL_HOUSEHOLD hold 0 or 1 and change together with
     * their image's selected state; DISTRIBUTOR_ID is set by the distributor event and sent only
     * for new customers.
     */
    private int USE_TYPE, EMPIRICAL, MODEL_HOUSEHOLD, DISTRIBUTOR_ID;
    /**
     * Passed through to the archive fetch and to the update request.
     */
    private String sourceType, sourceId;
    /**
     * Field labels; on a new form three of them are rewritten with a coloured asterisk marking
     * them required.
     */
    private TextView customer_name, customer_phone, customer_address, locationAddress;
    private LinearLayout layout_shouhuoaddress, layout_locationaddress;
    /**
     * Current coordinates, replaced by the map event; CheckAddNew treats a value of 0 as not
     * located.
     */
    private double longitude;
    private double latitude;
    private String locaddress; //定位地址
    /**
     * Coordinates as loaded; the update button compares them with the current pair to decide
     * whether approval is needed. For a new customer both stay 0.
     */
    private double oldLongitude;
    private double oldLatitude;

    /**
     * Autoboxes the primitive field, so the result is never null; before a load it is 0.0.
     */
    public Double getOldLatitude() {
        return oldLatitude;
    }

    /**
     * Auditor fields stay 0 or null until an approver selection event arrives, and are sent with
     * every request either way.
     */
    private int IS_AUDITOR_CHANGE;
    private String AUDITOR_IDS;
    private int AUDITOR_NUM;


    /**
     * Null until an approver selection has been received.
     */
    public String getAUDITOR_IDS() {
        return AUDITOR_IDS;
    }


    //客户id，是否可以编辑
    public static CustomerArchivesFragment newInstance(String customerId, boolean editAble, String sourceType, String sourceId) {
        // These keys must match the ones onCreate reads back.
        Bundle args = new Bundle();
        args.putString("id", customerId);
        args.putBoolean("editAble", editAble);
        args.putString("sourceType", sourceType);
        args.putString("sourceId", sourceId);
        CustomerArchivesFragment fragment = new CustomerArchivesFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: an empty id (new-customer mode), editable, and null
        // source values.
        if (getArguments() != null) {
            customerId = getArguments().getString("id");
            editAble = getArguments().getBoolean("editAble");
            sourceType = getArguments().getString("sourceType");
            sourceId = getArguments().getString("sourceId");
        }
    }

    /**
     * Layout inflated by the base class; bindView looks up its children.
     */
    @Override
    protected int setContentView() {
        return R.layout.fragment_customerarchives;
    }


    @Override
    protected void bindView(View rootView) {
        // Every other method dereferences these fields, so they are null until this lookup has
        // run.
        textview_shiyongkehu = (TextView) rootView.findViewById(R.id.textview_shiyongkehu);
        textview_qianzaikehu = (TextView) rootView.findViewById(R.id.textview_qianzaikehu);
        textview_diushikehu = (TextView) rootView.findViewById(R.id.textview_diushikehu);
        layout_isshizheng = (LinearLayout) rootView.findViewById(R.id.layout_isshizheng);
        imageview_shizhengselected = (ImageView) rootView.findViewById(R.id.imageview_shizhengselected);
        layout_isshifan = (LinearLayout) rootView.findViewById(R.id.layout_isshifan);
        imageview_shifanselected = (ImageView) rootView.findViewById(R.id.imageview_shifanselected);
        editText_jingxiaoshang = (TextView) rootView.findViewById(R.id.editText_jingxiaoshang);
        editText_jingxiaoshangphone = (TextView) rootView.findViewById(R.id.editText_jingxiaoshangphone);
        editText_customertype = (TextView) rootView.findViewById(R.id.editText_customertype);
        editText_yongliaozongliang = (EditText) rootView.findViewById(R.id.editText_yongliaozongliang);
        editText_gongsixiaoliang = (EditText) rootView.findViewById(R.id.editText_gongsixiaoliang);
        editText_zuidaname = (EditText) rootView.findViewById(R.id.editText_zuidaname);
        editText_zuidaprice = (EditText) rootView.findViewById(R.id.editText_zuidaprice);
        editText_zhangqi = (EditText) rootView.findViewById(R.id.editText_zhangqi);
        editText_name = (EditText) rootView.findViewById(R.id.editText_name);
        editText_phone = (EditText) rootView.findViewById(R.id.editText_phone);
        editText_address = (EditText) rootView.findViewById(R.id.editText_address);
        layout_shouhuoaddress = (LinearLayout) rootView.findViewById(R.id.layout_shouhuoaddress);
        location = (TextView) rootView.findViewById(R.id.location);
        layout_locationaddress = (LinearLayout) rootView.findViewById(R.id.layout_locationaddress);
        customer_name = (TextView) rootView.findViewById(R.id.customer_name);
        customer_phone = (TextView) rootView.findViewById(R.id.customer_phone);
        customer_address = (TextView) rootView.findViewById(R.id.customer_address);
        locationAddress = (TextView) rootView.findViewById(R.id.locationAddress);
        editText_customertype2 = (TextView) rootView.findViewById(R.id.editText_customertype2);
        ll_selecttype = (LinearLayout) rootView.findViewById(R.id.ll_selecttype);
        updateBtn = (Button) rootView.findViewById(R.id.update_btn);
    }

    @Override
    protected void setListener() {
        // 只有可以编辑的时候才能触发事件
        if (editAble) {
            // Listeners are attached only in editable mode; setEditAble then removes focus from
            // the text inputs when the screen is read-only.
            textview_shiyongkehu.setOnClickListener(this);
            textview_qianzaikehu.setOnClickListener(this);
            textview_diushikehu.setOnClickListener(this);
            layout_isshizheng.setOnClickListener(this);
            layout_isshifan.setOnClickListener(this);
            layout_shouhuoaddress.setOnClickListener(this);
            layout_locationaddress.setOnClickListener(this);
            editText_jingxiaoshang.setOnClickListener(this);
            ll_selecttype.setOnClickListener(this);
            updateBtn.setOnClickListener(this);
        }

        setEditAble();
    }

    @Override
    public void init() {
        super.init();
        // With an id the archive is requested and the response goes through parseResponse to
        // onSuccess; without one the form starts empty.
        if (!TextUtils.isEmpty(customerId)) {
            RequstClient.getCustomerArchivesByCustomerId(customerId, sourceType,
                    sourceId, gsonResponseHander);
        } else {
            // Nothing is selected yet, so the toggle in selectShiYong selects the first use type
            // and sets USE_TYPE to 1.
            selectType(1);
            customer_name.setText(Html.fromHtml(StringUtils.changeStringColor("#e2450c", "客户名称*")));
            customer_phone.setText(Html.fromHtml(StringUtils.changeStringColor("#e2450c", "客户电话*")));
            customer_address.setText(Html.fromHtml(StringUtils.changeStringColor("#e2450c", "所在县（区）*")));
        }
    }

    @Override
    public CustomerArchivesBean parseResponse(String response) {
        // Gson maps the whole response body onto the bean; onSuccess then reads it through data.
        return mGson.fromJson(response, CustomerArchivesBean.class);
    }


    @Override
    public void onSuccess(String response, CustomerArchivesBean data) {
        // Stored for later updates; numeric values are concatenated with an empty string, so a
        // TOTAL_MATERIALS of 0 shows as "0".
        customerArchivesBean = data;
        // 刷新UI界面

        editText_name.setText(data.data.CUSTOMER_NAME);
        editText_phone.setText(data.data.PHONE);

        // 绑定经销商
        editText_jingxiaoshang.setText(data.data.DISTRIBUTOR_NAME);
        editText_jingxiaoshangphone.setText(data.data.DISTRIBUTOR_PHONE);

        // 使用类型（使用客户 1/潜在客户 2/流失客户 3）
        textview_diushikehu.setSelected(false);
        // All three are cleared first because the select methods toggle: on a reload with USE_TYPE
        // 2 while the second choice is already selected, selectQianZai would otherwise deselect it
        // and show nothing.
        textview_qianzaikehu.setSelected(false);
        textview_shiyongkehu.setSelected(false);
        // Unknown values fall to the default case: a stored USE_TYPE of 0 is first written as 0,
        // then selectShiYong finds its view unselected and sets USE_TYPE to 1.
        selectType(data.data.USE_TYPE);
        editText_yongliaozongliang.setText(data.data.TOTAL_MATERIALS + "");
        editText_gongsixiaoliang.setText(data.data.COMPANY_SALES + "");
        editText_zuidaname.setText(data.data.MAX_MATERIALS_PRODUCT_NAME);
        editText_zuidaprice.setText(data.data.MAX_MATERIALS_PRODUCT_UNIT_PRI + "");
        editText_zhangqi.setText(data.data.ACCOUNT_PERIOD + "");

        locationAddress.setText(data.data.LOCATION_ADDRESS);



        // These toggles flip the current selection, so each runs only where the shown flag
        // differs from the archive's value, as on a second load of the same archive.
        if ((customerArchivesBean.data.EMPIRICAL == 1) != imageview_shizhengselected.isSelected())
            setShiZheng();
        if ((customerArchivesBean.data.MODEL_HOUSEHOLD == 1) != imageview_shifanselected.isSelected())
            setShiFangHu();

        // Each region id is looked up in the local database; any lookup can come back null.
        SQLOpearteImpl.Area province_area = SQLOpearteImpl.newInstance().checkOnePlaceById(customerArchivesBean.data.PROVINCE);
        SQLOpearteImpl.Area city_area = SQLOpearteImpl.newInstance().checkOnePlaceById(customerArchivesBean.data.CITY);
        SQLOpearteImpl.Area area_area = SQLOpearteImpl.newInstance().checkOnePlaceById(customerArchivesBean.data.AREA);

        // Only when all three resolve are the ids taken; otherwise the ids keep their previous
        // values (null on a first load) and the location text is left unchanged.
        if (province_area != null && city_area != null && area_area != null) {
            provinceId = customerArchivesBean.data.PROVINCE + "";
            cityId = customerArchivesBean.data.CITY + "";
            areaId = customerArchivesBean.data.AREA + "";
            location.setText(province_area.areaName + city_area.areaName + area_area.areaName);
        }

        // Shown in the address input, which is the value the builders actually send.
        address = customerArchivesBean.data.ADDRESS;
        editText_address.setText(address);

        editText_customertype.setText(customerArchivesBean.data.FEED_TYPE);
        editText_customertype2.setText(customerArchivesBean.data.BREEDING_SCALE);

        // Current and old coordinates start equal, so updating without touching the map submits at
        // once with no approval step.
        longitude = customerArchivesBean.data.LONGITUDE;
        latitude = customerArchivesBean.data.LATITUDE;
        oldLongitude = customerArchivesBean.data.LONGITUDE;
        oldLatitude = customerArchivesBean.data.LATITUDE;

        // A read-only screen or a registered customer locks name, phone, region row, address and
        // distributor picker; the other inputs stay editable for registered customers.
        if (!editAble || customerArchivesBean.data.IS_REGISTER == 1) {
            editText_name.setFocusable(false);
            editText_phone.setFocusable(false);
            layout_shouhuoaddress.setEnabled(false);
            editText_address.setEnabled(false);
            // 只可以查看 如果是经销商同步 不可编辑
            editText_jingxiaoshang.setOnClickListener(null);
        } else {
            // Restores the distributor listener that an earlier load of a registered archive may
            // have cleared.
            editText_jingxiaoshang.setOnClickListener(this);
        }
        boolean isEditable = AddCustomerEmoiricalActivity.isEditable;
    }

    /**
     * Stores the raw value first, then lets the matching toggle set the highlight and, from an
     * unselected state, overwrite USE_TYPE again.
     */
    private void selectType(int useType) {
        USE_TYPE = useType;
        switch (useType) {
            case 1:
                selectShiYong();
                break;
            case 2:
                selectQianZai();
                break;
            case 3:
                selectDuiShi();
                break;
            default:
                selectShiYong();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks arrive here only in editable mode, because setListener registers this fragment
        // nowhere else.
        switch (view.getId()) {
            case R.id.layout_isshizheng:
                setShiZheng();
                break;
            case R.id.textview_shiyongkehu:
                selectShiYong();
                break;
            case R.id.textview_qianzaikehu:
                selectQianZai();
                break;
            case R.id.textview_diushikehu:
                selectDuiShi();
                break;
            case R.id.layout_shouhuoaddress:
                // No result is read back here; the chosen region comes back through
                // onEvent(Address).
                IntentUtil.startActivity(mContext, AreaActivity.class);
                break;
            case R.id.layout_locationaddress:
                // The chosen point and its address come back through onEvent(CustomerMap).
                IntentUtil.startActivity(mContext, CustomerMapActivity.class);
                break;
            case R.id.editText_jingxiaoshang:
                // Each popup is created once and reused; the isShowing check stops a second tap
                // from showing it again while open.
                if (selectServicePop == null)
                    selectServicePop = new SelectServicePop(mContext);
                if (!selectServicePop.isShowing())
                    selectServicePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_selecttype:
                if (selectTypePop == null)
                    selectTypePop = new SelectTypePop(mContext);
                if (!selectTypePop.isShowing())
                    selectTypePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.layout_isshifan:
                setShiFangHu();
                break;
            case R.id.update_btn:
                // Only existing customers can be updated here; new records are sent through
                // submitNew.
                if (!"".equals(customerId)) {
                    // 修改编辑的档案
                    TextDialog mDialog = new TextDialog(mContext, "客户档案是否修改?",
                                    new BaseDialog.OkListener() {

                                        @Override
                                        public void comfir(String text) {
                                            // The exact comparison means any map change, however
                                            // small, sends the edit through approval: the
                                            // approvers screen is opened with type "17", and
                                            // submission resumes in onEvent(MyEvent) when its
                                            // result arrives.
                                            if(longitude==oldLongitude && latitude==oldLatitude){
                                                submit(false);
                                            }else{
                                                Intent intent = new Intent(mContext, SelectApproversActivity.class);
                                                intent.putExtra("arg_id", "");
                                                intent.putExtra("arg_name", "审批人");
                                                intent.putExtra("type_name", "17");//17为客户档案审批
                                                intent.putExtra(SelectApproversActivity.notifyTYPE, "17");
                                                startActivity(intent);}
                                        }
                                    }
                            );
                    // The dialog is sized from the hosting activity's window before it is shown.
                    mDialog.setWidthAndHeight(getActivity().getWindowManager()).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The field and the image change together, so MODEL_HOUSEHOLD always equals the image's
     * selected state (1 for selected).
     */
    private void setShiFangHu() {
        if (imageview_shifanselected.isSelected()) {
            MODEL_HOUSEHOLD = 0;
            imageview_shifanselected.setSelected(false);
        } else {
            MODEL_HOUSEHOLD = 1;
            imageview_shifanselected.setSelected(true);
        }
    }

    /**
     * Same toggle pattern as setShiFangHu, keeping EMPIRICAL in step with its image.
     */
    private void setShiZheng() {
        if (imageview_shizhengselected.isSelected()) {
            EMPIRICAL = 0;
            imageview_shizhengselected.setSelected(false);
        } else {
            EMPIRICAL = 1;
            imageview_shizhengselected.setSelected(true);
        }
    }

    /**
     * Tapping the selected choice only removes the highlight and leaves USE_TYPE at 3, so the
     * builders still send the last chosen type.
     */
    private void selectDuiShi() {
        if (textview_diushikehu.isSelected()) {
            textview_diushikehu.setSelected(false);
        } else {
            USE_TYPE = 3;
            textview_diushikehu.setSelected(true);
            textview_qianzaikehu.setSelected(false);
            textview_shiyongkehu.setSelected(false);
        }
    }

    /**
     * Same rules as selectDuiShi, for use type 2.
     */
    private void selectQianZai() {
        if (textview_qianzaikehu.isSelected()) {
            textview_qianzaikehu.setSelected(false);
        } else {
            USE_TYPE = 2;
            textview_qianzaikehu.setSelected(true);
            textview_shiyongkehu.setSelected(false);
            textview_diushikehu.setSelected(false);
        }
    }

    /**
     * Same rules as selectDuiShi, for use type 1.
     */
    private void selectShiYong() {
        if (textview_shiyongkehu.isSelected()) {
            textview_shiyongkehu.setSelected(false);
        } else {
            USE_TYPE = 1;
            textview_shiyongkehu.setSelected(true);
            textview_qianzaikehu.setSelected(false);
            textview_diushikehu.setSelected(false);
        }
    }


    /**
     * Ids are stored as strings, so a picked area also fills the three values CheckAddNew
     * requires.
     */
    public void onEvent(AreaActivity.Address address) {
        if (address != null) {
            provinceId = address.province_id + "";
            cityId = address.city_id + "";
            areaId = address.district_id + "";
            location.setText(address.toString());
        }
    }

    /**
     * Written to both the bean and customerTypeId because the update builder reads the bean and
     * the new-record builder reads the field.
     */
    public void onEvent(SelectTypeBean.CustomerTypeListEntity event) {
        if (event != null) {
            editText_customertype.setText(event.CUSTOMER_TYPE_NUMBER);
            editText_customertype2.setText(event.toString());
            if (customerArchivesBean != null)
                customerArchivesBean.data.CUSTOMER_TYPE = event.ID;
            customerTypeId = event.ID;
        }
    }

    /**
     * Same split as the type handler: the bean feeds updates, DISTRIBUTOR_ID feeds new records.
     */
    public void onEvent(VisitListBean.CustomerListEntity event) {
        if (event != null) {
            if (customerArchivesBean != null)
                customerArchivesBean.data.DISTRIBUTOR_ID = event.ID;
            DISTRIBUTOR_ID = event.ID;
            editText_jingxiaoshang.setText(event.NAME);
            editText_jingxiaoshangphone.setText(event.PHONE);
        }
    }

    /**
     * Once these differ from the loaded pair, an update needs approvers. locaddress is set only
     * here; the loaded location address is displayed but never copied into it.
     */
    public void onEvent(CustomerMapActivity.CustomerMap event) {
        if (event != null) {
            longitude = event.longitude;
            latitude = event.latitude;
            locaddress = event.address;
            locationAddress.setText(event.address);
        }
    }


    /**
     * Sends the update built by generateParams; istz only controls the extra event after success,
     * and both callers here pass false.
     */
    public void submit(final boolean istz) {

        RequestParams params = generateParams();
        RequstClient.updateCustomerArchivesByCustomerId(params, new JsonObjectHandler(mContext, mListener) {

            @Override
            public void onSuccess(JSONObject response) {
                // The success toast is shown when isErrorJSONResult returns true; otherwise the
                // server's msg text is shown.
                if (JsonParseUtils.isErrorJSONResult(response.toString())) {
                    UIHelper.showToast(mContext, "档案信息操作成功");

                    if (istz) {
                        // Posts a "commint_visit" event carrying -1 so other screens can react to
                        // the saved archive.
                        MyEvent myEvent = new MyEvent("commint_visit", new Object[]{-1});
                        EventBus.getDefault().post(myEvent);
                    }

                } else {
                    UIHelper.showToast(mContext, JsonParseUtils.getString(response, "msg"));
                }
            }

        });
    }

    /**
     * Mixes three sources: ids, registration, address data id, distributor, type and first
     * purchase date from the bean; names and amounts from the inputs; regions, flags, coordinates
     * and auditors from the fields. Returns null when no archive has been loaded.
     */
    private RequestParams generateParams() {
        RequestParams params = new RequestParams();
        if (customerArchivesBean != null) {
            params.put("isRegister", customerArchivesBean.data.IS_REGISTER);
            params.put("customerId", customerArchivesBean.data.ID);
            //客户姓名
            params.put("customerName", editText_name.getText());
            //客户电话
            params.put("phone", editText_phone.getText());
            //地址id
            params.put("addressDataId", customerArchivesBean.data.ADDRESS_DATA_ID);
            //省id
            params.put("provinceId", provinceId);
            //市id
            params.put("cityId", cityId);
            //区id
            params.put("areaId", areaId);
            //详细地址
            params.put("address", editText_address.getText().toString());
            //使用类型（使用客户 1/潜在客户 2/流失客户 3）
            params.put("useType", USE_TYPE);
            // 绑定经销商
            params.put("distributorId", customerArchivesBean.data.DISTRIBUTOR_ID);
            //客户类型id
            params.put("customerTypeId", customerArchivesBean.data.CUSTOMER_TYPE);
            //总用料额（kg/年）
            params.put("totalMaterials", editText_yongliaozongliang.getText());
            //公司销量（kg/年）
            params.put("companySales", editText_gongsixiaoliang.getText());
            //最大用料产品名称
            params.put("maxMaterialsProductName", editText_zuidaname.getText());
            //最大用料产品单价
            params.put("maxMaterialsProductUnitPri", editText_zuidaprice.getText());
            //账期（天）
            params.put("accountPeriod", editText_zhangqi.getText());
            // 是否是实证户 (是1/否0)
            params.put("empirical", EMPIRICAL);
            // 是否是示范户 (是1/否0)
            params.put("modelHousehold", MODEL_HOUSEHOLD);
            // 公司首次购买日期
            params.put("firstPurchaseDate", customerArchivesBean.data.FIRST_PURCHASE_DATE);

            params.put("sourceType", sourceType);
            params.put("sourceId", sourceId);


            params.put("longitude", longitude);
            params.put("latitude", latitude);
            // Null unless the map event fired during this session, even when the archive already
            // had a location address.
            params.put("locationAddress", locaddress);

            // Still sent when no approval was requested, as null and zeros.
            params.put("auditor_ids", AUDITOR_IDS);
            params.put("auditor_num", AUDITOR_NUM);
            params.put("is_auditor_change", IS_AUDITOR_CHANGE);


            // Company and user come from AppContext statics, not from the archive.
            params.put("companyId", AppContext.companyId);
            params.put("userId", AppContext.userId);
        } else {
            params = null;
        }
        return params;
    }

    public void submitNew() {

        // Validation failures have already shown a toast, so nothing is sent.
        if (!CheckAddNew())
            return;

        RequestParams params = generateNewParams();
        RequstClient.addCustomerArchives(params, new JsonObjectHandler(mContext, mListener) {

            @Override
            public void onSuccess(JSONObject response) {
                // The server's msg is shown whatever the status.
                UIHelper.showToast(mContext, response.optString("msg"));
                // Status "000" is the only case treated as success here.
                if (response.optString("status").equals("000")) {
                    EventBus.getDefault().post(new MyEvent("add_new_ok", new Object[]{response.optString("customerId")}));


                    // Storing the id turns the screen into edit mode, so the update button now
                    // works for this customer.
                    customerId = response.optString("customerId");

                    // Reloading fills customerArchivesBean, which generateParams needs; the source
                    // type and id are sent as empty strings here.
                    RequstClient.getCustomerArchivesByCustomerId(customerId, "", "",
                            gsonResponseHander);
                }
            }
        });
    }

    /**
     * Unlike generateParams, no bean is needed: every value comes from the inputs or from fields
     * set by the pickers, and an id never picked is sent as 0.
     */
    private RequestParams generateNewParams() {
        RequestParams params = new RequestParams();
        params.put("companyId", AppContext.getCompanyId());
        //客户姓名
        params.put("customerName", CheckUtil.text(editText_name));
        //客户电话
        params.put("phone", CheckUtil.text(editText_phone));
        //省id
        params.put("provinceId", provinceId);
        //市id
        params.put("cityId", cityId);
        //区id
        params.put("areaId", areaId);
        //详细地址
        params.put("address", CheckUtil.text(editText_address));
        //使用类型（使用客户 1/潜在客户 2/流失客户 3）
        params.put("useType", USE_TYPE);
        // 绑定经销商
        params.put("distributorId", DISTRIBUTOR_ID);
        //客户类型id
        params.put("customerTypeId", customerTypeId);
        //总用料额（kg/年）
        params.put("totalMaterials", CheckUtil.text(editText_yongliaozongliang));
        //公司销量（kg/年）
        params.put("companySales", CheckUtil.text(editText_gongsixiaoliang));
        //最大用料产品名称
        params.put("maxMaterialsProductName", CheckUtil.text(editText_zuidaname));
        //最大用料产品单价
        params.put("maxMaterialsProductUnitPri", CheckUtil.text(editText_zuidaprice));
        //账期（天）
        params.put("accountPeriod", CheckUtil.text(editText_zhangqi));
        // 是否是实证户 (是1/否0)
        params.put("empirical", EMPIRICAL);
        // 是否是示范户 (是1/否0)
        params.put("modelHousehold", MODEL_HOUSEHOLD);


        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("locationAddress", locaddress);

        params.put("auditor_ids", AUDITOR_IDS);
        params.put("auditor_num", AUDITOR_NUM);
        params.put("is_auditor_change", IS_AUDITOR_CHANGE);

        params.put("companyId", AppContext.companyId);
        params.put("userId", AppContext.userId);
        return params;
    }

    /**
     * Checks run in order and only the first failure is reported. Coordinates of 0 fail the
     * address check before the location check: with name, phone, region and address filled but the
     * map never opened, longitude is 0 and the detailed-address message appears.
     */
    private boolean CheckAddNew() {
        boolean OK = false;

        if (CheckUtil.isNull(editText_name)) {
            UIHelper.showToast(mContext, "请输入客户姓名");
        } else if (CheckUtil.isNull(editText_phone)) {
            UIHelper.showToast(mContext, "请输入客户电话");
        } else if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(areaId)) {
            UIHelper.showToast(mContext, "请选择省市区");
        } else if (CheckUtil.isNull(editText_address) || longitude == 0 || latitude == 0) {
            UIHelper.showToast(mContext, "请输入客户详细地址");
        } else if (TextUtils.isEmpty(locaddress) || longitude == 0 || latitude == 0) {
            UIHelper.showToast(mContext, "请输入客户定位地址");
        } else {
            OK = true;
        }

        return OK;
    }

    private void setEditAble() {
        // Only focus is removed here; onSuccess separately disables the address row and input for
        // registered customers.
        if (!editAble) {
            editText_name.setFocusable(false);
            editText_phone.setFocusable(false);
            editText_address.setFocusable(false);
            editText_yongliaozongliang.setFocusable(false);
            editText_gongsixiaoliang.setFocusable(false);
            editText_zuidaname.setFocusable(false);
            editText_zuidaprice.setFocusable(false);
            editText_zhangqi.setFocusable(false);
        }
    }

    /**
     * Null until the first successful load.
     */
    public CustomerArchivesBean getCustomerArchivesBean() {
        return customerArchivesBean;
    }

    public void onEvent(MyEvent message){
        // Only approver results for type "17" continue the update; extra[0] to extra[2] hold the
        // change flag, count and ids, and Integer.valueOf throws NumberFormatException on
        // non-numeric text.
        if(message !=null && "approvers_select".equals(message.type) && "17".equals(message.extra[3])){
            IS_AUDITOR_CHANGE=Integer.valueOf(message.extra[0].toString());
            AUDITOR_NUM=Integer.valueOf(message.extra[1].toString());
            AUDITOR_IDS=message.extra[2].toString();

            // The auditor fields are now set, so this submission carries them to the server.
            submit(false);
        }
    }



}
