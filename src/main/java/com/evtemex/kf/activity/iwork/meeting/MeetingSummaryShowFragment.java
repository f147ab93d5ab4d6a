/*
 * Shows a meeting summary made of nine TextViews. onCreateView inflates the layout and only then
 * calls assignViews, which looks each view up in rootView and caches it in a field, so the lookups
 * depend on rootView being set first.
 */
package com.evtemex.kf.activity.iwork.meeting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;

/**
 * 会议概要
 *
 */
public class MeetingSummaryShowFragment extends Fragment {

    /**
     * Root of the inflated layout, kept so assignViews can search it.
     */
    private View rootView;

    private TextView meetingType;
    private TextView serverName;
    private TextView serverPhone;
    private TextView szhNumber;
    private TextView szhName;
    private TextView peopleNumber;
    private TextView meetingHost;
    private TextView meetingPeopleName;
    private TextView meetingJiyao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned view is not attached here and is handed
        // back for the framework to place in the container.
        rootView = inflater.inflate(R.layout.layout_meetingjiyao_fragment, null);
        assignViews();

        return rootView;
    }

    private void assignViews() {
        meetingType = (TextView) rootView.findViewById(R.id.meeting_type);
        serverName = (TextView) rootView.findViewById(R.id.server_name);
        serverPhone = (TextView) rootView.findViewById(R.id.server_phone);
        szhNumber = (TextView) rootView.findViewById(R.id.szh_number);
        szhName = (TextView) rootView.findViewById(R.id.szh_name);
        peopleNumber = (TextView) rootView.findViewById(R.id.people_number);
        meetingHost = (TextView) rootView.findViewById(R.id.meeting_host);
        meetingPeopleName = (TextView) rootView.findViewById(R.id.meeting_people_name);
        meetingJiyao = (TextView) rootView.findViewById(R.id.meeting_jiyao);
    }

}
