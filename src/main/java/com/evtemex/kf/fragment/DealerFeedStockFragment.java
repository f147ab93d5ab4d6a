/*
 * Shows a dealer's feed-stock list filled with ten placeholder rows and makes no server request.
 * onCreateView inflates the layout, finds the list and hands the rows to the adapter.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.kf.R;
import com.evtemex.kf.adapter.DealerFeedStockAdapter;
import com.evtemex.kf.wight.xlist.XListView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class DealerFeedStockFragment extends Fragment {
    private View rootView;
    private XListView xListView;

    private DealerFeedStockAdapter feedStockAdapter;
    private ArrayList<String> data = new ArrayList<String>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_dealer_feedstock, container, false);
        initViews();
        initData();

        return rootView;
    }

    private void initViews() {
        xListView = (XListView) rootView.findViewById(R.id.xListView);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
    }

    private void initData(){

        // data outlives the view, so each onCreateView appends ten more blank rows, giving twenty
        // on a second call for the same instance.
        for (int i = 0; i < 10; i++) {
            data.add("");
        }
        if (null != data && data.size() > 0) {
            // The adapter is set on the list view only in the call that creates it; later calls
            // just refresh it with the grown list.
            if (null == feedStockAdapter) {
                feedStockAdapter = new DealerFeedStockAdapter(getActivity());
                xListView.setAdapter(feedStockAdapter);
            }
            feedStockAdapter.refresh(data);
        }
    }


}
