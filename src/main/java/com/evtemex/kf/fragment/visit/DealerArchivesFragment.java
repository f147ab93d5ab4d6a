/*
 * Builds a dealer form from fragment_dealerarchives. It has three customer-type toggles that
 * exclude each other, one on/off toggle kept in an image's selected state, and an embedded
 * XListView of ApproveInformation rows. The rows come from initData, which adds five empty
 * placeholder entries per call. A refresh rebuilds them and load-more appends more. State lives
 * only in the views' selected flags and in the list, which the adapter receives once and which is
 * only changed in place.
 */
package com.evtemex.kf.fragment.visit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.adapter.MainSaleAdapter;
import com.evtemex.kf.bean.ApproveInformation;
import com.evtemex.kf.wight.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商信息 建档申请
 */
@SuppressLint("NewApi")
public class DealerArchivesFragment extends Fragment implements View.OnClickListener , XListView.IXListViewListener {

	private View rootView;
	private TextView textview_shiyongkehu;
	private TextView textview_qianzaikehu;
	private TextView textview_diushikehu;
	private LinearLayout layout_iszhuanxiao;
	private ImageView imageview_zhuanxiaoselected;
	private LinearLayout layout_jxssx;
	private EditText editText_zxpp;
	private EditText editText_zongxiaoliang;
	private XListView xListView;
	private LinearLayout layout_shouhuoaddress;
	private EditText editText_address;
	private EditText editText_name;
	private EditText editText_phone;
	private EditText editText_xiaoshouquyu;
	private EditText editText_zhekouzhengce;
	private TextView textview_save;
	private TextView textview_commit;
	private ScrollView scrollview;
	
	private MainSaleAdapter mainSaleAdapter;
	/**
	 * This list is filled by initData before the adapter exists and is then mutated in place, so
	 * each later change is followed by notifyDataSetChanged.
	 */
	private List<ApproveInformation> list = new ArrayList<ApproveInformation>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dealerarchives, container, false);
		// initData runs before initViews, so the adapter is created over a list that already holds
		// five rows and needs no notify call.
		initData();
		initViews();
		setListeners();
		return rootView;
	}

	private void initViews(){
		scrollview = (ScrollView) rootView.findViewById(R.id.scrollview);
		textview_shiyongkehu = (TextView) rootView.findViewById(R.id.textview_shiyongkehu);
		textview_qianzaikehu = (TextView) rootView.findViewById(R.id.textview_qianzaikehu);
		textview_diushikehu = (TextView) rootView.findViewById(R.id.textview_diushikehu);
		layout_iszhuanxiao = (LinearLayout) rootView.findViewById(R.id.layout_iszhuanxiao);
		imageview_zhuanxiaoselected = (ImageView) rootView.findViewById(R.id.imageview_zhuanxiaoselected);
		layout_jxssx = (LinearLayout) rootView.findViewById(R.id.layout_jxssx);

		editText_zxpp = (EditText) rootView.findViewById(R.id.editText_zxpp);
		editText_zongxiaoliang = (EditText) rootView.findViewById(R.id.editText_zongxiaoliang);
		
		xListView = (XListView) rootView.findViewById(R.id.xListView);
		xListView.setParentScrollView(scrollview);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		
		mainSaleAdapter = new MainSaleAdapter(getActivity(), list);
		xListView.setAdapter(mainSaleAdapter);

		editText_xiaoshouquyu = (EditText) rootView.findViewById(R.id.editText_xiaoshouquyu);
		editText_zhekouzhengce = (EditText) rootView.findViewById(R.id.editText_zhekouzhengce);
		textview_save = (TextView) rootView.findViewById(R.id.textview_save);
		textview_commit = (TextView) rootView.findViewById(R.id.textview_commit);
	}
	
	private void setListeners(){
		textview_shiyongkehu.setOnClickListener(this);
		textview_qianzaikehu.setOnClickListener(this);
		textview_diushikehu.setOnClickListener(this);
		layout_iszhuanxiao.setOnClickListener(this);
		textview_save.setOnClickListener(this);
		textview_commit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each of the three customer-type views acts as a toggle that can also be cleared. Tapping
		// the selected one unselects it and leaves none selected. Tapping another selects it and
		// unselects the other two, so at most one is ever selected.
		case R.id.textview_shiyongkehu:
			if(textview_shiyongkehu.isSelected()){
				textview_shiyongkehu.setSelected(false);
			}else{
				textview_shiyongkehu.setSelected(true);
				textview_qianzaikehu.setSelected(false);
				textview_diushikehu.setSelected(false);
			}
			break;
		case R.id.textview_qianzaikehu:
			if(textview_qianzaikehu.isSelected()){
				textview_qianzaikehu.setSelected(false);
			}else{
				textview_qianzaikehu.setSelected(true);
				textview_shiyongkehu.setSelected(false);
				textview_diushikehu.setSelected(false);
			}
			break;
		case R.id.textview_diushikehu:
			if(textview_diushikehu.isSelected()){
				textview_diushikehu.setSelected(false);
			}else{
				textview_diushikehu.setSelected(true);
				textview_qianzaikehu.setSelected(false);
				textview_shiyongkehu.setSelected(false);
			}
			break;
		// This is an independent on/off switch whose state is kept only in the image's selected
		// flag.
		case R.id.layout_iszhuanxiao:
			if(imageview_zhuanxiaoselected.isSelected()){
				imageview_zhuanxiaoselected.setSelected(false);
			}else{
				imageview_zhuanxiaoselected.setSelected(true);
			}
			break;
		
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Clearing first means a refresh always ends with exactly five rows, however many
		// load-more calls came before.
		list.clear();
		initData();
		mainSaleAdapter.notifyDataSetChanged();
		xListView.finishRefresh();
		xListView.isShowFooterView(list.size());
	}

	@Override
	public void onLoadMore() {
		// This appends without clearing, so each load-more adds five rows: 5 after creation, 10
		// after one load-more, 15 after two.
		initData();
		mainSaleAdapter.notifyDataSetChanged();
		xListView.finishRefresh();
		xListView.isShowFooterView(list.size());
	}
	
	private void initData(){
		// Adds five ApproveInformation entries built from three empty strings. Whether the list is
		// cleared first is left to the caller.
		for (int i = 0; i < 5; i++) {
			list.add(new ApproveInformation("", "", ""));
		}
	}
	
}
