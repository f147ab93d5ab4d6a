/*
 * Loads one distributor's archive from the server, shows it in an editable form with a list of
 * main products, and sends the edited archive back. init sends the load request with
 * distributorId, sourceType, sourceId and companyId. onSuccess stores the returned ServiceBean,
 * fills the views, keeps a backup of the loaded coordinates and builds the product list adapter.
 * Clicks (wired only in editable mode), the product dialog and the onEvent handlers for the area,
 * product, map and approver pickers all change serviceBean.data, the adapter's list or fields of
 * this fragment. On save, an unchanged location is submitted at once; a changed one first goes
 * through approver selection, whose event then calls submit.
 */
package com.evtemex.kf.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.evtemex.kf.activity.personal.AreaActivity;
import com.evtemex.kf.activity.visit.SelectProductActivity;
import com.evtemex.kf.base.BaseBean;
import com.evtemex.kf.base.BaseDialog;
import com.evtemex.kf.base.BaseFragmentWithGsonHandler;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.CommonAdapterWithPosition;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.DistrbutionAttrbuteBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.SalesSituation;
import com.evtemex.kf.bean.ServiceBean;
import com.evtemex.kf.db.SQLOpearteImpl;
import com.evtemex.kf.dialog.SelectDistDialog;
import com.evtemex.kf.dialog.TextDialog;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.wight.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServiceArchivesFragment extends BaseFragmentWithGsonHandler<ServiceBean> implements View.OnClickListener {

    /**
     * Returns the latitude from the last loaded archive; picking a new map point changes only
     * latitude, never this backup.
     */
    public double getOldLatitude() {
        return oldLatitude;
    }

    /**
     * Set only by onEvent(MyEvent) after approvers are picked, and sent as auditor_ids by submit;
     * it stays null until that event arrives.
     */
    private String AUDITOR_IDS;

    public String getAUDITOR_IDS() {
        return AUDITOR_IDS;
    }

    /**
     * AUDITOR_NUM and IS_AUDITOR_CHANGE are parsed from the same approvers event and stay 0 until
     * it arrives.
     */
    private int AUDITOR_NUM;
    private int IS_AUDITOR_CHANGE;

    /**
     * Region ids kept as strings; onSuccess sets them only when all three region lookups succeed,
     * onEvent(AreaActivity.Address) sets them from the picker, and submit sends them as they are,
     * null included.
     */
    private String areaId;
    private String cityId;
    private String provinceId;
    /**
     * The label at index i stands for distributor type id i + 1; onSuccess and getDistrbutAttrbute
     * both rely on this offset.
     */
    private String[] attributtes = {"直销商", "服务站", "零星客商", "经销商"};
    /**
     * The product chosen for the open dialog; showDialogView resets it to null, the product picker
     * event sets it, and the add confirm builds a new one.
     */
    private SalesSituation.SalesObject productListEntity;
    private Button supdate_btn;

    private LinearLayout layout_slocationaddress;
    private TextView slocationAddress;

    /**
     * 客户在地图上的经度
     */
    private double longitude;
    /**
     * 客户在地图上的纬度
     */
    private double latitude;
    /**
     * Backup of the loaded longitude; on save it is compared with longitude to decide whether
     * approvers must be chosen first.
     */
    private double oldLongitude;
    /**
     * 备份原经纬度数据
     */
    private double oldLatitude;
    /**
     * 客户在地图上的定位地址
     */
    private String locAddress;
    private TextView textview_shiyongkehu;
    private TextView textview_qianzaikehu;
    private TextView textview_diushikehu;
    private ImageView is_zhuanxiao;
    private TextView editText_customertype;
    private ImageView add_new;
    private EditText editText_address;
    private EditText editText_name;
    private EditText editText_phone;
    private EditText editText_zhuxiao;
    private EditText editText_gongsixiaoliang;
    /**
     * Copy of the loaded ADDRESS; submit reads editText_address instead, so edits in the field are
     * what get sent.
     */
    private String address;
    /**
     * textview_choose, editText_shuliang and editText_guige belong to the latest product dialog
     * and are rebound by each showDialogView call; editText_shuliang's text becomes the unit
     * price.
     */
    private EditText textview_choose;
    private EditText editText_shuliang;
    private EditText editText_guige;
    private EditText editText_sale_area;
    private EditText editText_zkzc;

    private LinearLayout layout_shouhuoaddress;
    private TextView textview_delete;
    private LinearLayout is_zhuanxiao_ll;
    private LinearLayout service_type;
    private TextView location;
    private MyListView list_xiaoliang;

    /**
     * Built in onSuccess over serviceBean.data.mainProductList; add, edit and delete change its
     * data list, and submit serializes that list, so it is null until the archive has loaded.
     */
    private CommonAdapter<ServiceBean.DataEntity.MainProductListEntity> adapter;
    private List<AddJsonItem> adds = new ArrayList<>();
    private List<UpdateJsonItem> updates = new ArrayList<>();
    private List<DeleteJsonItem> delets = new ArrayList<>();
    /**
     * Both come from the arguments and are sent on load and on submit alike.
     */
    private String sourceId;
    private int sourceType;

    private ServiceBean serviceBean;
    /**
     * From the arguments; when false, setListener wires no clicks and setEditAble locks the text
     * fields.
     */
    private boolean editAble;
    private String distributorId;
    /**
     * Passed on to SelectProductActivity as manageId when a product is being added.
     */
    private String manageID;
    private static final String ARG_PARAM1 = "distributorId";
    private static final String ARG_PARAM2 = "editable";
    private static final String ARG_PARAM3 = "manageId";
    private static final String ARG_PARAM4 = "sourceType";
    private static final String ARG_PARAM5 = "sourceId";
    /**
     * The latest product dialog; the confirm paths, cancel and deleteItem all dismiss through this
     * reference.
     */
    private AlertDialog alertDialog;

    /**
     * Arguments go in as distributorId, manageId, editable, sourceType, sourceId: param2 is stored
     * under ARG_PARAM3 and param3 under ARG_PARAM2, which matches how onCreate reads the keys
     * back.
     */
    public static ServiceArchivesFragment newInstance(String param1, String param2, boolean param3, int param4,
            String param5) {
        ServiceArchivesFragment fragment = new ServiceArchivesFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM3, param2);
        args.putBoolean(ARG_PARAM2, param3);
        args.putInt(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments every field keeps its Java default, so editAble is false and sourceType is
     * 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            distributorId = getArguments().getString(ARG_PARAM1);
            editAble = getArguments().getBoolean(ARG_PARAM2);
            manageID = getArguments().getString(ARG_PARAM3);
            // The default of 1 applies only when the key is absent, not when 0 was stored.
            sourceType = getArguments().getInt(ARG_PARAM4, 1);
            sourceId = getArguments().getString(ARG_PARAM5);
        }

    }

    @Override
    public void init() {
        super.init();
        // The response goes to gsonResponseHander from the base class; parseResponse and onSuccess
        // below are this class's overrides for its parse and success steps.
        RequestParams params = new RequestParams();
        params.put("distributorId", distributorId);
        params.put("sourceType", sourceType);
        params.put("sourceId", sourceId);
        params.put("companyId", AppContext.getCompanyId());
        RequstClient.getDistributorArchivesByDistributorId(params, gsonResponseHander);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_service_archives;
    }

    /**
     * Caches every form view; setListener and onSuccess dereference these fields, so they are null
     * until this has run.
     */
    @Override
    protected void bindView(View root) {
        editText_name = (EditText) root.findViewById(R.id.editText_name);
        editText_phone = (EditText) root.findViewById(R.id.editText_phone);
        layout_shouhuoaddress = (LinearLayout) root
                .findViewById(R.id.layout_shouhuoaddress);
        location = (TextView) root.findViewById(R.id.location);
        editText_address = (EditText) root.findViewById(R.id.editText_address);
        textview_shiyongkehu = (TextView) root
                .findViewById(R.id.textview_shiyongkehu);
        textview_qianzaikehu = (TextView) root
                .findViewById(R.id.textview_qianzaikehu);
        textview_diushikehu = (TextView) root.findViewById(R.id.textview_diushikehu);
        is_zhuanxiao_ll = (LinearLayout) root
                .findViewById(R.id.is_zhuanxiao_ll);
        is_zhuanxiao = (ImageView) root.findViewById(R.id.is_zhuanxiao);
        service_type = (LinearLayout) root.findViewById(R.id.service_type);
        editText_customertype = (TextView) root
                .findViewById(R.id.editText_customertype);
        editText_zhuxiao = (EditText) root.findViewById(R.id.editText_zhuxiao);
        editText_gongsixiaoliang = (EditText) root
                .findViewById(R.id.editText_gongsixiaoliang);
        list_xiaoliang = (MyListView) root.findViewById(R.id.list_xiaoliang);
        editText_sale_area = (EditText) root
                .findViewById(R.id.editText_sale_area);
        editText_zkzc = (EditText) root.findViewById(R.id.editText_zkzc);
        add_new = (ImageView) root.findViewById(R.id.add_new);
        textview_delete = (TextView) root.findViewById(R.id.textview_delete);
        layout_slocationaddress = (LinearLayout) root
                .findViewById(R.id.layout_slocationaddress);
        slocationAddress = (TextView) root.findViewById(R.id.slocationAddress);
        supdate_btn = (Button) root.findViewById(R.id.supdate_btn);
    }

    @Override
    protected void setListener() {
        // In read-only mode no listener is attached here, so taps on these views do nothing.
        if (editAble) {
            textview_shiyongkehu.setOnClickListener(this);
            textview_qianzaikehu.setOnClickListener(this);
            textview_diushikehu.setOnClickListener(this);
            layout_shouhuoaddress.setOnClickListener(this);
            is_zhuanxiao_ll.setOnClickListener(this);
            service_type.setOnClickListener(this);
            textview_delete.setOnClickListener(this);
            add_new.setVisibility(View.VISIBLE);
            add_new.setOnClickListener(this);
            layout_slocationaddress.setOnClickListener(this);
            supdate_btn.setOnClickListener(this);
        }
        // Runs in both modes but changes views only when editAble is false.
        setEditAble();
    }

    @Override
    public ServiceBean parseResponse(String response) {
        // Gson maps the whole response onto ServiceBean; unreadable JSON makes fromJson throw.
        return mGson.fromJson(response, ServiceBean.class);
    }

    @Override
    public void onSuccess(String response, ServiceBean serviceBean) {
        // Later toggles and submit read and change serviceBean.data, so the bean is kept rather
        // than copied into fields.
        this.serviceBean = serviceBean;
        editText_name.setText(serviceBean.data.DISTRIBUTOR_NAME);
        editText_phone.setText(serviceBean.data.PHONE);

        this.slocationAddress.setText(serviceBean.data.LOCATION_ADDRESS);
        // Current and backup coordinates start equal, so a save without a new map point goes
        // straight to submit.
        this.oldLongitude = serviceBean.data.LONGITUDE;
        this.oldLatitude = serviceBean.data.LATITUDE;
        this.longitude = serviceBean.data.LONGITUDE;
        this.latitude = serviceBean.data.LATITUDE;

        // A PROVINCE of 0 clears the region label, and checkData then blocks saving until a region
        // is picked.
        if (serviceBean.data.PROVINCE == 0) {
            this.location.setText("");
        } else {
            SQLOpearteImpl.Area province_area = SQLOpearteImpl.newInstance().checkOnePlaceById(
                    serviceBean.data.PROVINCE);
            SQLOpearteImpl.Area city_area = SQLOpearteImpl.newInstance().checkOnePlaceById(
                    serviceBean.data.CITY);
            SQLOpearteImpl.Area area_area = SQLOpearteImpl.newInstance().checkOnePlaceById(
                    serviceBean.data.AREA);
            // If any of the three ids has no row in the local area table, the ids and the label
            // are left as they were, which is null and untouched on the first load.
            if (province_area != null && city_area != null && area_area != null) {
                this.provinceId = Integer.toString(serviceBean.data.PROVINCE);
                this.cityId = Integer.toString(serviceBean.data.CITY);
                this.areaId = Integer.toString(serviceBean.data.AREA);
                location.setText(province_area.areaName
                        + city_area.areaName + area_area.areaName);
            }
        }
        this.address = serviceBean.data.ADDRESS;
        this.editText_address.setText(address);
        // selectType goes through the same toggle methods as the buttons, so a view that is
        // already selected is cleared instead of being set.
        selectType(serviceBean.data.USE_TYPE);
        // setZHiXIAO toggles, so with is_zhuanxiao still unselected it selects it and leaves
        // SALES_TYPE at 1.
        if (serviceBean.data.SALES_TYPE == 1) {
            setZHiXIAO();
        }

        // Types 1 to 4 show attributtes[type - 1] with attributtsId = type, and type 0 shows the
        // first label with attributtsId raised to 1. Example: type 3 shows attributtes[2] and
        // keeps id 3; type 0 shows attributtes[0] and sets id 1.
        if (Integer.valueOf(serviceBean.data.DISTRIBUTOR_TYPE) != null && serviceBean.data.DISTRIBUTOR_TYPE <= 4) {
            attributtsId = serviceBean.data.DISTRIBUTOR_TYPE;
            if (serviceBean.data.DISTRIBUTOR_TYPE == 0) {
                editText_customertype.setText(attributtes[serviceBean.data.DISTRIBUTOR_TYPE]);
                attributtsId++;
            } else {
                editText_customertype.setText(attributtes[serviceBean.data.DISTRIBUTOR_TYPE - 1]);
            }
        }

        editText_zhuxiao.setText(serviceBean.data.DISTRIBUTION_BRAND);
        // The numeric sales value is turned into text by concatenation.
        editText_gongsixiaoliang.setText(serviceBean.data.MONTHLY_SALES + "");
        editText_sale_area.setText(serviceBean.data.SALES_AREA);
        editText_zkzc.setText(serviceBean.data.DISCOUNT_POLICY);

        Log.d("zd", "is register == " + serviceBean.data.IS_REGISTER);
        // Name, phone, region and address stay editable only when the fragment is editable and
        // IS_REGISTER is not 100; otherwise they are locked, even in editable mode.
        if (editAble && serviceBean.data.IS_REGISTER != 100) {
            editText_name.setFocusable(true);
            editText_phone.setFocusable(true);
            add_new.setVisibility(View.VISIBLE);
            add_new.setOnClickListener(this);
            layout_shouhuoaddress.setEnabled(true);
            editText_address.setEnabled(true);
        } else {
            editText_name.setFocusable(false);
            editText_phone.setFocusable(false);
            layout_shouhuoaddress.setEnabled(false);
            editText_address.setEnabled(false);
        }

        // Each row shows name, specification and a price formatted by MathUtil.priceWithDivider,
        // hides the row's add button and shows its delete button; tapping a row toggles its inline
        // edit panel.
        adapter = new CommonAdapterWithPosition<ServiceBean.DataEntity.MainProductListEntity>(mContext,
                serviceBean.data.mainProductList, R.layout.layout_item_feedstock) {
            @Override
            public void convert(final int position, ViewHolder helper, final ServiceBean.DataEntity.MainProductListEntity item) {
                helper.setText(R.id.textView_name, item.INVENTORY_NAME);
                helper.setText(R.id.textView_scale, item.SPECIFICATIONS + "");
                helper.setText(R.id.textView_stock, MathUtil.priceWithDivider(item.UNITPRICE));

                final View all_ll = helper.getView(R.id.all_ll);
                final View layout_edit = helper.getView(R.id.layout_edit);
                final View textview_xiugai = helper.getView(R.id.textview_xiugai);
                View textview_add = helper.getView(R.id.textview_add);
                textview_add.setVisibility(View.GONE);
                View textview_delete = helper.getView(R.id.textview_delete);
                textview_delete.setVisibility(View.VISIBLE);

                // A disabled row does not deliver the click below, so in read-only mode the edit
                // panel cannot be opened.
                if (!editAble) {
                    all_ll.setEnabled(false);
                } else {
                    all_ll.setEnabled(true);
                }
                all_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        layout_edit.setVisibility(layout_edit.getVisibility() == View.VISIBLE ? View.GONE
                                : View.VISIBLE);
                    }
                });
                textview_xiugai.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the edit dialog prefilled from this row and folds the inline panel
                        // away again.
                        showDialogView(2, position, item);
                        layout_edit.setVisibility(layout_edit.getVisibility() == View.VISIBLE ? View.GONE
                                : View.VISIBLE);
                    }
                });
                textview_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when the row was bound.
                        deleteItem(position);
                    }
                });
            }
        };
        list_xiaoliang.setAdapter(adapter);
    }

    /**
     * Values 1, 2 and 3 pick the matching button; any other value is treated as 1.
     */
    private void selectType(int use_type) {
        switch (use_type) {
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

    /**
     * The three select methods act as a radio group with toggling: choosing an unselected button
     * stores its USE_TYPE and clears the other two, while tapping the selected one only clears it
     * and leaves USE_TYPE at its last value. Before the archive loads they return at once.
     */
    private void selectDuiShi() {
        if (serviceBean == null) return;
        if (textview_diushikehu.isSelected()) {
            textview_diushikehu.setSelected(false);
        } else {
            serviceBean.data.USE_TYPE = 3;
            textview_diushikehu.setSelected(true);
            textview_qianzaikehu.setSelected(false);
            textview_shiyongkehu.setSelected(false);
        }
    }

    /**
     * Same rule as selectDuiShi, storing USE_TYPE 2.
     */
    private void selectQianZai() {
        if (serviceBean == null) return;
        if (textview_qianzaikehu.isSelected()) {
            textview_qianzaikehu.setSelected(false);
        } else {
            serviceBean.data.USE_TYPE = 2;
            textview_qianzaikehu.setSelected(true);
            textview_shiyongkehu.setSelected(false);
            textview_diushikehu.setSelected(false);
        }
    }

    /**
     * Same rule as selectDuiShi, storing USE_TYPE 1.
     */
    private void selectShiYong() {
        if (serviceBean == null) return;
        if (textview_shiyongkehu.isSelected()) {
            textview_shiyongkehu.setSelected(false);
        } else {
            serviceBean.data.USE_TYPE = 1;
            textview_shiyongkehu.setSelected(true);
            textview_qianzaikehu.setSelected(false);
            textview_diushikehu.setSelected(false);
        }
    }

    /**
     * Toggles between selected with SALES_TYPE 1 and unselected with SALES_TYPE 2; it does nothing
     * before the archive loads.
     */
    private void setZHiXIAO() {
        if (serviceBean == null) return;
        if (is_zhuanxiao.isSelected()) {
            serviceBean.data.SALES_TYPE = 2;
            is_zhuanxiao.setSelected(false);
        } else {
            serviceBean.data.SALES_TYPE = 1;
            is_zhuanxiao.setSelected(true);
        }
    }

    /**
     * 返回的地址
     */
    public void onEvent(AreaActivity.Address args) {
        // A null event is ignored; otherwise the ids are stored as strings and the label becomes
        // the Address's toString text, which checkData then sees as a chosen region.
        if (args != null) {
            provinceId = args.province_id + "";
            cityId = args.city_id + "";
            areaId = args.district_id + "";
            location.setText(args.toString());
        }
    }

    /**
     * In editable mode this changes nothing, so the fields keep the focus settings from the
     * layout; onSuccess may still lock some of them afterwards.
     */
    private void setEditAble() {
        if (!editAble) {
            editText_name.setFocusable(false);
            editText_phone.setFocusable(false);
            editText_address.setFocusable(false);
            editText_zhuxiao.setFocusable(false);
            editText_gongsixiaoliang.setFocusable(false);
            editText_sale_area.setFocusable(false);
            editText_zkzc.setFocusable(false);
            add_new.setVisibility(View.GONE);
        }
    }

    /**
     * Views are dispatched by id; apart from add_new, which onSuccess also wires, these listeners
     * exist only in editable mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_delete:
                // This is the fragment's own delete view, which clears the monthly sales field;
                // the delete views in the list rows have their own listeners.
                editText_gongsixiaoliang.setText("");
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
                // The chosen region comes back through onEvent(AreaActivity.Address).
                IntentUtil.startActivity(mContext, AreaActivity.class);
                break;
            case R.id.service_type:
                // A fresh list of four beans with ids 1 to 4 is built on each click, together with
                // the last chosen bean (null until a choice is made); the callback stores the
                // label, the id sent as distributorTypeId and the bean.
                mDialog = new SelectDistDialog(getActivity(), getDistrbutAttrbute(attributtes), selectDistrionBean);
                mDialog.setDistrbutionAttrbutListener(new SelectDistDialog.DistrbutionAttrbutInterface() {
                    @Override
                    public void getCondition(DistrbutionAttrbuteBean currentAttrbutes) {
                        editText_customertype.setText(currentAttrbutes.name);
                        attributtsId = currentAttrbutes.id;
                        selectDistrionBean = currentAttrbutes;
                    }
                });
                mDialog.show();
                break;
            case R.id.add_new:
                // Type 1 is add mode, with no position and no entity.
                showDialogView(1, -1, null);
                break;
            case R.id.layout_slocationaddress:
                // The picked point comes back through onEvent(CustomerMapActivity.CustomerMap).
                IntentUtil.startActivity(mContext, CustomerMapActivity.class);
                break;
            case R.id.is_zhuanxiao_ll:
                setZHiXIAO();
                break;
            case R.id.supdate_btn:
                // After confirmation, coordinates equal to the loaded ones are submitted at once;
                // otherwise the approvers screen opens with the tag "18", and onEvent(MyEvent)
                // submits once approvers with that tag arrive.
                if (!"".equals(distributorId)) {
                    TextDialog mDialog = new TextDialog(mContext, "经销档案是否保存?", new BaseDialog.OkListener() {
                        @Override
                        public void comfir(String result) {
                            if (ServiceArchivesFragment.this.longitude == ServiceArchivesFragment.this.oldLongitude
                                    && ServiceArchivesFragment.this.latitude == ServiceArchivesFragment.this.oldLatitude) {
                                submit(false);
                            } else {
                                Intent intent = new Intent(mContext, SelectApproversActivity.class);
                                intent.putExtra("arg_id", "");
                                intent.putExtra("arg_name", "审批人");
                                intent.putExtra("type_name", "18");
                            intent.putExtra(SelectApproversActivity.notifyTYPE, "18");
                                startActivity(intent);
                            }
                        }
                    });
                    mDialog.setWidthAndHeight(getActivity().getWindowManager()).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The distributor-type dialog, rebuilt each time service_type is clicked.
     */
    private SelectDistDialog mDialog;

    /**
     * Ids are 1-based and nothing is preselected: attributtes[0] gets id 1 and attributtes[3] gets
     * id 4.
     */
    private List<DistrbutionAttrbuteBean> getDistrbutAttrbute(String[] attributtes) {
        List<DistrbutionAttrbuteBean> distrbutionAttrbuteBeans = new ArrayList<>();
        for (int i = 0; i < attributtes.length; i++) {
            DistrbutionAttrbuteBean bean = new DistrbutionAttrbuteBean();
            bean.id = i + 1;
            bean.name = attributtes[i];
            bean.isSelected = false;
            distrbutionAttrbuteBeans.add(bean);
        }
        return distrbutionAttrbuteBeans;
    }


    /**
     * Phone, region label and address are checked in that order; only the first empty one gets a
     * toast, and true comes back only when all three have text.
     */
    private boolean checkData() {
        boolean flag = false;
        if (TextUtils.isEmpty(this.editText_phone.getText().toString())) {
            UIHelper.showToast(mContext, "请输入经销商手机号码");
        } else if (TextUtils.isEmpty(this.location.getText().toString())) {
            UIHelper.showToast(mContext, "请选择经销商省市区");
        } else if (TextUtils.isEmpty(this.editText_address.getText().toString())) {
            UIHelper.showToast(mContext, "请输入经销商详细地址");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * iscallback 为true时提交成功后发送commint_visit事件
     */
    public void submit(final boolean iscallback) {
        // Validation runs first, so a missing phone, region or address sends nothing.
        if (!checkData())
            return;
        RequestParams params = new RequestParams();
        if (serviceBean == null) {
            params = null;
        } else {
            // IS_REGISTER, ADDRESS_DATA_ID, USE_TYPE and SALES_TYPE come from the bean, which the
            // toggle methods keep up to date, and the rest comes from the views and fields.
            params.put("isRegister", serviceBean.data.IS_REGISTER);
            params.put("distributorId", distributorId);
            params.put("distributorName", this.editText_name.getText());
            params.put("phone", editText_phone.getText().toString());
            params.put("addressDataId", serviceBean.data.ADDRESS_DATA_ID);
            params.put("provinceId", provinceId);
            params.put("cityId", cityId);
            params.put("areaId", areaId);
            params.put("address", editText_address.getText().toString());
            params.put("useType", serviceBean.data.USE_TYPE);
            params.put("salesType", serviceBean.data.SALES_TYPE);
            params.put("distributorTypeId", attributtsId);
            params.put("distributionBrand", editText_zhuxiao.getText());
            // The full current product list goes into addMainProduct as JSON, and the update and
            // delete fields are sent as empty strings.
            params.put("addMainProduct", addJson(adapter.getmDatas()));
            params.put("updateMainProduct", "");
            params.put("deleteMainProduct", "");
            params.put("monthlySales", editText_gongsixiaoliang.getText());
            params.put("salesArea", this.editText_sale_area.getText());
            params.put("discountPolicy", editText_zkzc.getText());
            params.put("sourceType", sourceType);
            params.put("sourceId", sourceId);
            // These are the current coordinates, either the loaded ones or a newly picked map
            // point; locAddress stays null unless a point was picked.
            params.put("longitude", Double.valueOf(longitude));
            params.put("latitude", Double.valueOf(latitude));
            params.put("locationAddress", locAddress);
            // The auditor values are null or 0 unless the approvers event set them before this
            // call.
            params.put("auditor_ids", AUDITOR_IDS);
            params.put("auditor_num", AUDITOR_NUM);
            params.put("is_auditor_change", IS_AUDITOR_CHANGE);
            params.put("companyId", AppContext.companyId);
            params.put("userId", AppContext.userId);
        }

        // The branch where JsonParseUtils.isErrorJSONResult returns true shows the success toast
        // and, if iscallback is set, posts a "commint_visit" MyEvent carrying -1; the other branch
        // shows the response's msg text.
        RequstClient.updateDistributorArchivesByDistributorId(params, new JsonObjectHandler(mContext, mListener) {
            @Override
            public void onSuccess(JSONObject response) {
                if (JsonParseUtils.isErrorJSONResult(response.toString())) {
                    UIHelper.showToast(ServiceArchivesFragment.this.mContext, "档案信息操作成功");
                    if (iscallback) {
                        MyEvent myEvent = new MyEvent("commint_visit", new Object[]{-1});
                        EventBus.getDefault().post(myEvent);
                    }
                } else {
                    UIHelper.showToast(ServiceArchivesFragment.this.mContext,
                            JsonParseUtils.getString(response, "msg"));
                }
            }
        });
    }

    private void showDialogView(final int type, final int position, final ServiceBean.DataEntity.MainProductListEntity entity) {
        // Clearing the earlier pick keeps a product chosen in a previous dialog out of this one.
        productId = 0;
        productListEntity = null;
        View myDialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_product, null);
        // The dialog views replace the earlier field references, so checkSpecAndPrice, updateItem
        // and onEvent(SalesObject) work on this dialog.
        textview_choose = (EditText) myDialog
                .findViewById(R.id.textview_choose);
        LinearLayout layout_choose = (LinearLayout) myDialog
                .findViewById(R.id.layout_choose);
        editText_guige = (EditText) myDialog.findViewById(R.id.editText_guige);
        editText_shuliang = (EditText) myDialog
                .findViewById(R.id.editText_shuliang);
        TextView textview_confirm = (TextView) myDialog
                .findViewById(R.id.textview_confirm);
        TextView textview_cancell = (TextView) myDialog
                .findViewById(R.id.textview_cancell);
        // Edit mode prefills name and specification and attaches no product picker; add mode opens
        // SelectProductActivity, whose choice comes back through
        // onEvent(SalesSituation.SalesObject).
        if (entity != null) {
            productId = StringUtils.strToInt(entity.PRODUCT_ID);
            textview_choose.setText(entity.INVENTORY_NAME);
            editText_guige.setText(entity.SPECIFICATIONS + "");
        } else {
            layout_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SelectProductActivity.class);
                    intent.putExtra("baseId", distributorId);
                    intent.putExtra("manageId", manageID);
                    startActivity(intent);
                }
            });
        }
        textview_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 adds, 2 edits the given entity and 3 deletes the row at position; each
                // passes validation first, and the dialog stays open while validation fails.
                switch (type) {
                    case 1:
                        if (checkSpecAndPrice()) {
                            // New rows get an empty ID. The chosen product id comes from the
                            // picker event, which set productId.
                            productListEntity = new SalesSituation().new SalesObject();
                            productListEntity.ID = "";
                            productListEntity.PRODUCT_ID = productId + "";
                            productListEntity.INVENTORY_NAME = CheckUtil.text(textview_choose);
                            productListEntity.SPECIFICATIONS = CheckUtil.text(editText_guige);
                            productListEntity.UNITPRICE = CheckUtil.text(editText_shuliang);
                            addNewItem();
                        }
                        break;
                    case 2:
                        if (checkSpecAndPrice()) {
                            // Edit goes through updateItem, which also closes the dialog.
                            updateItem(entity);
                        }
                        break;
                    case 3:
                        if (checkSpecAndPrice()) {
                            deleteItem(position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        textview_cancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel changes nothing in the list.
                alertDialog.dismiss();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(myDialog);
        // Kept in alertDialog so the confirm paths and deleteItem can close it.
        alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Product name, specification and price are checked in that order, with a toast for the first
     * empty one.
     */
    private boolean checkSpecAndPrice() {
        boolean flag = false;
        if (CheckUtil.isNull(textview_choose)) {
            UIHelper.showToast(mContext, "请输入产品名称");
        } else if (CheckUtil.isNull(editText_guige)) {
            UIHelper.showToast(mContext, "请输入规格");
        } else if (CheckUtil.isNull(editText_shuliang)) {
            UIHelper.showToast(mContext, "请输入单价");
        } else {
            flag = true;
        }
        return flag;
    }

    private String addJson(List<ServiceBean.DataEntity.MainProductListEntity> object) {
        // A null list gives null; otherwise the JSON comes from the Gson that GsonGenerator
        // builds.
        String result = null;
        if (object != null) {
            Log.d("zd", "szie== " + object.size());
            Type type = new TypeToken<List<AddJsonItem>>() {
            }.getType();
            Gson mGson = GsonGenerator.generator();
            result = mGson.toJson(object, type);
        }
        return result;
    }

    /**
     * Product row in submit form: specification as a double, price kept as text; equals looks only
     * at productId.
     */
    private class AddJsonItem extends BaseBean {
        public String unitPrice;
        public double specifications;
        public String productId;
        public String ID;

        private AddJsonItem(String id, String productId, double specifications, String unitPrice) {
            super();
            this.productId = productId;
            this.specifications = specifications;
            this.unitPrice = unitPrice;
            this.ID = id;
        }

        /**
         * 根据产品ID判断是否是相同的对象
         */
        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o != null && o instanceof AddJsonItem) {
                AddJsonItem aj = (AddJsonItem) o;
                if (aj.productId == this.productId) {
                    result = true;
                }
            }
            return result;
        }
    }

    /**
     * Same fields as AddJsonItem but with the specification as text; equals looks only at ID.
     */
    private class UpdateJsonItem extends BaseBean {
        public String unitPrice;
        public String specifications;
        public String productId;
        public String ID;

        private UpdateJsonItem(String id, String productId, String specifications, String unitPrice) {
            super();
            this.ID = id;
            this.productId = productId;
            this.specifications = specifications;
            this.unitPrice = unitPrice;
        }

        public boolean equals(Object o) {
            boolean result = false;
            if (o != null && o instanceof UpdateJsonItem) {
                UpdateJsonItem uj = (UpdateJsonItem) o;
                if (uj.ID == this.ID) {
                    result = true;
                }
            }
            return result;

        }
    }

    /**
     * Holds only a numeric row id; equals compares that id.
     */
    private class DeleteJsonItem extends BaseBean {
        public int id;

        private DeleteJsonItem(int id) {
            super();
            this.id = id;
        }

        public boolean equals(Object o) {
            boolean result = false;
            if (o != null && o instanceof DeleteJsonItem) {
                DeleteJsonItem dj = (DeleteJsonItem) o;
                if (dj.id == this.id) {
                    result = true;
                }
            }
            return result;

        }
    }

    /**
     * The values come from the product picked in this dialog if any, else from the row being
     * edited; rows whose PRODUCT_ID matches are counted. Example: editing row "12" with no new
     * pick gives a count of 1, so the new price and specification are written onto that row; with
     * no match a new row is appended. A null item changes nothing and the dialog stays open.
     */
    private void updateItem(ServiceBean.DataEntity.MainProductListEntity item) {
        if (item != null) {
            UpdateJsonItem ut = null;
            if (productListEntity != null) {
                ut = new UpdateJsonItem(
                        productListEntity.ID,
                        productListEntity.PRODUCT_ID,
                        CheckUtil.text(editText_guige),
                        CheckUtil.text(editText_shuliang));
            } else {
                ut = new UpdateJsonItem(
                        String.valueOf(item.ID),
                        item.PRODUCT_ID,
                        CheckUtil.text(editText_guige),
                        CheckUtil.text(editText_shuliang));
            }
            int repeatcount = 0;
            for (ServiceBean.DataEntity.MainProductListEntity s : adapter.getmDatas()) {
                if (!StringUtils.isEmpty(s.PRODUCT_ID) &&
                        s.PRODUCT_ID.equals(ut.productId)) {
                    ++repeatcount;
                }
            }
            if (repeatcount > 0) {
                // Price and specification are parsed as doubles; text that is not a number gives 0.
                item.UNITPRICE = MathUtil.stringToDouble(CheckUtil.text(editText_shuliang));
                item.SPECIFICATIONS = MathUtil.stringToDouble(CheckUtil.text(editText_guige));
            } else {
                ServiceBean.DataEntity.MainProductListEntity temp = new ServiceBean.DataEntity.MainProductListEntity(
                        ut.ID, ut.productId + "", MathUtil.stringToDouble(CheckUtil.text(editText_shuliang)),
                        textview_choose.getText().toString(), StringUtils.strToInt(ut.specifications));
                adapter.addData(temp);
            }
            // The list is refreshed and the dialog closed on both branches.
            adapter.notifyDataSetChanged();
            alertDialog.dismiss();
        }
    }

    /**
     * Relies on productListEntity, which the add confirm builds just before this call. A
     * PRODUCT_ID already in the list is refused with a toast, so picking product "7" twice adds it
     * once; the dialog closes in both cases.
     */
    private void addNewItem() {

        /**
         * 提交的bean类
         */
        AddJsonItem bean = new AddJsonItem(productListEntity.ID
                , productListEntity.PRODUCT_ID,
                StringUtils.strToDouble(
                        productListEntity.SPECIFICATIONS),
                CheckUtil.text(editText_shuliang));
        int repeatcount = 0;

        for (ServiceBean.DataEntity.MainProductListEntity s : adapter.getmDatas()) {
            if (!StringUtils.isEmpty(s.PRODUCT_ID) &&
                    s.PRODUCT_ID.equals(bean.productId)) {
                ++repeatcount;
            }
        }
        if (repeatcount > 0) {
            UIHelper.showToast(mContext, "该产品已存在,请勿重复添加");
        } else {
            ServiceBean.DataEntity.MainProductListEntity temp = new ServiceBean.DataEntity.MainProductListEntity(
                    bean.ID, bean.productId + "", MathUtil.stringToDouble(CheckUtil.text(editText_shuliang)),
                    productListEntity.INVENTORY_NAME, bean.specifications);
            adapter.addData(temp);
        }
        alertDialog.dismiss();

    }

    private void deleteItem(final int position) {
        // List.remove throws IndexOutOfBoundsException if position is outside the current list.
        adapter.getmDatas().remove(position);
        adapter.notifyDataSetChanged();
        // the row's delete button can be used before any product dialog was opened
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Set from the picked product or from the row being edited, reset to 0 each time a dialog
     * opens; the add confirm turns it into PRODUCT_ID.
     */
    private int productId;

    public void onEvent(SalesSituation.SalesObject args) {
        // Null picks are ignored; the dialog fields are filled only once a dialog has bound them,
        // but the pick is stored either way.
        if (args != null) {
            productListEntity = args;
            productId = StringUtils.strToInt(args.PRODUCT_ID);
            if (textview_choose != null && editText_guige != null) {
                textview_choose.setText(args.INVENTORY_NAME);
                editText_guige.setText(args.SPECIFICATIONS + "");
            }
        }
    }

    /**
     * Distributor type id sent as distributorTypeId, 1 to 4 once loaded or chosen, and 0 before
     * that.
     */
    private int attributtsId;
    /**
     * Last bean chosen in the type dialog, passed back in when the dialog is opened again.
     */
    private DistrbutionAttrbuteBean selectDistrionBean;

    /**
     * 获取客户地图的数据
     */
    public void onEvent(CustomerMapActivity.CustomerMap args) {
        // Only the current coordinates change and the loaded backups stay, so a save after this
        // needs approver selection.
        if (args != null) {
            this.longitude = args.longitude;
            this.latitude = args.latitude;
            this.locAddress = args.address;
            this.slocationAddress.setText(args.address);
        }
    }

    /**
     * Null until the archive has loaded.
     */
    public ServiceBean getServiceBean() {
        return serviceBean;
    }

    public void onEvent(MyEvent event) {
        if (event != null) {
            // Only an "approvers_select" event whose fourth extra is "18", the tag the save path
            // sends, is handled; extra[0] gives the change flag, extra[1] the count and extra[2]
            // the ids. Text that is not a number makes Integer.valueOf throw.
            if ("approvers_select".equals(event.type) && "18".equals(event.extra[3])) {
                this.IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());
                this.AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
                this.AUDITOR_IDS = event.extra[2].toString();
                // Submitting here finishes the save that a changed location started.
                submit(false);
            }
        }
    }
}
