/*
 * Shows a read-only record of a feeding comparison. One customer info object, passed in through
 * the fragment's arguments, is written into two sets of labelled text views: one for the tested
 * group and one for the contrast group. newInstance stores the object in a Bundle, onCreateView
 * inflates the layout and reads it back under the same key, and initViews binds every view and
 * writes the texts. Each text is a fixed label, then the field value, then a unit such as kg, days
 * or head. The initial total weight is the only value computed here; every other value is copied.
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
import com.evtemex.kf.bean.CustomerEmpirical;
import com.evtemex.kf.util.MathUtil;

@SuppressLint("NewApi")
public class VisitRecordCheckedFragment extends Fragment {
    private View rootView;
    /**
     * Null when the fragment has no arguments or nothing is stored under the key. In that case
     * initViews still binds the views but leaves their layout text untouched.
     */
    private CustomerEmpirical.CustomerEmpiricalInfo customerEmpiricalInfo;
    /**
     * Views for the tested group, filled from the plain fields of the info object.
     */
    private TextView textview_yzzz;
    private TextView textview_yzpz;
    private TextView textview_lm;
    private TextView textview_gg;
    private TextView textview_rl;
    private TextView textview_ts;
    private TextView textview_cjz;
    private TextView textview_czz;
    private TextView textview_sldj;
    private TextView textview_ltlz;
    /**
     * From here on the views show the contrast group, filled from the fields ending in _CONTRAST.
     */
    private TextView textview_dbz;
    private TextView textview_lm1;
    private TextView textview_gg1;
    private TextView textview_rl1;
    private TextView textview_ts1;
    private TextView textview_cjz1;
    private TextView textview_czz1;
    private TextView textview_sldj1;
    private TextView textview_ltlz1;

    /**
     * Building through this factory puts the info in the arguments Bundle, which Android restores
     * when it recreates the fragment; plain fields set on the instance would not survive that.
     */
    public static VisitRecordCheckedFragment newInstance(CustomerEmpirical.CustomerEmpiricalInfo customerEmpiricalInfo) {
        VisitRecordCheckedFragment visitRecordCheckedFragment = new VisitRecordCheckedFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreateView, or the info comes back null and no
        // text is filled in.
        bundle.putSerializable("customerEmpiricalInfo", customerEmpiricalInfo);
        visitRecordCheckedFragment.setArguments(bundle);
        return visitRecordCheckedFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sourcedata, container, false);
        if(getArguments()!=null){
            customerEmpiricalInfo = (CustomerEmpirical.CustomerEmpiricalInfo)getArguments().getSerializable("customerEmpiricalInfo");
        }
        // Must follow the inflate and the argument read, because initViews finds views through
        // rootView and uses customerEmpiricalInfo to decide whether to write any text.
        initViews();
        return rootView;
    }
    private void initViews(){
        textview_yzzz=(TextView)rootView.findViewById(R.id.textview_yzzz);
        textview_yzpz=(TextView)rootView.findViewById(R.id.textview_yzpz);
        textview_lm=(TextView)rootView.findViewById(R.id.textview_lm);
        textview_gg=(TextView)rootView.findViewById(R.id.textview_gg);
        textview_rl=(TextView)rootView.findViewById(R.id.textview_rl);
        textview_ts=(TextView)rootView.findViewById(R.id.textview_ts);
        textview_cjz=(TextView)rootView.findViewById(R.id.textview_cjz);
        textview_czz=(TextView)rootView.findViewById(R.id.textview_czz);
        textview_sldj=(TextView)rootView.findViewById(R.id.textview_sldj);
        textview_ltlz=(TextView)rootView.findViewById(R.id.textview_ltlz);
        textview_dbz=(TextView)rootView.findViewById(R.id.textview_dbz);
        textview_lm1=(TextView)rootView.findViewById(R.id.textview_lm1);
        textview_gg1=(TextView)rootView.findViewById(R.id.textview_gg1);
        textview_rl1=(TextView)rootView.findViewById(R.id.textview_rl1);
        textview_ts1=(TextView)rootView.findViewById(R.id.textview_ts1);
        textview_cjz1=(TextView)rootView.findViewById(R.id.textview_cjz1);
        textview_czz1=(TextView)rootView.findViewById(R.id.textview_czz1);
        textview_sldj1=(TextView)rootView.findViewById(R.id.textview_sldj1);
        textview_ltlz1=(TextView)rootView.findViewById(R.id.textview_ltlz1);
        // Java string concatenation turns a null field into the text "null", so a missing value
        // shows after its label, as in 料名：null.
        if(customerEmpiricalInfo!=null) {
            textview_yzzz.setText("养殖种类：" + customerEmpiricalInfo.BREED_TYPE_NAME);
            textview_yzpz.setText("养殖品种：" + customerEmpiricalInfo.BREED_VARIETY);
            textview_lm.setText("料名：" + customerEmpiricalInfo.INVENTORY_NAME);
            textview_gg.setText("规格：" + customerEmpiricalInfo.SPECIFICATIONS + "kg/包");
            textview_rl.setText("日龄：" + customerEmpiricalInfo.DAY_OLD + "天");
            textview_ts.setText("头数：" + customerEmpiricalInfo.HEAD_NUM + "头");
            textview_cjz.setText("初均重：" + customerEmpiricalInfo.INITIAL_WEIGHT + "kg");
            // Total weight stays blank unless both head count and average weight are present. For
            // example, 10 head at 25.5 kg gives 255 kg. Text that is not a number, such as a lone
            // ".", leaves it blank as well.
            String czz="";
            if(customerEmpiricalInfo.HEAD_NUM!=null&&customerEmpiricalInfo.INITIAL_WEIGHT!=null
                    &&!customerEmpiricalInfo.HEAD_NUM.isEmpty()&&!customerEmpiricalInfo.INITIAL_WEIGHT.isEmpty()){
                try {
                    czz = MathUtil.keepMost2Decimal(Double.valueOf(customerEmpiricalInfo.HEAD_NUM) * Double.valueOf(customerEmpiricalInfo.INITIAL_WEIGHT));
                } catch (NumberFormatException e) {
                }
            }
            textview_czz.setText("初总重：" + czz + "kg");
            // The unit price is shown per 斤, while all weights use kg.
            textview_sldj.setText("饲料单价：" + customerEmpiricalInfo.FEED_UNIT_PRICE + "元/斤");
            textview_ltlz.setText("零头料重：" + customerEmpiricalInfo.FRACTION_FEED_WEIGHT + "kg");
            textview_dbz.setText("对比组：" + customerEmpiricalInfo.COMPANY_NAME_CONTRAST);
            textview_lm1.setText("料名：" + customerEmpiricalInfo.FEED_NAME_CONTRAST);
            textview_gg1.setText("规格：" + customerEmpiricalInfo.SPECIFICATIONS_CONTRAST + "kg/包");
            textview_rl1.setText("日龄：" + customerEmpiricalInfo.DAY_OLD_CONTRAST + "天");
            textview_ts1.setText("头数：" + customerEmpiricalInfo.HEAD_NUM_CONTRAST + "头");
            textview_cjz1.setText("初均重：" + customerEmpiricalInfo.INITIAL_WEIGHT_CONTRAST + "kg");
            // For the contrast group only the head count is checked for emptiness. The weight only
            // needs to be non-null and is converted by MathUtil.stringToDouble, while the head
            // count uses Double.valueOf, whose NumberFormatException on non-numeric text leaves
            // the total blank. For example, 20 head at 30 kg passes 600 to keepMost2Decimal.
            String czz1="";
            if(customerEmpiricalInfo.HEAD_NUM_CONTRAST!=null&&customerEmpiricalInfo.INITIAL_WEIGHT_CONTRAST!=null
                    &&!customerEmpiricalInfo.HEAD_NUM_CONTRAST.isEmpty()){
                try {
                    czz1 = MathUtil.keepMost2Decimal(Double.valueOf(customerEmpiricalInfo.HEAD_NUM_CONTRAST) * MathUtil.stringToDouble(customerEmpiricalInfo.INITIAL_WEIGHT_CONTRAST));
                } catch (NumberFormatException e) {
                }
            }
            // An empty czz1 still prints the label and unit, giving 初总重：kg.
            textview_czz1.setText("初总重：" + czz1 + "kg");
            textview_sldj1.setText("饲料单价：" + customerEmpiricalInfo.FEED_UNIT_PRICE_CONTRAST + "元/斤");
            textview_ltlz1.setText("零头料重：" + customerEmpiricalInfo.FRACTION_FEED_WEIGHT_CONTRAST + "kg");
        }
    }
}
