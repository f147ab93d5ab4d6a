/*
 * Hosts a view with one block of TextViews for a current group, one for a comparison group, and a
 * special-case field, all looked up in bindView from the layout that setContentView returns.
 * Optional string parameters travel through the fragment's arguments Bundle: the two-argument
 * newInstance stores them and onCreate reads them back into mParam1 and mParam2. init and
 * setListener only delegate to BaseFragment.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragment;

/**
 * 料矿追溯
 */
public class FeedTraceFragment extends BaseFragment {
	private TextView current_group;
	private TextView current_all_amount;
	private TextView current_estimate_weight;
	private TextView current_material_proportion;
	private TextView compare_group;
	private TextView compare_all_amount;
	private TextView compare_estimate_weight;
	private TextView compare_material_proportion;
	private TextView special_case;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * The keys are shared by newInstance and onCreate, so a value must be read back under the same
     * key it was stored with.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Leaves the arguments unset, so onCreate skips its reads and both mParam fields stay null.
     */
    public static FeedTraceFragment newInstance() {
    	FeedTraceFragment fragment = new FeedTraceFragment();
        return fragment;
    }
    
    public static FeedTraceFragment newInstance(String param1, String param2) {
    	FeedTraceFragment fragment = new FeedTraceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The values go into the arguments rather than straight into fields because Android
        // restores a fragment's arguments when it rebuilds the fragment through the empty
        // constructor, so they survive re-creation.
        fragment.setArguments(args);
        return fragment;
    }

    public FeedTraceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment came from the no-argument newInstance; without
        // this check the reads below would throw a NullPointerException.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

	@Override
	protected int setContentView() {
		return R.layout.fragment_feed_trace;
	}

	@Override
	protected void bindView(View rootView) {
		current_group = (TextView) rootView.findViewById(R.id.current_group);
		current_all_amount = (TextView) rootView.findViewById(R.id.current_all_amount);
		current_estimate_weight = (TextView) rootView.findViewById(R.id.current_estimate_weight);
		current_material_proportion = (TextView) rootView.findViewById(R.id.current_material_proportion);
		compare_group = (TextView) rootView.findViewById(R.id.compare_group);
		compare_all_amount = (TextView) rootView.findViewById(R.id.compare_all_amount);
		compare_estimate_weight = (TextView) rootView.findViewById(R.id.compare_estimate_weight);
		compare_material_proportion = (TextView) rootView.findViewById(R.id.compare_material_proportion);
		special_case = (TextView) rootView.findViewById(R.id.special_case);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
	}
	
	@Override
	protected void init() {
		super.init();
	}
}
