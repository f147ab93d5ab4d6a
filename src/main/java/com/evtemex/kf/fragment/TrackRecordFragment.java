/*
 * Edit form for a demonstration tracking entry that compares daily feed intake and total pig
 * weight for one group against a contrast group. It takes no arguments: when its views are built,
 * it reads static fields of CaiShiLiangActivity. There, isLocal picks between a CaishiliangBean
 * and a CaishiInfo.CaishiDetail, and the chosen record prefills every field. Text watchers then
 * keep each group's disabled ratio field in step with that group's intake and weight, and clear
 * buttons empty single inputs. The host activity must implement TrackRecordInterface and receives
 * every field's text through getDatas.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.empirical.CaiShiLiangActivity;
import com.evtemex.kf.bean.CaishiInfo;
import com.evtemex.kf.bean.CaishiliangBean;
import com.evtemex.kf.util.MathUtil;

/**
 * 示范追踪
 * 
 */
@SuppressLint("NewApi")
public class TrackRecordFragment extends Fragment {
	
	private View rootView;
	private TrackRecordInterface trackRecordInterface;
	private ImageView imageview_delete1,imageview_delete2,imageview_delete3,imageview_delete4;
	private EditText edit_zongcaishiliang,edit_yongliaobi,edit_duibizu,edit_zhuzongzhong;
	private EditText edit_zongcaishiliang1,edit_yongliaobi1,edit_zhuzongzhong1;
	private EditText edit_reason;
	
