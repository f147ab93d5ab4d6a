/*
 * Shows one level of areas below a parent id as a plain text list, read from the local database
 * through SQLOpearteImpl, and hands the tapped Area to the host Activity. newInstance stores
 * parentId and level in the arguments, and onCreate reads them and loads areas. onCreateView then
 * builds the row names in the same order, so a row position is also an index into areas. The
 * listener is held only between onAttach and onDetach, so taps outside that window do nothing.
 */
package com.evtemex.kf.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evtemex.kf.R;
import com.evtemex.kf.db.SQLOpearteImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区列表，点击一项后回调给所在的 Activity
 */
public class AreaListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_PARENT_ID = "parentId";
    private static final String ARG_LEVEL = "level";

    private int parentId;
    private int level;
    /**
     * Starts empty and is replaced in onCreate by the query result; onCreateView and onItemClick
     * both read this field.
     */
    private List<SQLOpearteImpl.Area> areas = new ArrayList<SQLOpearteImpl.Area>();
    private OnFragmentInteractionListener mListener;

    public static AreaListFragment newInstance(int parentId, int level) {
        AreaListFragment fragment = new AreaListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARENT_ID, parentId);
        args.putInt(ARG_LEVEL, level);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty public constructor for framework re-creation; the state comes back through the
     * arguments set in newInstance.
     */
    public AreaListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, parentId and level keep their default of 0 and the query runs with 0,
        // 0.
        if (getArguments() != null) {
            parentId = getArguments().getInt(ARG_PARENT_ID);
            level = getArguments().getInt(ARG_LEVEL);
        }
        areas = SQLOpearteImpl.newInstance().checkAllDistriceByIdAndLevel(parentId, level);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);
        List<String> names = new ArrayList<String>();
        for (SQLOpearteImpl.Area area : areas) {
            names.add(area.areaName);
        }
        AbsListView listView = (AbsListView) view.findViewById(R.id.list);
        // names follows the order of areas, so the position passed to onItemClick indexes the same
        // Area that produced the row.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, names));
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the Activity does not implement the interface, mListener stays null and row taps are
        // silently ignored.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            mListener.onFragmentInteraction(areas.get(position));
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(SQLOpearteImpl.Area area);
    }
}
