/*
 * Shows the staff member's distributors and customers as labelled markers on a Baidu map, filtered
 * by five tabs. Tab index i selects CTYPES[i], which selectType passes to loadData; a successful
 * reply replaces list and redraws every marker. Each marker keeps its list index in an extra
 * Bundle, so tapping it opens a detail dialog for that item. requestSeq numbers the requests so
 * that only the latest tab's reply is applied, and the MapView lifecycle follows the fragment's.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evtemex.kf.bean.CustMapLcationBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 客户地图 - 地图：按类型在地图上标出经销商和客户
 */
@SuppressLint("NewApi")
public class CustMapFragment extends Fragment implements View.OnClickListener {
    /** 筛选类型 ctype：0 全部，1 服务站，2 直销户，3 使用客户，4 潜在客户 */
    private static final String[] CTYPES = { "0", "1", "2", "3", "4" };

    private View rootView;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * The order must match CTYPES, because a tab's position in this array is used as the index
     * into CTYPES.
     */
    private TextView[] tabs;
    /**
     * Replaced as a whole on each successful reply; markers store indexes into this list, so it
     * must match the markers currently drawn.
     */
    private List<CustMapLcationBean.CustMapLcationDeailBean> list = new ArrayList<CustMapLcationBean.CustMapLcationDeailBean>();
    /**
     * Example: tapping tab 1 and then tab 2 sends requests numbered 1 and 2; if reply 1 arrives
     * last, seq 1 no longer equals requestSeq 2 and it is dropped.
     */
    private int requestSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_mapcustlocation, container, false);
        mMapView = (MapView) rootView.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        tabs = new TextView[] { (TextView) rootView.findViewById(R.id.text_all),
                (TextView) rootView.findViewById(R.id.text_fwz),
                (TextView) rootView.findViewById(R.id.text_zxh),
                (TextView) rootView.findViewById(R.id.text_sycust),
                (TextView) rootView.findViewById(R.id.text_qzcust) };
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The index was stored in showMarkers; the size check skips the dialog if list has
                // fewer entries than that index.
                int index = marker.getExtraInfo().getInt("index");
                if (index < list.size()) {
                    showDetail(list.get(index));
                }
                return true;
            }
        });
        // Starts on index 0 (ctype "0"), so one request is always made when the view is built.
        selectType(0);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Compares by identity, so only the tapped tab matches and selectType runs once per
            // click.
            if (tabs[i] == v) {
                selectType(i);
            }
        }
    }

    private void selectType(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // index must be 0 to 4; tabs and CTYPES both have five entries.
        loadData(CTYPES[index]);
    }

    private void loadData(String ctype) {
        // Pre-increment makes the first request 1, and each new request makes the callbacks of all
        // earlier ones stale.
        final int seq = ++requestSeq;
        RequstClient.findDistributorAndCustomerById(AppContext.getUserId_2(), AppContext.getCompanyId(), ctype,
                new CustomResponseHandler(getActivity()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        super.onSuccess(statusCode, headers, content);
                        if (seq != requestSeq) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(content);
                            // Only "000" changes the map; "999" shows msg, and any other status
                            // leaves list and markers as they were.
                            if ("000".equals(obj.getString("status"))) {
                                CustMapLcationBean bean = new Gson().fromJson(content, CustMapLcationBean.class);
                                list.clear();
                                // Null data empties the list, so the map is cleared and the
                                // no-data toast is shown.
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
     * 每个点用 pop_main_marker 显示名称，地图移到第一个有坐标的点
     */
    private void showMarkers() {
        // Removes every overlay first, so markers from the previous tab never remain on the map.
        mBaiduMap.clear();
        LatLng first = null;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < list.size(); i++) {
            CustMapLcationBean.CustMapLcationDeailBean item = list.get(i);
            double lat = MathUtil.stringToDouble(item.latitude);
            double lon = MathUtil.stringToDouble(item.longitude);
            // A coordinate of exactly 0 on either axis counts as missing and the item gets no
            // marker, but it keeps its place in list.
            if (lat == 0 || lon == 0) {
                continue;
            }
            LatLng point = new LatLng(lat, lon);
            if (first == null) {
                first = point;
            }
            View markerView = inflater.inflate(R.layout.pop_main_marker, null);
            ((TextView) markerView.findViewById(R.id.text_marker)).setText(item.name);
            Bundle extra = new Bundle();
            // Stores the list position i rather than a count of drawn markers, so skipped items do
            // not shift the indexes read back in onMarkerClick.
            extra.putInt("index", i);
            mBaiduMap.addOverlay(new MarkerOptions().position(point)
                    .icon(BitmapDescriptorFactory.fromView(markerView)).extraInfo(extra));
        }
        if (first != null) {
            // Centres on the first drawn point at zoom 12; if no item has coordinates, the map
            // view is left where it was.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(first, 12.0f));
        }
    }

    private void showDetail(CustMapLcationBean.CustMapLcationDeailBean item) {
        StringBuilder sb = new StringBuilder();
        // Each field goes through StringUtils.changeNullToNo before display, while item.name is
        // used as the title unchanged.
        sb.append("电话：").append(StringUtils.changeNullToNo(item.phone)).append("\n");
        sb.append("地址：").append(StringUtils.changeNullToNo(item.address)).append("\n");
        sb.append("养殖品种：").append(StringUtils.changeNullToNo(item.breedTypeName)).append("\n");
        sb.append("养殖规模：").append(StringUtils.changeNullToNo(item.breedNum)).append("\n");
        sb.append("销量：").append(StringUtils.changeNullToNo(item.saleNumber));
        new AlertDialog.Builder(getActivity()).setTitle(item.name).setMessage(sb.toString())
                .setPositiveButton("确定", null).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView has its own lifecycle, so resume and pause are forwarded from the fragment.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed together with the fragment's view; a recreated view builds a new
        // map and reloads its markers.
        mMapView.onDestroy();
        super.onDestroyView();
    }
}
