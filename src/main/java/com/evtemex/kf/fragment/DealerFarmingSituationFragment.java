/*
 * Shows a dealer's farming-situation list filled with ten placeholder rows, plus an add button
 * that opens the new aquaculture details screen. onCreateView inflates the layout, finds the list
 * and button, hands the placeholder rows to the adapter, then wires the button. No request is made
 * here.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.dealerInput.NewAquacultureDetailsActivity;
import com.evtemex.kf.adapter.DealerFarmingSituationAdapter;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.wight.xlist.XListView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class DealerFarmingSituationFragment extends Fragment {
    private View rootView;
    private XListView xListView;
    private TextView add_btn;

    private DealerFarmingSituationAdapter farmingSituationAdapter;
    private ArrayList<String> data = new ArrayList<String>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_dealer_farming_situation, container, false);
        initViews();
        initData();
        setListenrn();
        return rootView;
    }

    private void initViews() {
        xListView = (XListView) rootView.findViewById(R.id.xListView);
        // Pull refresh and pull-up are turned on in the view, though this fragment registers no
        // listener to answer them.
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);

        add_btn = (TextView) rootView.findViewById(R.id.add_btn);
    }

    private void setListenrn() {
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Starts the screen through IntentUtil without adding any extras of its own.
                IntentUtil.startActivity(getActivity(), NewAquacultureDetailsActivity.class);
            }
        });
    }

    private void initData(){

        // data is a field, so each call appends ten more blank rows; a second view for the same
        // fragment instance shows twenty.
        for (int i = 0; i < 10; i++) {
            data.add("");
        }
        if (null != data && data.size() > 0) {
            // The adapter is created once per fragment instance and set on each new list view.
            // refresh then hands it the current list.
            if (null == farmingSituationAdapter) {
                farmingSituationAdapter = new DealerFarmingSituationAdapter(getActivity());
            }
            xListView.setAdapter(farmingSituationAdapter);
            farmingSituationAdapter.refresh(data);
        }
    }


}
