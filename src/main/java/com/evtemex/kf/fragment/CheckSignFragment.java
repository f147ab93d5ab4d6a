/*
 * Shows one visit's sign-in record: its time, place and photo. The record id arrives through the
 * fragment arguments and is read in onCreate. init fetches the record with an inline handler,
 * which parses the JSON with the shared Gson generator and fills the views that bindView found.
 * When the record has no photo, a fixed text replaces the image.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragmentWithAsync;
import com.evtemex.kf.bean.VisitSignBean;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.ImageManager;

import org.apache.http.Header;

/**
 * 拜访签到
 * 
 */
public class CheckSignFragment extends BaseFragmentWithAsync {

	/**
	 * Bundle key under which newInstance(String) stores the record id and onCreate reads it back.
	 */
	private static final String ARG_PARAM1 = "recode_id";

	/**
	 * Stays null when the fragment is made with the no-argument newInstance, and is then sent as
	 * null in the request.
	 */
	private String recode_id;
	private TextView sign_time, sign_address, sign_image_tip;
	private ImageView sign_image;
	private Button orinal_data;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @return A new instance of fragment CheckSignFragment.
	 */
	public static CheckSignFragment newInstance() {
		CheckSignFragment fragment = new CheckSignFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public static CheckSignFragment newInstance(String param1) {
		CheckSignFragment fragment = new CheckSignFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		fragment.setArguments(args);
		return fragment;
	}

	public CheckSignFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are kept when the fragment is re-created, so the id is read from them each
		// time onCreate runs.
		if (getArguments() != null) {
			recode_id = getArguments().getString(ARG_PARAM1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_un_check_sign;
	}

	@Override
	protected void bindView(View root) {
		sign_time = (TextView) root.findViewById(R.id.sign_time);
		sign_address = (TextView) root.findViewById(R.id.sign_address);
		sign_image_tip = (TextView) root.findViewById(R.id.sign_image_tip);
		sign_image = (ImageView) root.findViewById(R.id.sign_image);
		orinal_data = (Button) root.findViewById(R.id.orinal_data);
		
	}

	@Override
	protected void setListener() {
		super.setListener();

	}

	@Override
	protected void init() {
		// The second argument, 2, is passed to the request unchanged; mContext and mListener come
		// from the base class.
		RequstClient.getVisitRecordById(recode_id,2,
				new GsonResponseHander<VisitSignBean>(mContext, mListener) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String response, VisitSignBean bean) {
						super.onSuccess(statusCode, headers, response, bean);
						// Nothing is shown if the response has no data.
						if (bean.data == null) {
							return;
						}
						// Each format string takes one value: the visit date here and the visit
						// place below.
						sign_time
								.setText(String.format(
										mContext.getString(R.string.check_sign_time),
										bean.data.VISIT_DATE));
						sign_address
								.setText(String.format(
										mContext.getString(R.string.check_sign_address),
										bean.data.VISIT_PLACE));
						// An empty or null photo path hides the image and puts a fixed no-photo
						// text in the tip. Otherwise ImageManager loads the path into the image
						// view.
						if (TextUtils.isEmpty(bean.data.VISIT_PHOTO)) {
							sign_image_tip.setText("拍照：（无）");
							sign_image.setVisibility(View.GONE);
						} else {
							ImageManager.Load(bean.data.VISIT_PHOTO, sign_image);
						}
					}

					@Override
					protected VisitSignBean parseResponse(String response,
							boolean isFromCache) throws Throwable {
						// Runs before onSuccess and supplies its bean. Any parse exception is
						// thrown out of this method rather than caught here.
						return GsonGenerator.generator().fromJson(response,
								VisitSignBean.class);
					}
				});
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

}
