/*
 * Shows the basic details of one report in eight text views, with labels chosen by the mode string
 * passed as param1. Mode "0" labels the name and phone as the customer's and shows the two
 * distributor rows. Any other non-null mode labels them as the distributor's and hides those rows.
 * newInstance packs the arguments into a Bundle and onCreate reads them back. bindView must run
 * before init, because init and UpdateUI write to the views it looks up.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.bean.ReportBean;
import com.evtemex.kf.util.DateUtil;

public class BaseInfoFragment extends BaseFragment {
    /**
     * Bundle keys shared by newInstance and onCreate; each value must be read back under the key
     * it was stored with.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_BASEID = "baseId";
    private static final String ARG_REPORTBEAN = "reportBean";

    private String mParam1;
    private String mParam2;
    private String baseId;
    private ReportBean reportBean;

    private TextView base_info_name;
    private TextView base_info_phone;
    private TextView base_info_belong;
    private TextView base_info_belong_phone;
    private TextView base_info_variety;
    private TextView base_info_period;
    private TextView base_info_price;
    private TextView base_info_way;



    public BaseInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BaseInfoFragment.
     */
    public static BaseInfoFragment newInstance(String param1, String param2 ,String baseId , ReportBean reportBean) {
        // Arguments go through setArguments so the system can restore them when it recreates the
        // fragment. ReportBean must be Serializable for putSerializable to accept it.
        BaseInfoFragment fragment = new BaseInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_BASEID, baseId);
        args.putSerializable(ARG_REPORTBEAN, reportBean);

        fragment.setArguments(args);
        return fragment;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-arg constructor instead of
        // newInstance. The fields then stay null, and init does nothing.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            baseId = getArguments().getString(ARG_BASEID);
            // A value under this key that is not a ReportBean would throw ClassCastException here.
            reportBean= (ReportBean) getArguments().getSerializable(ARG_REPORTBEAN);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returns the base class's view unchanged.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }


    @Override
    protected int setContentView() {
        // Supplies the layout resource whose ids bindView looks up.
        return R.layout.fragment_base_info;
    }

    @Override
    protected void bindView(View view) {
        // Each id must resolve to a TextView in this layout. Otherwise the cast fails, or the
        // field stays null and setting its text later throws.
        base_info_name = (TextView) view.findViewById(R.id.base_info_name);
        base_info_phone = (TextView) view.findViewById(R.id.base_info_phone);
        base_info_belong = (TextView) view.findViewById(R.id.base_info_belong);
        base_info_belong_phone = (TextView) view.findViewById(R.id.base_info_belong_phone);
        base_info_variety = (TextView) view.findViewById(R.id.base_info_variety);
        base_info_period = (TextView) view.findViewById(R.id.base_info_period);
        base_info_price = (TextView) view.findViewById(R.id.base_info_price);
        base_info_way = (TextView) view.findViewById(R.id.base_info_way);

    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void init() {

        // A null mode skips both the visibility setup and UpdateUI, leaving the views as inflated.
        if(mParam1!=null){

            if(mParam1.equals("0")){
                base_info_belong.setVisibility(View.VISIBLE);
                base_info_belong_phone.setVisibility(View.VISIBLE);
            }else if(mParam1.equals("1")){
                base_info_belong.setVisibility(View.GONE);
                base_info_belong_phone.setVisibility(View.GONE);
            }


            // reportBean and its data field are dereferenced without checks, so any non-null mode
            // requires a report.
            UpdateUI(reportBean);
        }
    }

    /**
     * Both branches fill the same variety, period, price and site lines; only the name and phone
     * labels and the distributor rows differ.
     */
    private void UpdateUI(ReportBean basicInfoBean) {


        if(mParam1.equals("0")){
            base_info_name.setText("客户："+basicInfoBean.data.USER_NAME);
            base_info_phone.setText("客户电话："+basicInfoBean.data.USER_PHONE);
            base_info_belong.setText("所属经销商："+basicInfoBean.data.DISTRIBUTOR_NAME);
            base_info_belong_phone.setText("所属经销商电话："+basicInfoBean.data.DISTRIBUTOR_PHONE);


            base_info_variety.setText("品种："+basicInfoBean.data.BREED_VARIETY);
            // Each date string is parsed with strToDateLong2 and reformatted with dateToStr, and
            // the two results are joined with a dash into one range.
            base_info_period.setText("实证期间："+ DateUtil.dateToStr(DateUtil.strToDateLong2(basicInfoBean.data.DEMONSTRATION_DATE)) +
                    "—"+DateUtil.dateToStr(DateUtil.strToDateLong2(basicInfoBean.data.DEMONSTRATION_END_DATE)));
            base_info_price.setText("毛猪实价："+basicInfoBean.data.HOG_PRICE);
            String breedAddress="";
            // BREED_SITE maps 1, 2 and 3 to three fixed labels. Any other value leaves
            // breedAddress empty, so only the label prefix shows. Example: 2 picks the second
            // label.
            if(1==basicInfoBean.data.BREED_SITE){
                breedAddress="自由采食";
            }
            if(2==basicInfoBean.data.BREED_SITE){
                breedAddress="自动饮水";
            }
            if(3==basicInfoBean.data.BREED_SITE){
                breedAddress="分餐喂";
            }
            base_info_way.setText("养殖场地及设施："+breedAddress);
        }else {

            base_info_name.setText("经销商："+basicInfoBean.data.USER_NAME);
            base_info_phone.setText("经销商电话："+basicInfoBean.data.USER_PHONE);
            // Hiding the rows here as well as in init covers modes other than "1", which init
            // leaves untouched.
            base_info_belong.setVisibility(View.GONE);
            base_info_belong_phone.setVisibility(View.GONE);

            base_info_variety.setText("品种："+basicInfoBean.data.BREED_VARIETY);
            base_info_period.setText("实证期间："+ DateUtil.dateToStr(DateUtil.strToDateLong2(basicInfoBean.data.DEMONSTRATION_DATE)) +
                    "—"+DateUtil.dateToStr(DateUtil.strToDateLong2(basicInfoBean.data.DEMONSTRATION_END_DATE)));
            base_info_price.setText("毛猪实价："+basicInfoBean.data.HOG_PRICE);
            String breedAddress="";
            // Same site mapping as the customer branch; a change to one should be mirrored in the
            // other.
            if(1==basicInfoBean.data.BREED_SITE){
                breedAddress="自由采食";
            }
            if(2==basicInfoBean.data.BREED_SITE){
                breedAddress="自动饮水";
            }
            if(3==basicInfoBean.data.BREED_SITE){
                breedAddress="分餐喂";
            }
            base_info_way.setText("养殖场地及设施："+breedAddress);
        }



    }
}