	private boolean isLocal=false; //是否本地离线保存的
	/**
	 * Read from CaiShiLiangActivity only when isLocal is true; otherwise it stays null.
	 */
	private CaishiliangBean savleLocalBean;
	/**
	 * Read from CaiShiLiangActivity only when isLocal is false; otherwise it stays null.
	 */
	private CaishiInfo.CaishiDetail caishiDetail;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// CaiShiLiangActivity's static fields must already hold the record before this runs,
		// because initviews copies them into the form once and does not read them again.
		rootView = inflater.inflate(R.layout.fragment_trackrecord, container, false);
		initviews();
		return rootView;
	}
	
	@Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// This nested TrackRecordInterface is a separate type from the one in
			// TrackRecordAddFragment, so the host must implement this one.
			trackRecordInterface = (TrackRecordInterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement TrackRecordInterface");
		}
	}
	
	private void initviews() {
		imageview_delete1=(ImageView) rootView.findViewById(R.id.imageview_delete1);
		imageview_delete2=(ImageView) rootView.findViewById(R.id.imageview_delete2);
		imageview_delete3=(ImageView) rootView.findViewById(R.id.imageview_delete3);
		imageview_delete4=(ImageView) rootView.findViewById(R.id.imageview_delete4);
													   //当日饲料总用量（公斤）
		edit_zongcaishiliang=(EditText) rootView.findViewById(R.id.edit_zongcaishiliang);
		edit_zhuzongzhong=(EditText) rootView.findViewById(R.id.edit_zhuzongzhong);
		edit_yongliaobi=(EditText) rootView.findViewById(R.id.edit_yongliaobi);
		// Unlike the ratio fields, the contrast company field stays enabled, so its saved text can
		// be edited.
		edit_duibizu=(EditText) rootView.findViewById(R.id.edit_duibizu);
		edit_zongcaishiliang1=(EditText) rootView.findViewById(R.id.edit_zongcaishiliang1);
		edit_zhuzongzhong1=(EditText) rootView.findViewById(R.id.edit_zhuzongzhong1);
		edit_yongliaobi1=(EditText) rootView.findViewById(R.id.edit_yongliaobi1);
		edit_reason=(EditText) rootView.findViewById(R.id.edit_reason);
		// The watchers below write the ratio fields, so typing in them is blocked.
		edit_yongliaobi.setEnabled(false);
		
		edit_yongliaobi1.setEnabled(false);
		
		// Fields are prefilled before any watcher is added, so these setText calls do not
		// recompute anything. The stored ratio text is shown exactly as it was saved.
		isLocal=CaiShiLiangActivity.isLocal;
		if (isLocal) {
			savleLocalBean=CaiShiLiangActivity.savleLocalBean;
			// A null record leaves every field with its layout text.
			if (savleLocalBean!=null) {
				edit_zongcaishiliang.setText(savleLocalBean.EVERY_DAY_TOTAL_FEED_INTAKE);
				edit_zhuzongzhong.setText(savleLocalBean.TOTAL_WEIGHT_OF_PIG);
				edit_yongliaobi.setText(savleLocalBean.PROPORTION_OF_MATERIALS);
				edit_duibizu.setText(savleLocalBean.CORPORATE_NAME_CONTRAST);
				edit_zongcaishiliang1.setText(savleLocalBean.EVERY_DAY_TOTAL_FEED_INTAKE_CO);
				edit_zhuzongzhong1.setText(savleLocalBean.TOTAL_WEIGHT_OF_PIG_CONTRAST);
				edit_yongliaobi1.setText(savleLocalBean.PROPORTION_OF_MATERIALS_CONTRA);
				edit_reason.setText(savleLocalBean.EXPLAIN);
			}
		
		}else {
			caishiDetail=CaiShiLiangActivity.caishiDetail;
			if (caishiDetail!=null) {
				edit_zongcaishiliang.setText(caishiDetail.EVERY_DAY_TOTAL_FEED_INTAKE);
				edit_zhuzongzhong.setText(caishiDetail.TOTAL_WEIGHT_OF_PIG);
				edit_yongliaobi.setText(caishiDetail.PROPORTION_OF_MATERIALS);
				edit_duibizu.setText(caishiDetail.CORPORATE_NAME_CONTRAST);
				edit_zongcaishiliang1.setText(caishiDetail.EVERY_DAY_TOTAL_FEED_INTAKE_CO);
				edit_zhuzongzhong1.setText(caishiDetail.TOTAL_WEIGHT_OF_PIG_CONTRAST);
				edit_yongliaobi1.setText(caishiDetail.PROPORTION_OF_MATERIALS_CONTRA);
				edit_reason.setText(caishiDetail.EXPLAIN);
			}
		}
		
		// Ratio = intake * 100 / weight, at most two decimals, e.g. 45 and 150 give 30. The ratio
		// is cleared when either field is empty or the weight is exactly "0". Text that cannot be
		// parsed as a number clears the ratio; a weight like "0.0" passes the check and divides by zero.
		edit_zongcaishiliang.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (!"".equals(edit_zhuzongzhong.getText().toString().trim())&& !"0".equals(edit_zhuzongzhong.getText().toString().trim())&&!"".equals(s.toString().trim())) {
					try {
						edit_yongliaobi.setText(MathUtil.keepMost2Decimal(Double.valueOf(s.toString()).doubleValue()*100/MathUtil.stringToDouble(edit_zhuzongzhong.getText().toString().trim())));
					} catch (NumberFormatException e) {
						edit_yongliaobi.setText("");
					}
				}else {
					edit_yongliaobi.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}});

		// In onTextChanged the field already holds the new text, so edit_zhuzongzhong and s give
		// the same weight. For example, intake 6 and weight 24 give 25.
		edit_zhuzongzhong.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (!"".equals(edit_zongcaishiliang.getText().toString().trim())&& !"0".equals(edit_zhuzongzhong.getText().toString().trim())&&!"".equals(s.toString().trim())) {
					try {
						edit_yongliaobi.setText(MathUtil.keepMost2Decimal(Double.valueOf(edit_zongcaishiliang.getText().toString().trim()).doubleValue()*100/Double.valueOf(s.toString().trim()).doubleValue()));
					} catch (NumberFormatException e) {
						edit_yongliaobi.setText("");
					}
				}else {
					edit_yongliaobi.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			@Override
			public void afterTextChanged(Editable s) { }});
		
		// Same rule for the contrast pair, writing into edit_yongliaobi1; for example, intake 8
		// and weight 32 give 25.
		edit_zongcaishiliang1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (!"".equals(edit_zhuzongzhong1.getText().toString().trim())&& !"0".equals(edit_zhuzongzhong1.getText().toString().trim())&&!"".equals(s.toString().trim())) {
					try {
						edit_yongliaobi1.setText(MathUtil.keepMost2Decimal(Double.valueOf(s.toString()).doubleValue()*100/Double.valueOf(edit_zhuzongzhong1.getText().toString().trim()).doubleValue()));
					} catch (NumberFormatException e) {
						edit_yongliaobi1.setText("");
					}
				}else {
					edit_yongliaobi1.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			@Override
			public void afterTextChanged(Editable s) { }});

		// Changing the contrast weight recomputes only the contrast ratio; the main group's ratio
		// is left as it is.
		edit_zhuzongzhong1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (!"".equals(edit_zongcaishiliang1.getText().toString().trim())&& !"0".equals(edit_zhuzongzhong1.getText().toString().trim())&&!"".equals(s.toString().trim())) {
					try {
						edit_yongliaobi1.setText(MathUtil.keepMost2Decimal(Double.valueOf(edit_zongcaishiliang1.getText().toString().trim()).doubleValue()*100/MathUtil.stringToDouble(s.toString().trim())));
					} catch (NumberFormatException e) {
						edit_yongliaobi1.setText("");
					}
				}else {
					edit_yongliaobi1.setText("");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
			@Override
			public void afterTextChanged(Editable s) { }});
		
		//清除按钮
		imageview_delete1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_zongcaishiliang.setText("");
			}
		});
		imageview_delete2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_zhuzongzhong.setText("");
			}
		});
		imageview_delete3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_zongcaishiliang1.setText("");
			}
		});
		imageview_delete4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_zhuzongzhong1.setText("");
			}
		});	
	}
	/**
	 * Call only after onAttach and onCreateView, since it reads the host interface and the bound
	 * views. It sends raw text in the interface's order: main intake, weight and ratio, then the
	 * contrast trio, then the company name and the reason. Prefilled ratios are passed on
	 * unchanged unless an input was edited afterwards.
	 */
	public void getDatas() {
		trackRecordInterface.trackRecordCallback(edit_zongcaishiliang.getText().toString(), edit_zhuzongzhong.getText().toString(), edit_yongliaobi.getText().toString(), edit_zongcaishiliang1.getText().toString(), edit_zhuzongzhong1.getText().toString(), edit_yongliaobi1.getText().toString(), edit_duibizu.getText().toString(),edit_reason.getText().toString());
	}
	/**
	 * Implemented by the host activity. Each argument is the field text as shown, so any value,
	 * the ratios included, may arrive as an empty string.
	 */
	public interface TrackRecordInterface{
		public void trackRecordCallback(String dailyFeedIntake,String pigTotalWeight,String materialProportion,
				String dailyFeedIntakeContrast,String pigTotalWeightContrast,String materialProportionContrast,
				String contrastCompanyName,String reason);
	}
}
