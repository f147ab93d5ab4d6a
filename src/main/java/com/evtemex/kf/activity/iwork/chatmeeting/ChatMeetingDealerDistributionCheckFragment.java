/*
 * Inflates a read-only detail screen for a distributor record and looks up its ten text views and
 * one list view into fields. onCreateView must set rootView before findviews runs, because every
 * lookup goes through it.
 */
package com.evtemex.kf.activity.iwork.chatmeeting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.wight.MyListView;

/**
 * 经销商分销商信息查看
 *
 */
public class ChatMeetingDealerDistributionCheckFragment extends Fragment {
	
	private View rootView;
	private TextView textDistributionname;
	private TextView textDistributionphone;
	private TextView textAddress;
	private TextView textUsetype;
	private TextView textIszx;
	private TextView textDistributionsx;
	private TextView textMainbrand;
	private TextView textSalenum;
	private TextView textSalearea;
	private TextView textZkzc;
	private MyListView myListView ;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The null parent means no container layout parameters are applied to the inflated root;
		// the fragment host attaches the returned view itself.
		rootView = inflater.inflate(R.layout.layout_distribution_detail, null);
		findviews();
		return rootView;
	}
	
	/**
	 * Each cast relies on the id existing in layout_distribution_detail with the matching view
	 * type; a missing id leaves that field null, and a different type throws ClassCastException.
	 */
	private void findviews(){
		textDistributionname = (TextView) rootView.findViewById(R.id.text_distributionname);
		textDistributionphone = (TextView) rootView.findViewById(R.id.text_distributionphone);
		textAddress = (TextView) rootView.findViewById(R.id.text_address);
		textUsetype = (TextView) rootView.findViewById(R.id.text_usetype);
		textIszx = (TextView) rootView.findViewById(R.id.text_iszx);
		textDistributionsx = (TextView) rootView.findViewById(R.id.text_distributionsx);
		textMainbrand = (TextView) rootView.findViewById(R.id.text_mainbrand);
		textSalenum = (TextView) rootView.findViewById(R.id.text_salenum);
		textSalearea = (TextView) rootView.findViewById(R.id.text_salearea);
		textZkzc = (TextView) rootView.findViewById(R.id.text_zkzc);
		myListView = (MyListView) rootView.findViewById(R.id.mylistview);
		
	}

}
