/*
 * Form fragment that collects initial data for a trial group and a comparison group, then hands
 * every value to the host activity. When a NewAddCustomerBean is supplied, its values prefill the
 * fields and isedit decides which inputs stay editable. The breed type arrives from
 * SelectAquacultureTypePop through onEvent. The feed name, feed id and spec come from a
 * SaleSituationSelectListDialog that can only open once a type is shown. Head count and initial
 * average weight drive a computed total weight for each group, and the host calls getDatas, which
 * validates the form and, only on success, passes the snapshot to InitDataCallBackListener.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseFragmentWithEventBus;
import com.evtemex.kf.bean.MarketClassifyDetail;
import com.evtemex.kf.bean.NewAddCustomerBean;
import com.evtemex.kf.bean.SalesSituation;
import com.evtemex.kf.dialog.SaleSituationSelectListDialog;
import com.evtemex.kf.util.MathUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@SuppressLint({ "NewApi", "ValidFragment" })
@NBSInstrumented
public class InitDataCustomerFragment extends BaseFragmentWithEventBus implements View.OnClickListener
{
	private RelativeLayout rl_select_type,rl_select_liaoname,rl_select_compare_liaoname;
	private TextView text_type,text_liaoname;
	private EditText edit_type,edit_spec,edit_day,edit_toushu,edit_initweight,edit_inittotal_weight,
					edit_price,edit_lingtouweight,edit_compare_cj;
	private EditText text_compare_liaoname;//对比组料名
	private EditText edit_compare_spec,edit_compare_day,edit_compare_toushu,edit_compare_initweight,
					edit_compare_lingtouweight,edit_compare_inittotal_weight,edit_compare_price;
	private View rootview;
	// Snapshot of the form text, filled by CheckData and forwarded by getDatas. breed_typeId and
	// feed_id are instead set from the bean, from onEvent or from the feed dialog, and manageId
	// and baseId come from the constructor.
	private String breed_typename,breed_brand,breed_liaoname,breed_spec,breed_day,breed_num,breed_initjunweight,
					breed_inittotalweight,breed_price,breed_fractionweight,
	compare_breed_liaoname,compare_breed_spec,compare_breed_day,compare_breed_num,compare_breed_initjunweight,
	compare_breed_inittotalweight,compare_breed_price,compare_breed_fractionweight,compare_cj,manageId,baseId,breed_typeId,feed_id;
	private InitDataCallBackListener mInitDataCallBackListener;
	private SelectAquacultureTypePop mSelectAquacultureTypePop;
	// Applied to the inputs only by inits, so it has no effect when bean is null.
	private boolean isedit = true;
	private NewAddCustomerBean bean;
	private SaleSituationSelectListDialog dialog;
	private int pageType;
	// Passed unchanged to SaleSituationSelectListDialog: "1" when pageType is 2, otherwise empty.
	private String flag;
	// State comes in through constructor arguments rather than a Bundle, which is what the
	// ValidFragment lint suppression covers; bean may be null for a blank form.
	public InitDataCustomerFragment(boolean isedit,NewAddCustomerBean bean,String manageId, String baseId,int pageType)
	{
		this.isedit = isedit;
		this.bean = bean;
		this.baseId = baseId;
		this.manageId = manageId;
		this.pageType = pageType;
		if(pageType == 2){
			flag = "1";
		}else {
			flag = "";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{	    
	    rootview = inflater.inflate(R.layout.fragment_initdata_customer, container, false);
		// initviews runs before setListeners, so the setText calls in inits do not fire the
		// total-weight watchers; inits computes both totals itself for that reason.
		initviews();
		setListeners();
	    return rootview;
	}
	
	private void initviews() 
	{
		rl_select_type = (RelativeLayout)rootview.findViewById(R.id.select_yangzhitype);
		text_type = (TextView)rootview.findViewById(R.id.text_type);
		edit_type = (EditText)rootview.findViewById(R.id.edit_type);
		rl_select_liaoname = (RelativeLayout)rootview.findViewById(R.id.rl_select_liaoname);
		text_liaoname = (TextView)rootview.findViewById(R.id.text_liaoname);
		edit_spec = (EditText)rootview.findViewById(R.id.edit_spec);
		edit_day = (EditText)rootview.findViewById(R.id.edit_day);
		edit_toushu = (EditText)rootview.findViewById(R.id.edit_toushu);
		edit_initweight = (EditText)rootview.findViewById(R.id.edit_initweight);
		edit_inittotal_weight = (EditText)rootview.findViewById(R.id.edit_inittotal_weight);
		edit_price = (EditText)rootview.findViewById(R.id.edit_price);
		edit_lingtouweight = (EditText)rootview.findViewById(R.id.edit_lingtouweight);
		
		rl_select_compare_liaoname = (RelativeLayout)rootview.findViewById(R.id.rl_select_compare_liaonamess);
		text_compare_liaoname = (EditText)rootview.findViewById(R.id.text_compare_liaoname);
		edit_compare_spec = (EditText)rootview.findViewById(R.id.edit_compare_spec);
		edit_compare_day = (EditText)rootview.findViewById(R.id.edit_compare_day);
		edit_compare_toushu = (EditText)rootview.findViewById(R.id.edit_compare_toushu);
		edit_compare_initweight = (EditText)rootview.findViewById(R.id.edit_compare_initweight);
		edit_compare_lingtouweight = (EditText)rootview.findViewById(R.id.edit_compare_lingtouweight);
		edit_compare_inittotal_weight = (EditText)rootview.findViewById(R.id.edit_compare_inittotal_weight);
		edit_compare_price = (EditText)rootview.findViewById(R.id.edit_compare_price);
		edit_compare_cj = (EditText) rootview.findViewById(R.id.edit_compare_cj);
		// The spec field is never typed into; it is filled only from the bean or from the feed
		// picked in the dialog, and inits does not re-enable it.
		edit_spec.setEnabled(false);
		if(bean != null) {
			inits();
		}
	}
	
	private void inits(){
		// edit_spec, edit_compare_cj and text_compare_liaoname are not toggled here, so isedit
		// does not change their enabled state.
		rl_select_type.setEnabled(isedit);
		edit_type.setEnabled(isedit);
		rl_select_liaoname.setEnabled(isedit);
		edit_day.setEnabled(isedit);
		edit_toushu.setEnabled(isedit);
		edit_initweight.setEnabled(isedit);
		edit_inittotal_weight.setEnabled(isedit);
		edit_price.setEnabled(isedit);
		edit_lingtouweight.setEnabled(isedit);
		rl_select_compare_liaoname.setEnabled(isedit);
		edit_compare_spec.setEnabled(isedit);
		edit_compare_day.setEnabled(isedit);
		edit_compare_toushu.setEnabled(isedit);
		edit_compare_initweight.setEnabled(isedit);
		edit_compare_lingtouweight.setEnabled(isedit);
		edit_compare_inittotal_weight.setEnabled(isedit);
		edit_compare_price.setEnabled(isedit);
		
		// feed_id and breed_typeId must be restored from the bean because getDatas forwards them
		// and no input field holds them.
		feed_id = bean.FEED_ID;
		breed_typeId = bean.BREED_TYPE;
		text_type.setText(bean.BREED_TYPE_NAME);
		edit_type.setText(bean.BREED_VARIETY);
		text_liaoname.setText(bean.INVENTORY_NAME);
		edit_spec.setText(bean.SPECIFICATIONS);
		edit_day.setText(bean.DAY_OLD);
		edit_toushu.setText(bean.HEAD_NUM);
		edit_initweight.setText(bean.INITIAL_WEIGHT);
		// Initial total weight is head count times initial average weight, for example 200 × 1.5 =
		// 300. Text that is not a number, such as a lone ".", leaves it blank as an empty value does.
		if(!TextUtils.isEmpty(bean.HEAD_NUM)&&!TextUtils.isEmpty(bean.INITIAL_WEIGHT)) {
			try {
				double total = (Double.valueOf(bean.HEAD_NUM) * Double.valueOf(bean.INITIAL_WEIGHT));
				edit_inittotal_weight.setText(MathUtil.priceWithDivider(total));// 设置总重
			} catch (NumberFormatException e) {
			}
		}
		edit_price.setText(bean.FEED_UNIT_PRICE);
		edit_lingtouweight.setText(bean.FRACTION_FEED_WEIGHT);
		
		edit_compare_cj.setText(bean.COMPANY_NAME_CONTRAST);
		text_compare_liaoname.setText(bean.FEED_NAME_CONTRAST);
		edit_compare_spec.setText(bean.SPECIFICATIONS_CONTRAST);
		edit_compare_day.setText(bean.DAY_OLD_CONTRAST);
		edit_compare_toushu.setText(bean.HEAD_NUM_CONTRAST);
		edit_compare_initweight.setText(bean.INITIAL_WEIGHT_CONTRAST);
		edit_compare_lingtouweight.setText(bean.FRACTION_FEED_WEIGHT_CONTRAST);

		// Same derivation for the comparison group: a missing or unparsable count or weight leaves
		// its total field empty.
		if(!TextUtils.isEmpty(bean.HEAD_NUM_CONTRAST)&&!TextUtils.isEmpty(bean.INITIAL_WEIGHT_CONTRAST)) {
			try {
				double compare_total = (Double.valueOf(bean.HEAD_NUM_CONTRAST) * Double.valueOf(bean.INITIAL_WEIGHT_CONTRAST));
				edit_compare_inittotal_weight.setText(MathUtil.priceWithDivider(compare_total));// 设置对比总重
			} catch (NumberFormatException e) {
			}
		}
		edit_compare_price.setText(bean.FEED_UNIT_PRICE_CONTRAST);

	}

	private void setListeners()
	{
		rl_select_type.setOnClickListener(this);
		rl_select_liaoname.setOnClickListener(this);
		
		// Each watcher recomputes from the new text s of the field that changed plus the current
		// text of its partner field, so editing either input updates the total. A value typed
		// straight into the total field is overwritten by the next change to either input.
		edit_toushu.addTextChangedListener(new TextWatcher()
		{	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				setTotalWeight(s.toString(), edit_initweight.getText().toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		edit_initweight.addTextChangedListener(new TextWatcher() 
		{	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				setTotalWeight(edit_toushu.getText().toString(), s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		// The comparison group gets the same pair of watchers, writing to its own total field.
		edit_compare_toushu.addTextChangedListener(new TextWatcher() 
        {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) 
                {
                        setCompareTotalWeight(s.toString(), edit_compare_initweight.getText().toString());
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {}
        });
		
		edit_compare_initweight.addTextChangedListener(new TextWatcher() 
        {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) 
                {
                        setCompareTotalWeight(edit_compare_toushu.getText().toString(), s.toString());
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {}
        });
	}
	
	// If either input is empty, or partial text such as "." or "-" that is not yet a number, the
	// total keeps its old value and is not cleared.
	private void setTotalWeight(String ts,String cjz)
	{
		if (!TextUtils.isEmpty(ts) && !TextUtils.isEmpty(cjz)) 
		{
			try {
				// Example: ts "12" and cjz "0.5" give 6.0, which MathUtil.priceWithDivider formats
				// before it is shown.
				double czz = Double.valueOf(ts) * Double.valueOf(cjz);
				edit_inittotal_weight.setText(MathUtil.priceWithDivider(czz));
			} catch (NumberFormatException e) {
			}
		}
	}
	// Mirror of setTotalWeight for the comparison group, writing to edit_compare_inittotal_weight
	// with the same empty and parse-failure rules.
	private void setCompareTotalWeight(String ts,String cjz)
	{
	        if (!TextUtils.isEmpty(ts) && !TextUtils.isEmpty(cjz)) 
	        {
	                try {
	                        double czz = Double.valueOf(ts) * Double.valueOf(cjz);
	                        edit_compare_inittotal_weight.setText(MathUtil.priceWithDivider(czz));
	                } catch (NumberFormatException e) {
	                }
	        }
	}
	
	@Override
	public void onClick(View v) 
	{
		// Enter and exit calls to the trace engine are paired, so the early return below also
		// calls onClickEventExit first.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) 
		{
			case R.id.select_yangzhitype:
				// The popup is created once and reused; a tap while it is already visible does
				// nothing.
				if (mSelectAquacultureTypePop == null)
				{
					mSelectAquacultureTypePop = new SelectAquacultureTypePop(getActivity());
				}
				if (!mSelectAquacultureTypePop.isShowing())
				{
					mSelectAquacultureTypePop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
				break;
			case R.id.rl_select_liaoname:
				// A type must be chosen first because breed_typeId is passed to the dialog; the
				// check reads the displayed type name, not the id itself.
				if(TextUtils.isEmpty(text_type.getText().toString())){
					UIHelper.showToast(mContext,"请先选择养殖种类");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// A new dialog is built on every click with the current breed_typeId and flag. Its
				// selection callback overwrites feed name, feed_id and spec but leaves the breed
				// type untouched.
				dialog = new SaleSituationSelectListDialog(getActivity(),R.style.fullscreen_dialog,manageId, baseId,breed_typeId, flag);
				dialog.setSelectItemListener(new SaleSituationSelectListDialog.DLSelectItemCallBack() {
					
					@Override
					public void SelectItemClick(SalesSituation.SalesObject obj) {
						text_liaoname.setText(obj.INVENTORY_NAME);
						feed_id = obj.PRODUCT_ID;
						edit_spec.setText(obj.SPECIFICATIONS);
					}
				});
				dialog.show();
				break;
			default:break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	// Receives the type picked in SelectAquacultureTypePop through the event bus. It sets both the
	// displayed name and the id used by the feed dialog and getDatas. It does not clear a feed
	// already chosen under a different type.
	public void onEvent(MarketClassifyDetail bean)
	{
		text_type.setText(bean.getBREED_TYPE_NAME());
		breed_typeId = bean.getID();
	}

	// Copies every input into the string fields first, then checks them in form order and toasts
	// only the first empty one, returning false. Initial total weights, breed_typeId and feed_id
	// are not checked. Emptiness is the only test, so non-numeric text passes.
	private boolean CheckData() 
	{
		boolean result = false;
		breed_typename = text_type.getText().toString();
		breed_brand = edit_type.getText().toString();
		breed_liaoname = text_liaoname.getText().toString();
		breed_spec = edit_spec.getText().toString();
		breed_day = edit_day.getText().toString();
		breed_num = edit_toushu.getText().toString();
		breed_initjunweight = edit_initweight.getText().toString();
		breed_inittotalweight = edit_inittotal_weight.getText().toString();
		breed_price = edit_price.getText().toString();
		breed_fractionweight = edit_lingtouweight.getText().toString();
		
		compare_breed_liaoname = text_compare_liaoname.getText().toString();
		compare_breed_spec = edit_compare_spec.getText().toString();
		compare_breed_day = edit_compare_day.getText().toString();
		compare_breed_num = edit_compare_toushu.getText().toString();
		compare_breed_initjunweight = edit_compare_initweight.getText().toString();
		compare_breed_inittotalweight = edit_compare_inittotal_weight.getText().toString();
		compare_breed_price = edit_compare_price.getText().toString();
		compare_breed_fractionweight = edit_compare_lingtouweight.getText().toString();
		compare_cj = edit_compare_cj.getText().toString();
		
		if(TextUtils.isEmpty(breed_typename))
		{
			UIHelper.showToast(getActivity(), "请选择养殖种类");
		}
		else if(TextUtils.isEmpty(breed_brand))
		{
			UIHelper.showToast(getActivity(), "请输入养殖品种");
		}
		else if(TextUtils.isEmpty(breed_liaoname))
		{
			UIHelper.showToast(getActivity(), "请选择料名");
		}
		else if(TextUtils.isEmpty(breed_spec))
		{
			UIHelper.showToast(getActivity(), "请输入规格");
		}
		else if(TextUtils.isEmpty(breed_day))
		{
			UIHelper.showToast(getActivity(), "请输入日龄");
		}
		else if(TextUtils.isEmpty(breed_num))
		{
			UIHelper.showToast(getActivity(), "请输入头数");
		}
		else if(TextUtils.isEmpty(breed_initjunweight))
		{
			UIHelper.showToast(getActivity(), "请输入初均重");
		}
		else if(TextUtils.isEmpty(breed_price))
		{
			UIHelper.showToast(getActivity(), "请输入饲料单价");
		}
		else if(TextUtils.isEmpty(breed_fractionweight))
		{
			UIHelper.showToast(getActivity(), "请输入零头料重");
		}
		else if(TextUtils.isEmpty(compare_breed_liaoname))
		{
			UIHelper.showToast(getActivity(), "请输入对比组料名");
		}
		else if(TextUtils.isEmpty(compare_breed_spec))
		{
			UIHelper.showToast(getActivity(), "请输入对比组规格");
		}
		else if(TextUtils.isEmpty(compare_breed_day))
		{
			UIHelper.showToast(getActivity(), "请输入对比组日龄");
		}
		else if(TextUtils.isEmpty(compare_breed_num))
		{
			UIHelper.showToast(getActivity(), "请输入对比组头数");
		}
		else if(TextUtils.isEmpty(compare_breed_initjunweight))
		{
			UIHelper.showToast(getActivity(), "请输入对比组初均重");
		}
		else if(TextUtils.isEmpty(compare_breed_price))
		{
			UIHelper.showToast(getActivity(), "请输入对比组饲料单价");
		}
		else if(TextUtils.isEmpty(compare_breed_fractionweight))
		{
			UIHelper.showToast(getActivity(), "请输入对比组零头料重");
		}
		else if(TextUtils.isEmpty(compare_cj))
		{
			UIHelper.showToast(getActivity(), "请输入对比组厂家");
		}
		else result = true;
		return result;
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
	    // The host activity must implement InitDataCallBackListener; any other host makes
	    // attachment fail with a ClassCastException.
	    try 
	    {
	    	mInitDataCallBackListener = (InitDataCallBackListener) activity;
	    } 
	    catch (ClassCastException e) 
	    {
	        throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
	    }
	}

	// Called by the host to submit, and it relies on onAttach having set the listener. It returns
	// true only after validation passes and the listener has received all 21 values. Otherwise it
	// returns false, with a toast already shown.
	public boolean getDatas() 
	{
		boolean result = false;
		if (CheckData())
		{
			// Argument order must match the interface: breed_typeId follows the type name, and
			// feed_id and compare_cj come last, after the comparison-group values.
			mInitDataCallBackListener.InitDataCallBackInterface(breed_typename, breed_typeId,breed_brand, breed_liaoname, breed_spec, breed_day, breed_num, breed_initjunweight, 
			breed_inittotalweight, breed_price, breed_fractionweight, compare_breed_liaoname, compare_breed_spec, compare_breed_day, compare_breed_num,
			 compare_breed_initjunweight, compare_breed_inittotalweight, compare_breed_price, compare_breed_fractionweight,feed_id, compare_cj);
			result = true;
		}
		return result;
	}
	// Contract the host activity fulfils to receive the validated form; every value arrives as the
	// raw field string, so any parsing is left to the receiver.
	public interface InitDataCallBackListener 
	{
		public void InitDataCallBackInterface(String breed_typename,String breed_typeiD, String breed_brand, String breed_liaoname,
			String breed_spec, String breed_day, String breed_num,
			String breed_initjunweight, String breed_inittotalweight,
			String breed_price, String breed_fractionweight,
			String compare_breed_liaoname, String compare_breed_spec,
			String compare_breed_day, String compare_breed_num,
			String compare_breed_initjunweight,
			String compare_breed_inittotalweight,
			String compare_breed_price, String compare_breed_fractionweight,
			String feed_id,String compare_cj);
	}
}
