/*
 * Displays one CaishiDetail record as read-only text. When the view is created, initviews takes
 * the detail held in a static field of CaiShiLiangInfoActivity. It then looks up nine text views
 * in the inflated layout and writes each value after a fixed label, with a kg or % unit where one
 * applies. Nothing is fetched here, so the screen shows whatever detail the activity held when the
 * view was built.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.empirical.CaiShiLiangInfoActivity;
import com.evtemex.kf.bean.CaishiInfo;

@SuppressLint("NewApi")
public class TrackRecordInfoFragment extends Fragment {

	private View rootView;
	private TextView textview_name;
	private TextView textview_zongliang;
	private TextView textview_zongzhong;
	private TextView textview_yongliaobi;
	private TextView textview_duibizu;
	private TextView textview_zongliang1;
	private TextView textview_zongzhong1;
	private TextView textview_yongliaobi1;
	private TextView textview_reason;
	private CaishiInfo.CaishiDetail caishiDetail;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_trackrecordinfo, container, false);
		initviews();
		return rootView;
	}

	private void initviews(){
		// This is read once per onCreateView from the activity's static field, so the activity
		// must assign it before this view is built. A later assignment is not shown until the view
		// is recreated.
		caishiDetail = CaiShiLiangInfoActivity.caishiDetail;
		
		textview_name = (TextView) rootView.findViewById(R.id.textview_name);
		textview_zongliang = (TextView) rootView.findViewById(R.id.textview_zongliang);
		textview_zongzhong = (TextView) rootView.findViewById(R.id.textview_zongzhong);
		textview_yongliaobi = (TextView) rootView.findViewById(R.id.textview_yongliaobi);
		textview_duibizu = (TextView) rootView.findViewById(R.id.textview_duibizu);
		textview_zongliang1 = (TextView) rootView.findViewById(R.id.textview_zongliang1);
		textview_zongzhong1 = (TextView) rootView.findViewById(R.id.textview_zongzhong1);
		textview_yongliaobi1 = (TextView) rootView.findViewById(R.id.textview_yongliaobi1);
		textview_reason = (TextView) rootView.findViewById(R.id.textview_reason);
		
		// Without a detail, the text views keep the text the layout defines. With one, each label
		// is joined to the raw field, so a null EXPLAIN shows as the label followed by null.
		if(caishiDetail!=null){
			textview_zongliang.setText("每天采食总量：" + caishiDetail.EVERY_DAY_TOTAL_FEED_INTAKE +"kg");
			textview_zongzhong.setText("估计当天猪总重：" + caishiDetail.TOTAL_WEIGHT_OF_PIG +"kg");
			textview_yongliaobi.setText("用料比重：" + caishiDetail.PROPORTION_OF_MATERIALS +"%");
			textview_duibizu.setText("对比组：" + caishiDetail.CORPORATE_NAME_CONTRAST);
			// These three rows repeat the first three labels and units but read the _CO, _CONTRAST
			// and _CONTRA fields.
			textview_zongliang1.setText("每天采食总量：" + caishiDetail.EVERY_DAY_TOTAL_FEED_INTAKE_CO +"kg");
			textview_zongzhong1.setText("估计当天猪总重：" + caishiDetail.TOTAL_WEIGHT_OF_PIG_CONTRAST +"kg");
			textview_yongliaobi1.setText("用料比重：" +  caishiDetail.PROPORTION_OF_MATERIALS_CONTRA +"%");
			textview_reason.setText("特殊情况说明：" + caishiDetail.EXPLAIN);
		}
	}
	
}
