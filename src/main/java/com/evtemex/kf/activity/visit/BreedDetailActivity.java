/*
 * Breeding-detail form screen built from text fields, a company chooser and two condition pickers.
 * onCreate inflates the layout, binds views, then registers this activity as the click listener.
 * Company choice goes through a lazily built CompanyChooseDialog whose callback writes the chosen
 * name into the company label. That callback also re-checks whether the free-text company field
 * should show. Advantage and disadvantage labels come from two lazily built SelectConditionDialogs
 * sharing one callback, with currentType routing each result to textview_show1 or textview_show2.
 */
package com.evtemex.kf.activity.visit;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.bean.Condition;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.wight.CompanyChooseDialog;
import com.evtemex.kf.wight.SelectConditionDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 养殖详情
 */
@NBSInstrumented
public class BreedDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each dialog is created on its first open and then reused, so its selections persist between
     * opens.
     */
    private SelectConditionDialog inferiorityeDialog;
    private SelectConditionDialog advantageDialog;
    private CompanyChooseDialog dialog;
    private ScrollView scrollView;
    private EditText editText_num, editText_companyname, editText_pinpai, editText_pinming, edittext_cuxiao;
    private LinearLayout layout_youshi, layout_lieshi, layout_isshizheng;

    private ImageView imageview_shizhengselected;//是否是使整品种
    private TextView textview_chakan;
    private TextView textview_companytname, textview_show1, textview_show2;

    /**
     * These labels are copied into Condition lists only when the matching dialog is first built;
     * changes made afterwards never reach an existing dialog.
     */
    private String advantage[] = {"质量好", "价格低", "直销", "促销力度大", "服务好"};
    private String inferiority[] = {"质量差", "价格高", "经销", "促销力度弱", "服务差"};
    /**
     * Stays 0 until the first condition pick; onClick sets it before opening a dialog and the
     * shared callback reads it.
     */
    private int currentType = 0;// 1是优势，2是劣势

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initViews so findViewById can resolve, and initViews
        // before setListener because the listeners attach to fields assigned there.
        setContentView(R.layout.activity_breeddetail);
        initViews();
        setListener();
    }

    @Override
    protected void initViews() {
        initTopViewText();
        textView_center.setText("养殖详情");
        textview_right.setText("保存");
        textview_chakan = (TextView) findViewById(R.id.textview_chakan);
        editText_num = (EditText) findViewById(R.id.editText_num);
        textview_companytname = (TextView) findViewById(R.id.textview_companytname);
        editText_companyname = (EditText) findViewById(R.id.editText_companyname);
        // Called only after both company views are found, since it reads the label and changes the
        // edit field.
        isShowEditTextCompany();
        editText_pinpai = (EditText) findViewById(R.id.editText_pinpai);
        editText_pinming = (EditText) findViewById(R.id.editText_pinming);
        layout_youshi = (LinearLayout) findViewById(R.id.layout_youshi);
        layout_lieshi = (LinearLayout) findViewById(R.id.layout_lieshi);
        edittext_cuxiao = (EditText) findViewById(R.id.edittext_cuxiao);
        layout_isshizheng = (LinearLayout) findViewById(R.id.layout_isshizheng);
        imageview_shizhengselected = (ImageView) findViewById(R.id.imageview_shizhengselected);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollView.smoothScrollTo(0, 0);
        textview_show1 = (TextView) findViewById(R.id.textview_show1);
        textview_show2 = (TextView) findViewById(R.id.textview_show2);
    }

    @Override
    protected void setListener() {
        imageViewBack.setOnClickListener(this);
        textview_right.setOnClickListener(this);
        textview_chakan.setOnClickListener(this);
        textview_companytname.setOnClickListener(this);
        layout_youshi.setOnClickListener(this);
        layout_lieshi.setOnClickListener(this);
        layout_isshizheng.setOnClickListener(this);
        imageview_shizhengselected.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The enter and exit trace calls bracket the whole switch, so the exit call must stay
        // after it.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.imageView_back:
                this.back();
                break;
            case R.id.textview_chakan:
                IntentUtil.startActivity(this, SowProductionActivity.class);
                break;
            case R.id.textview_companytname:
                showCompanyChooseDialog();
                break;
            case R.id.layout_youshi:
                // Set before showing the dialog so the shared conditions callback knows the result
                // belongs in textview_show1.
                currentType = 1;
                showConditionDialog(currentType);
                break;
            case R.id.layout_lieshi:
                currentType = 2;
                showConditionDialog(currentType);
                break;
            case R.id.layout_isshizheng:
                // Flips the checkbox-like selected state on each tap of the row.
                if (imageview_shizhengselected.isSelected()) {
                    imageview_shizhengselected.setSelected(false);
                } else {
                    imageview_shizhengselected.setSelected(true);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Shows the free-text company field only when the label reads "其它". INVISIBLE rather than GONE
     * keeps its space in the layout. Picking "本公司", for example, hides it.
     */
    private void isShowEditTextCompany() {
        if (("其它").equals(textview_companytname.getText().toString())) {
            editText_companyname.setVisibility(View.VISIBLE);
        } else {
            editText_companyname.setVisibility(View.INVISIBLE);
        }
    }

    private void showCompanyChooseDialog() {
        // First call builds the dialog with the company list and attaches the callback before
        // showing; later calls just show it again.
        if (dialog == null) {
            dialog = new CompanyChooseDialog(this, this.getCompany());
            dialog.setCompany2(company);
            dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * Receives the chosen company, updates the label and re-evaluates the free-text field's
     * visibility.
     */
    CompanyChooseDialog.Company company = new CompanyChooseDialog.Company() {
        @Override
        public void getCompany(String currentCompany) {
            textview_companytname.setText(currentCompany);
            isShowEditTextCompany();
        }
    };

    /**
     * A new array on each call; only the first entry "其它" makes the custom company field appear.
     */
    private String[] getCompany() {
        return new String[]{"其它", "本公司", "竞争公司1", "竞争公司2", "竞争公司3", "竞争公司4",
                "竞争公司5", "竞争公司6", "竞争公司7"};
    }

    private void showConditionDialog(int type) {
        switch (type) {
            case 1:
                if (advantageDialog == null) {
                    // The callback must be attached before the first show so a pick made in that
                    // first session is delivered.
                    advantageDialog = new SelectConditionDialog(this, this.getConditions(advantage));
                    advantageDialog.setConditions(conditions);
                    advantageDialog.show();
                } else {
                    advantageDialog.show();
                }
                break;
            case 2:
                if (inferiorityeDialog == null) {
                    inferiorityeDialog = new SelectConditionDialog(this, this.getConditions(inferiority));
                    inferiorityeDialog.setConditions(conditions);
                    inferiorityeDialog.show();
                } else {
                    inferiorityeDialog.show();
                }
                break;
        }
    }

    /**
     * Shared by both condition dialogs: currentType 1 writes to textview_show1, and any other
     * value, including the initial 0, writes to textview_show2.
     */
    SelectConditionDialog.Conditions conditions = new SelectConditionDialog.Conditions() {

        @Override
        public void getCondition(String currentConditions) {
            if (currentType == 1) {
                showConditionResult(currentConditions, textview_show1);
            } else {
                showConditionResult(currentConditions, textview_show2);

            }
        }
    };

    /**
     * Builds one Condition per label, in array order; the five advantage labels give five
     * Conditions. An empty array yields null, not an empty list.
     */
    private List<Condition> getConditions(String[] conditionsArray) {
        List<Condition> list = new ArrayList<Condition>();
        if (conditionsArray.length > 0) {
            for (int i = 0; i < conditionsArray.length; i++) {
                Condition condition = new Condition(conditionsArray[i]);
                list.add(condition);
            }
        } else {
            return null;
        }
        return list;
    }

    private void showConditionResult(String currentConditions, TextView textView) {
        // An empty result means nothing is picked, so the "at most three" hint is shown in
        // line_color. Any other string is shown as-is in normalcolor.
        if ("".equals(currentConditions)) {
            textView.setText("最多可选择三个");
            textView.setTextColor(getResources().getColor(R.color.line_color));
        } else {
            textView.setText(currentConditions);
            textView.setTextColor(getResources().getColor(R.color.normalcolor));
        }
    }
}
