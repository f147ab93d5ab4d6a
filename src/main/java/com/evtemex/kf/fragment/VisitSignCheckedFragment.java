/*
 * Inflates fragment_visitsignchecked and keeps references to five of its views. initViews sets no
 * text, image or listener on them, so the screen shows what the layout itself defines.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;

/**
 * 客户拜访签到——已签到
 */
@SuppressLint("NewApi")
public class VisitSignCheckedFragment extends Fragment {

	private View rootView;
	private LinearLayout layout_add;
	private TextView textview_date;
	private TextView textview_address;
	private TextView textview_photo;
	private ImageView imageView_photo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_visitsignchecked, container, false);
		initViews();
		return rootView;
	}

	/**
	 * This must run after inflation in onCreateView, since every lookup goes through rootView.
	 */
	private void initViews(){
		layout_add = (LinearLayout) rootView.findViewById(R.id.layout_add);
		textview_date = (TextView) rootView.findViewById(R.id.textview_date);
		textview_address = (TextView) rootView.findViewById(R.id.textview_address);
		textview_photo = (TextView) rootView.findViewById(R.id.textview_photo);
		imageView_photo = (ImageView) rootView.findViewById(R.id.imageView_photo);
	}

}
