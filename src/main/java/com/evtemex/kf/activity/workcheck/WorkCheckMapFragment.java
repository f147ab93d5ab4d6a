/*
 * Puts two tabs over one frame: a list of people and a map of one person's points. onCreateView
 * builds both, loads the people for today's date and shows the list. Tapping a person stores
 * personId and personName, switches to the map and asks LocationMarkers to load that person's
 * points for date. Choosing a new date in the picker reloads both the list and the points. date,
 * personId and personName are the state that every load reads.
 */
package com.evtemex.kf.activity.workcheck;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.adapter.PostPersonAdapter;
import com.evtemex.kf.bean.PostPersonListBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.PinyinComparator;
import com.evtemex.kf.util.LocationMarkers;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.TimePickerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.Header;

/**
 * 工作检查 - 地图：人员列表（按拼音排序），选中人员后在地图上查看其当天的定位点
 */
public class WorkCheckMapFragment extends Fragment implements View.OnClickListener, PostPersonAdapter.PostLister {

    private View rootView;
    private TextView tab_marketer, tab_datemap;
    private View tag_marketer_bottom, tag_datemap_bottom;
    private ListView personListView;
    /**
     * Stacked with personListView in the same FrameLayout; setTab makes one of them visible and
     * hides the other.
     */
    private View mapLayout;
    private TextView textview_marketer;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private DatePickerDialog datePickerDialog;

    private PostPersonAdapter personAdapter;
    private String date;
    private String personId, personName;
    /**
     * Draws the loaded points on mBaiduMap; created once, together with the map.
     */
    private LocationMarkers markers;

    public WorkCheckMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_workcheck_location, container, false);
        tab_marketer = (TextView) rootView.findViewById(R.id.tab_marketer);
        tab_datemap = (TextView) rootView.findViewById(R.id.tab_datemap);
        tag_marketer_bottom = rootView.findViewById(R.id.tag_marketer_bottom);
        tag_datemap_bottom = rootView.findViewById(R.id.tag_datemap_bottom);
        tab_marketer.setOnClickListener(this);
        tab_datemap.setOnClickListener(this);

        FrameLayout frame = (FrameLayout) rootView.findViewById(R.id.location_frame);
        personListView = new ListView(getActivity());
        frame.addView(personListView);
        // Inflated with the frame as parent so its layout params apply, but not attached; the next
        // line adds it.
        mapLayout = inflater.inflate(R.layout.layout_maplocation, frame, false);
        frame.addView(mapLayout);

        textview_marketer = (TextView) mapLayout.findViewById(R.id.textview_marketer);
        textview_marketer.setOnClickListener(this);
        mMapView = (MapView) mapLayout.findViewById(R.id.bmap_view);
        mBaiduMap = mMapView.getMap();
        markers = new LocationMarkers(getActivity(), mBaiduMap);

        // Starts empty; loadPersons fills it through updateListView.
        personAdapter = new PostPersonAdapter(getActivity(), new ArrayList<PostPersonListBean.PostPerson>());
        personAdapter.setOnPostClickListener(this);
        personListView.setAdapter(personAdapter);

        // Today's date from DateUtil; it is sent with both the person request and the point
        // request.
        date = DateUtil.getStringDateShort();
        // The list tab is shown before the request starts, so it is visible while loading.
        setTab(0);
        loadPersons();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_marketer:
                setTab(0);
                break;
            case R.id.tab_datemap:
                setTab(1);
                break;
            case R.id.textview_marketer:
                showDatePicker();
                break;
        }
    }

    /**
     * 0 人员列表，1 地图
     */
    private void setTab(int index) {
        tab_marketer.setSelected(index == 0);
        tab_datemap.setSelected(index == 1);
        tag_marketer_bottom.setBackgroundColor(getResources().getColor(index == 0 ? R.color.actionbar_orange : R.color.transparent));
        tag_datemap_bottom.setBackgroundColor(getResources().getColor(index == 1 ? R.color.actionbar_orange : R.color.transparent));
        // An index other than 0 or 1 hides both views.
        personListView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        mapLayout.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        // With no person chosen the map tab shows a hint; loadRecords replaces it with the name
        // and date.
        if (index == 1 && TextUtils.isEmpty(personId)) {
            textview_marketer.setText("请先在人员列表中选择人员");
        }
    }

    @Override
    public void onPostPersonClick(String id, String name, String companyid) {
        // personId is set before setTab(1), so the hint is not shown, and loadRecords then finds
        // an id.
        personId = id;
        personName = name;
        setTab(1);
        loadRecords();
    }

    private void showDatePicker() {
        // Created once and then reused.
        if (datePickerDialog == null) {
            datePickerDialog = TimePickerDialog.initTimePickerDialog(getActivity(), false);
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker dp = datePickerDialog.getDatePicker();
                    // DatePicker months start at 0, and the value is passed on unchanged to
                    // changeDateShowFormat.
                    date = DateUtil.changeDateShowFormat(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
                    // The list depends on the date, so it is reloaded; loadRecords does nothing
                    // until a person is chosen.
                    loadPersons();
                    loadRecords();
                }
            });
        } else {
            datePickerDialog.show();
        }
    }

    private void loadPersons() {
        // Sends the current user, company and date; AppContext's getters turn null into "".
        RequstClient.findPostPersonLocation(AppContext.getUserId_2(), AppContext.getCompanyId(), date,
                new CustomResponseHandler(getActivity()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        super.onSuccess(statusCode, headers, content);
                        try {
                            // The people are sorted before they are shown; any parse or sort error
                            // goes to the catch and shows a parse error.
                            ArrayList<PostPersonListBean.PostPerson> persons = sortPersons(PostPersonListBean.ParesJson(content));
                            // An empty result still replaces the old list before the no-data
                            // toast.
                            personAdapter.updateListView(persons);
                            if (persons.isEmpty()) {
                                Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_data));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showParseError(getActivity());
                        }
                    }
                });
    }

    private ArrayList<PostPersonListBean.PostPerson> sortPersons(ArrayList<PostPersonListBean.PostPerson> persons) {
        ArrayList<PostPersonListBean.PostPerson> result = new ArrayList<PostPersonListBean.PostPerson>();
        if (persons == null) {
            // A null result from the parser becomes an empty list, so the screen is cleared rather
            // than failing.
            return result;
        }
        for (PostPersonListBean.PostPerson person : persons) {
            // The sort letters are stored on the person objects themselves, so the adapter can
            // read them later.
            person.setSortLetters(PinyinComparator.sortLetter(person.getName()));
            result.add(person);
        }
        // "#" 排在字母之后
        Collections.sort(result, new Comparator<PostPersonListBean.PostPerson>() {
            @Override
            public int compare(PostPersonListBean.PostPerson a, PostPersonListBean.PostPerson b) {
                return PinyinComparator.compareLetters(a.getSortLetters(), b.getSortLetters());
            }
        });
        return result;
    }

    private void loadRecords() {
        // No person chosen: nothing is loaded, and the text keeps the hint.
        if (TextUtils.isEmpty(personId)) {
            return;
        }
        textview_marketer.setText(personName + "  " + date);
        // Loads that person's points for the current date onto the map.
        markers.load(personId, date);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the host's lifecycle calls forwarded to it.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed with the view; onCreateView builds a new one when the view is
        // created again.
        mMapView.onDestroy();
        super.onDestroyView();
    }
}
