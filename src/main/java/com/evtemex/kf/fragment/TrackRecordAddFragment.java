/*
 * Form for adding a demonstration tracking entry that compares daily feed intake and total pig
 * weight for one group against a contrast group. Text watchers recompute each group's read-only
 * ratio field whenever its intake or weight text changes. Clear buttons empty a single input, and
 * that in turn clears the ratio. When an ID argument is present, the contrast company name is
 * fetched from the server into its disabled field. The host activity must implement
 * TrackRecordInterface, and getDatas hands it the text of every field through that interface.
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
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.util.MathUtil;

/**
 * 示范追踪
 * 
 */
@SuppressLint("NewApi")
public class TrackRecordAddFragment extends Fragment {
	
	private View rootView;
	/**
	 * Set in onAttach from the host activity; getDatas sends the form values to it.
	 */
	private TrackRecordInterface trackRecordInterface;
	private ImageView imageview_delete1,imageview_delete2,imageview_delete3,imageview_delete4;
	private EditText edit_zongcaishiliang,edit_yongliaobi,edit_duibizu,edit_zhuzongzhong;
	private EditText edit_zongcaishiliang1,edit_yongliaobi1,edit_zhuzongzhong1;
	private EditText edit_reason;
	/**
	 * Stays empty when the fragment was created without arguments, and then no fetch is made.
	 */
	private String ID = "";
	
	/**
	 * The ID travels in the arguments Bundle, so onCreateView can read it back after re-creation.
	 */
	public static TrackRecordAddFragment newInstance(String ID) {
		TrackRecordAddFragment trackRecordFragment = new TrackRecordAddFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ID", ID);
		trackRecordFragment.setArguments(bundle);
		return trackRecordFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_trackrecord, container, false);
		// Views must be bound before the fetch below, because its callback writes into
		// edit_duibizu.
		initviews();
		 if (getArguments() != null) {
			ID = getArguments().getString("ID");
			findDemonstrationRecordById(ID);
		}
		return rootView;
	}
	
	/**
	 * Fails at attach time with a descriptive ClassCastException if the host cannot receive
	 * getDatas results.
	 */
	@Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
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
		edit_duibizu=(EditText) rootView.findViewById(R.id.edit_duibizu);
		// The contrast company name comes only from the server response, so the user cannot type
		// it.
		edit_duibizu.setEnabled(false);
		edit_zongcaishiliang1=(EditText) rootView.findViewById(R.id.edit_zongcaishiliang1);
		edit_zhuzongzhong1=(EditText) rootView.findViewById(R.id.edit_zhuzongzhong1);
		edit_yongliaobi1=(EditText) rootView.findViewById(R.id.edit_yongliaobi1);
		edit_reason=(EditText) rootView.findViewById(R.id.edit_reason);
		
		// Both ratio fields are disabled because the watchers below write them.
		edit_yongliaobi.setEnabled(false);
		edit_yongliaobi1.setEnabled(false);
		
		// Ratio = intake * 100 / weight, kept to at most two decimals, e.g. 30 and 120 give 25.
		// The ratio is cleared when either field is empty or the weight reads exactly "0". Text
		// that cannot be parsed, such as ".", also clears it.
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

		// In onTextChanged the field already holds the new text, so reading edit_zhuzongzhong and
		// reading s give the same weight here.
		edit_zhuzongzhong.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (!"".equals(edit_zongcaishiliang.getText().toString().trim())&& !"0".equals(edit_zhuzongzhong.getText().toString().trim())&&!"".equals(s.toString().trim())) {
					try {
						edit_yongliaobi.setText(MathUtil.keepMost2Decimal(Double.valueOf(edit_zongcaishiliang.getText().toString().trim()).doubleValue()*100/MathUtil.stringToDouble(s.toString().trim())));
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
		
		// Same rule for the contrast pair, writing into edit_yongliaobi1; for example, intake 10
		// and weight 40 give 25. Both values are parsed with Double.valueOf.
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
						edit_yongliaobi1.setText(MathUtil.keepMost2Decimal(Double.valueOf(edit_zongcaishiliang1.getText().toString().trim()).doubleValue()*100/Double.valueOf(s.toString().trim()).doubleValue()));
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
	 * contrast intake, weight and ratio, then the company name and the reason. Any of these may be
	 * an empty string.
	 */
	public void getDatas() {
		trackRecordInterface.trackRecordCallback(edit_zongcaishiliang.getText().toString(), edit_zhuzongzhong.getText().toString(), edit_yongliaobi.getText().toString(), edit_zongcaishiliang1.getText().toString(), edit_zhuzongzhong1.getText().toString(), edit_yongliaobi1.getText().toString(), edit_duibizu.getText().toString(),edit_reason.getText().toString());
	}
	
	/**
	 * 根据演示记录ID查找一条
	 * @param ID 
	 */
	private void findDemonstrationRecordById(String ID) {
		// The result is applied only when the response's status field is "000". Any other status
		// leaves the company field unchanged.
		RequstClient.findDemonstrationRecordById(ID, new CustomResponseHandler(getActivity(), false) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if ("000".equals(JsonParseUtils.getString(content, "status"))) {
					//对比公司名称
					edit_duibizu.setText(JsonParseUtils.getString(JsonParseUtils.getJSONObject(content, "data"),
							"COMPANY_NAME_CONTRAST"));
				}
			}
		});
	}
	
	/**
	 * Implemented by the host activity. Each argument is the field text as shown, so the ratios
	 * arrive already rounded to at most two decimals, or empty.
	 */
	public interface TrackRecordInterface{
		public void trackRecordCallback(String dailyFeedIntake,String pigTotalWeight,String materialProportion,
				String dailyFeedIntakeContrast,String pigTotalWeightContrast,String materialProportionContrast,
				String contrastCompanyName,String reason);
	}
}
