/*
 * Shows one day's location points on a Baidu map, with a date label that opens a date picker.
 * setDate is the single path that changes the date: it updates the label and asks LocationMarkers
 * to load that user's points for the day. The MapView is created from the layout, and its
 * lifecycle is forwarded from the fragment's onResume, onPause and onDestroyView.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.util.LocationMarkers;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.wight.TimePickerDialog;



/**
 * 定位查询 - 地图：所选日期的定位点标在地图上，点击标记查看时间和地址
 */
@SuppressLint("NewApi")
public class MapLocationFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private TextView textview_marketer;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private DatePickerDialog datePickerDialog;
    private LocationMarkers markers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_maplocation, container, false);
        textview_marketer = (TextView) rootView.findViewById(R.id.textview_marketer);
        textview_marketer.setOnClickListener(this);
        mMapView = (MapView) rootView.findViewById(R.id.bmap_view);
        mBaiduMap = mMapView.getMap();
        // LocationMarkers draws on mBaiduMap, so the map must be obtained before it is built. It
        // is created before the first setDate call for the same reason.
        markers = new LocationMarkers(getActivity(), mBaiduMap);
        // The first load uses today's date from DateUtil.getStringDateShort().
        setDate(DateUtil.getStringDateShort());
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textview_marketer) {
            showDatePicker();
        }
    }

    private void showDatePicker() {
        // The dialog is built once and cached; later taps call show() on the same instance.
        if (datePickerDialog == null) {
            datePickerDialog = TimePickerDialog.initTimePickerDialog(getActivity(), false);
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker dp = datePickerDialog.getDatePicker();
                    // Going through setDate keeps the label and the markers showing the same day.
                    setDate(DateUtil.changeDateShowFormat(dp.getYear(), dp.getMonth(), dp.getDayOfMonth()));
                }
            });
        } else {
            datePickerDialog.show();
        }
    }

    private void setDate(String newDate) {
        textview_marketer.setText(newDate);
        // The markers are loaded with the same string that is shown in the label.
        markers.load(AppContext.getUserId_2(), newDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Baidu MapView needs the host's resume and pause calls forwarded, or the map keeps
        // rendering while the fragment is hidden.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before super.onDestroyView so that it is released while the
        // fragment's view still exists.
        mMapView.onDestroy();
        super.onDestroyView();
    }
}
