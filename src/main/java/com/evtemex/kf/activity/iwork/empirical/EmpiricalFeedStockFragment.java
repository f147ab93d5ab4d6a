/*
 * Inflates and returns the feed stock layout without looking up any views. Passing root with
 * attachToRoot false applies the container's layout parameters while leaving attachment to the
 * fragment host.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.kf.R;

/**
 * 饲料库存
 *
 */
@SuppressLint("NewApi")
public class EmpiricalFeedStockFragment extends Fragment{
	
	public View onCreateView(LayoutInflater inflater,
			ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customer_empirical_feedstock, root, false);
		return view;
	}
}
