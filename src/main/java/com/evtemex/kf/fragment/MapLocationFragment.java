package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.bean.LocationRecordBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.TimePickerDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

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
    private List<LocationRecordBean.LocationRecordDeailBean> list = new ArrayList<LocationRecordBean.LocationRecordDeailBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_maplocation, container, false);
        textview_marketer = (TextView) rootView.findViewById(R.id.textview_marketer);
        textview_marketer.setOnClickListener(this);
        mMapView = (MapView) rootView.findViewById(R.id.bmap_view);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                int index = marker.getExtraInfo().getInt("index");
                if (index < list.size()) {
                    LocationRecordBean.LocationRecordDeailBean item = list.get(index);
                    new AlertDialog.Builder(getActivity()).setTitle(item.SIGN_TIME).setMessage(item.SIGN_ADDRESS)
                            .setPositiveButton("确定", null).show();
                }
                return true;
            }
        });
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
        if (datePickerDialog == null) {
            datePickerDialog = TimePickerDialog.initTimePickerDialog(getActivity(), false);
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DatePicker dp = datePickerDialog.getDatePicker();
                    setDate(DateUtil.changeDateShowFormat(dp.getYear(), dp.getMonth(), dp.getDayOfMonth()));
                }
            });
        } else {
            datePickerDialog.show();
        }
    }

    private void setDate(String newDate) {
        textview_marketer.setText(newDate);
        RequstClient.findLocationRecordByuserIdAndDay(AppContext.getUserId_2(), newDate, new CustomResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    if ("000".equals(obj.getString("status"))) {
                        LocationRecordBean bean = new Gson().fromJson(content, LocationRecordBean.class);
                        list.clear();
                        if (bean.data != null) {
                            list.addAll(bean.data);
                        }
                        showMarkers();
                        if (list.isEmpty()) {
                            Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_data));
                        }
                    } else if ("999".equals(obj.getString("status"))) {
                        Utils.showToast(getActivity(), obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(getActivity());
                }
            }
        });
    }

    /**
     * 地图移到最后一个定位点
     */
    private void showMarkers() {
        mBaiduMap.clear();
        LatLng last = null;
        for (int i = 0; i < list.size(); i++) {
            double lat = MathUtil.stringToDouble(list.get(i).LATITUDE);
            double lon = MathUtil.stringToDouble(list.get(i).LONGITUDE);
            if (lat == 0 || lon == 0) {
                continue;
            }
            last = new LatLng(lat, lon);
            Bundle extra = new Bundle();
            extra.putInt("index", i);
            mBaiduMap.addOverlay(new MarkerOptions().position(last)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.locate)).extraInfo(extra));
        }
        if (last != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(last, 15.0f));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
    }
}
