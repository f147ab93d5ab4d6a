/*
 * Builds a filter panel for searching work records. It has a row of toggleable type labels whose
 * selection becomes a comma-separated code list, a date field, a job-file spinner loaded from the
 * server, and a name box that fetches name suggestions once a first character is typed. Every
 * click goes through onClick, which toggles labels and recomputes condition. On submit, the name,
 * condition, date and the selected job file's next id are packed into an EventCheck and posted on
 * the default EventBus. The spinner choice also scopes the name suggestion request.
 */
package com.evtemex.kf.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragmentWithEventBus;
import com.evtemex.kf.bean.EvaluateBean;
import com.evtemex.kf.bean.EventCheck;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.TimePickerDialog;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CheckMenuFragment extends BaseFragmentWithEventBus implements android.view.View.OnClickListener, TextWatcher {
	private static final String ARG_NAME = "name";
	private static final String ARG_TYPE = "condition";

	private String name, condition, checkDate;
	private TextView no_limit;
	private Spinner spinner;
	private ImageView imageView_delete;
	/**
	 * Sized for exactly 13 labels: bindView fills indices 0 to 12, and computeResult maps each
	 * index to a code. Adding a label means changing the size, bindView and that mapping together.
	 */
	private TextView[] textViews = new TextView[13];
	private Button submit;

	private LinearLayout layout_date;
	private DatePickerDialog datePickerDialog;
	private TextView textview_date;

	private AutoCompleteTextView check_edit;

	/**
	 * Handed to every response handler in this class together with mContext.
	 */
	public AsyncDialogInterface mListener;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 *
	 * @param param1
	 *            Name to search for.
	 * @param param2
	 *            Selected condition.
	 * @return A new instance of fragment CheckMenuFragment.
	 */
	public static CheckMenuFragment newInstance(String param1, String param2) {
		CheckMenuFragment fragment = new CheckMenuFragment();
		Bundle args = new Bundle();
		args.putString(ARG_NAME, param1);
		args.putString(ARG_TYPE, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public CheckMenuFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			name = getArguments().getString(ARG_NAME);
			condition = getArguments().getString(ARG_TYPE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_check_menu;
	}

	@Override
	protected void bindView(View v) {
		imageView_delete = (ImageView) v.findViewById(R.id.imageView_delete);
		no_limit = (TextView) v.findViewById(R.id.no_limit);
		textViews[0] = (TextView) v.findViewById(R.id.visit_customer);
		textViews[1] = (TextView) v.findViewById(R.id.visit_distributor);
		textViews[2] = (TextView) v.findViewById(R.id.customer_empirical_report);
		textViews[3] = (TextView) v.findViewById(R.id.service_station_empirical_report);
		textViews[4] = (TextView) v.findViewById(R.id.negotiation);
		textViews[5] = (TextView) v.findViewById(R.id.meeting);
		textViews[6] = (TextView) v.findViewById(R.id.customer_feed_tracking);
		textViews[7] = (TextView) v.findViewById(R.id.service_feed_tracking);
		textViews[8] = (TextView) v.findViewById(R.id.monthly_report);
		// Hidden, so users cannot select it; in computeResult index 8 would map to code 11.
		textViews[8].setVisibility(View.GONE);
		textViews[9] = (TextView) v.findViewById(R.id.daily);
		textViews[10] = (TextView) v.findViewById(R.id.textview_otherwork);
        textViews[11] = (TextView) v.findViewById(R.id.qiandao_kaoqin);
        textViews[12] = (TextView) v.findViewById(R.id.qiandao_zhusu);
		submit = (Button) v.findViewById(R.id.submit);

		layout_date = (LinearLayout) v.findViewById(R.id.layout_date);
		textview_date = (TextView) v.findViewById(R.id.textview_date);
		// Starts at today's date, so submit has a date even if the picker is never opened.
		textview_date.setText(StringUtils.getCurrentDate());
		spinner=(Spinner)v.findViewById(R.id.jobspinner);
		check_edit=(AutoCompleteTextView)v.findViewById(R.id.check_edit);
	}

	@Override
	protected void setListener() {
		no_limit.setOnClickListener(this);
		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setOnClickListener(this);
		}
		submit.setOnClickListener(this);
		imageView_delete.setOnClickListener(this);

		layout_date.setOnClickListener(this);
		check_edit.addTextChangedListener(this);

	}

	@Override
	protected void init() {
		// Clears all labels and empties condition before any click, then loads the job files for
		// the spinner.
		initialSelectSet();
		RequstClient.getJobFileByUserId(new GsonResponseHander<EvaluateBean>(mContext, mListener) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String str, EvaluateBean data) {
				super.onSuccess(statusCode, headers, str, data);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(str);
					// Status "000" means success and "999" yields only the default entry; for any
					// other status the spinner gets no adapter, and later reads of the selection
					// fall back to an empty job file.
					if ("000".equals(jsonObject.getString("status"))) {
						EvaluateBean jobfile = new Gson().fromJson(str, EvaluateBean.class);
						// The leading entry has empty ids, so choosing it sends an empty job file
						// both on submit and in name suggestion requests.
						EvaluateBean.jobfileDeail moren = new EvaluateBean.jobfileDeail();
						moren.setJOB_FILE_ID("");
						moren.setJOB_FILE_NEXT_ID("");
						moren.setJOB_FILE_NAME("岗位不限");
						List<EvaluateBean.jobfileDeail> list = new ArrayList<EvaluateBean.jobfileDeail>();
						list.add(moren);
						list.addAll(jobfile.jobfile);
						// ArrayAdapter displays each item through its toString, so the bean's
						// toString decides the text the spinner lists.
						ArrayAdapter<EvaluateBean.jobfileDeail> adapter=new ArrayAdapter<EvaluateBean.jobfileDeail>(context,android.R.layout.simple_spinner_dropdown_item,list);
						spinner.setAdapter(adapter);
					}else if ("999".equals(jsonObject.getString("status"))) {
						EvaluateBean.jobfileDeail moren = new EvaluateBean.jobfileDeail();
						moren.setJOB_FILE_ID("");
						moren.setJOB_FILE_NEXT_ID("");
						moren.setJOB_FILE_NAME("岗位不限");
						List<EvaluateBean.jobfileDeail> list = new ArrayList<EvaluateBean.jobfileDeail>();
						list.add(moren);
						ArrayAdapter<EvaluateBean.jobfileDeail> adapter=new ArrayAdapter<EvaluateBean.jobfileDeail>(context,android.R.layout.simple_spinner_dropdown_item,list);
						spinner.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showParseError(getActivity());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The trace enter call is paired with the exit at the end of the method; a return added
		// between them would leave it unmatched.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Name, date and job file are read from the widgets at submit time, so the latest edits
		// win. condition is whatever the previous computeResult left.
		if (v.getId() == R.id.submit) {
			name = check_edit.getText().toString();
			checkDate = textview_date.getText().toString();
			EvaluateBean.jobfileDeail selected = (EvaluateBean.jobfileDeail)spinner.getSelectedItem();
			String jobFile = selected == null ? "" : selected.getJOB_FILE_NEXT_ID();
			EventBus.getDefault().post(new EventCheck(name, condition, checkDate,jobFile));
		}
		// Clearing the box fires onTextChanged with empty text, which sends no suggestion request.
		if (v.getId() == R.id.imageView_delete) {

		check_edit.setText("");
		}

		// Relies on the else branch below. initialSelectSet selects no_limit, the toggle then
		// deselects it, and computeResult finds no label selected and selects it again. As a
		// result no_limit ends selected and condition ends empty.
		if (v.getId() == R.id.no_limit) {
			initialSelectSet();
		}
		// Every click except the date row toggles the clicked view's selected state and recomputes
		// condition, including submit and delete. For submit, this happens after the event has
		// been posted.
		if (v.getId() == R.id.layout_date) {
			showTimepickerDialog();
		} else {
			setSelected(v, !v.isSelected());
			computeResult();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void setSelected(View textView, boolean state) {
		if (textView != null)
			textView.setSelected(state);
	}

	/**
	 * Builds condition from the selected labels: indices 0 to 9 map to index plus 3, and 10, 11
	 * and 12 map to 15, 16 and 17. For example, selecting indices 0, 4 and 11 gives 3,7,16 once
	 * the trailing comma is cut. no_limit is selected exactly when no label is.
	 */
	private void computeResult() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < textViews.length; i++) {
			if (textViews[i].isSelected()) {
                if (i == 10) {
                    sb.append(15).append(",");
                } else if (i == 11) {
                    sb.append(16).append(",");
                } else if (i == 12) {
                    sb.append(17).append(",");
                } else {
                    sb.append(i + 3).append(",");
                }
			}
		}
		condition = sb.toString();
		no_limit.setSelected(condition.equals("") ? true : false);
		// Drops the trailing comma; an empty string is left unchanged.
		condition = condition.length() > 0 ? condition.substring(0, condition.length() - 1) : condition;
	}

	private void initialSelectSet() {
		no_limit.setSelected(true);
		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setSelected(false);
		}
		condition = "";
	}

	/**
	 * Creates the dialog once and reuses it. Its positive button writes the picked date into
	 * textview_date, which submit later reads as checkDate. DatePicker months count from 0, and
	 * month is passed to DateUtil in that form.
	 */
	private void showTimepickerDialog() {
		if (datePickerDialog == null) {
			datePickerDialog = TimePickerDialog.initTimePickerDialog(mContext, false);
			datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					final DatePicker picker = datePickerDialog.getDatePicker();
					int year = picker.getYear();
					int month = picker.getMonth();
					int day = picker.getDayOfMonth();
					textview_date.setText(DateUtil.changeDateShowFormat(year, month, day));
				}
			});
		} else {
			datePickerDialog.show();
		}
	}

	/**
	 * Requests user names matching seachName within the given job file. On status 000 it replaces
	 * the suggestion adapter with the returned list; other statuses keep the previous adapter.
	 */
	private void bindAutoTextViewData(String jobFileId,String seachName) {
		RequstClient.findAllUserNameByJobFile(jobFileId,seachName,
				new GsonResponseHander<EvaluateBean>(mContext, mListener) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String str, EvaluateBean data) {
						super.onSuccess(statusCode, headers, str, data);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(str);
							if ("000".equals(jsonObject.getString("status"))) {
								EvaluateBean jobfile = new Gson().fromJson(str, EvaluateBean.class);
								List<EvaluateBean.UserNameDeail> list = new ArrayList<EvaluateBean.UserNameDeail>();
								list = jobfile.dataUserName;
								ArrayAdapter<EvaluateBean.UserNameDeail> adapter = new ArrayAdapter<EvaluateBean.UserNameDeail>(getActivity(),
										android.R.layout.simple_list_item_1, list);
								check_edit.setAdapter(adapter);
								// When the box still holds one character, that character is set
								// again, trimmed, so the box handles a text change with the new
								// adapter in place, and the cursor goes after it. Because before
								// is then nonzero, onTextChanged does not start another request.
								String edit=check_edit.getText().toString();
								if(!"".equals(edit.trim())&&edit.trim().length()==1){
									check_edit.setText(edit.trim());
									check_edit.setSelection(1);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Utils.showParseError(getActivity());
						}

					}
				});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Asks for suggestions only when the trimmed text is exactly one character and nothing was
	 * replaced (before is 0). Typing a into an empty box sends one request; typing a second
	 * letter, or deleting back down to one letter, does not.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(s!=null){
			String name=s.toString().trim();
			  if(name.length()==1&&before==0)
				  {
				       EvaluateBean.jobfileDeail selected = (EvaluateBean.jobfileDeail)spinner.getSelectedItem();
				       String jobfile = selected == null ? "" : selected.getJOB_FILE_NEXT_ID();
					  bindAutoTextViewData(jobfile,name);
				  }
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
