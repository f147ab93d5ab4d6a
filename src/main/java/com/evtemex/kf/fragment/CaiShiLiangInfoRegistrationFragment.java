/*
 * Shows one sign-in record: its time, its place, and either its photo or a no-photo text. The
 * record comes from the static caishiDetail field of CaiShiLiangInfoActivity, which must be set
 * before this view is created.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.empirical.CaiShiLiangInfoActivity;
import com.evtemex.kf.bean.CaishiInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("NewApi") public class CaiShiLiangInfoRegistrationFragment extends Fragment {

	private View rootView;
	private TextView textview_date, textview_address;
	private ImageView imageview_photo;
	private CaishiInfo.CaishiDetail caishiDetail;
	private TextView textview_no;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_caishilianginforegistration, container, false);
		initviews();
		return rootView;
	}

	private void initviews() {
		// Read on each view creation. If it is null, every view keeps its layout defaults.
		caishiDetail = CaiShiLiangInfoActivity.caishiDetail;
		textview_date = (TextView) rootView.findViewById(R.id.textview_date);
		textview_address = (TextView) rootView.findViewById(R.id.textview_address);
		textview_no = (TextView) rootView.findViewById(R.id.textview_no);
		imageview_photo = (ImageView) rootView.findViewById(R.id.imageview_photo);

		if (caishiDetail != null) {
			textview_date.setText("签到时间：" + caishiDetail.SIGN_DATE);
			textview_address.setText("签到地点：" + caishiDetail.SIGN_PLACE);
			// A null or empty photo URL shows the no-photo text in place of the image. Otherwise
			// ImageLoader loads the URL into the image view, and the view is made visible.
			if (TextUtils.isEmpty(caishiDetail.SIGN_PHOTO)) {
				textview_no.setVisibility(View.VISIBLE);
				imageview_photo.setVisibility(View.GONE);
			} else {
				textview_no.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(caishiDetail.SIGN_PHOTO, imageview_photo);
				imageview_photo.setVisibility(View.VISIBLE);
			}
		}
	}
}
