/*
 * Shows the registration part of a meeting record, which is its photos in a grid plus the meeting
 * time and place, and passes them to the host activity on request. initdata reads the static
 * MeeTingReCordDetailActivity.mMeetingBean, so that bean must be set before the view is created.
 * getDatas validates the data with CheckData and then sends photos, time and place through
 * RecordRegistrationFragmentDartinterface, which onAttach requires the host to implement.
 */
package com.evtemex.kf.activity.iwork.meeting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseCameraFragment;
import com.evtemex.kf.bean.MeetingSummary;
import com.evtemex.kf.util.ImageManager;
import com.evtemex.kf.wight.MyGridView;

import java.util.ArrayList;

@SuppressLint({"NewApi", "ValidFragment"})
public class RecordRegistrationFragment extends BaseCameraFragment {
	/*-----------数据定义区域-------------*/
	private View rootView;

	// Photo URLs shown by the grid; initdata fills the list and getDatas joins it back with
	// commas.
	private ArrayList<String> mUrlList;

	private MeetingSummary tempBean;
	private String checkstatus;

	// imageview控件定义
	private ImageView imagePhoto;
	private TextView registration_time;
	private TextView registration_adress;
	private MyGridView mGirdView;
	private MyGridAdapter myGridAdapter;

	// No-argument constructor for when Android recreates the fragment; tempBean is then set only
	// when initdata reads the static bean.
	public RecordRegistrationFragment(){

	}

	@SuppressLint("ValidFragment")
	public RecordRegistrationFragment(MeetingSummary bean,String mcheckstatus){
		this.tempBean = bean;
		this.checkstatus = mcheckstatus;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list and adapter are created here, before onCreateView, because initviews binds the
		// adapter and initdata fills the list.
		mUrlList = new ArrayList<String>();
		myGridAdapter = new MyGridAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_registration, container, false);

		initviews();
		initdata();
		setListener();


		return rootView;
	}

	//初始化控件，并为照片网格设置适配器。
	private void initviews() {
		imagePhoto = (ImageView) rootView.findViewById(R.id.imagePhoto);
		registration_time = (TextView) rootView.findViewById(R.id.time);
		registration_adress = (TextView) rootView.findViewById(R.id.adress);
		mGirdView = (MyGridView) rootView.findViewById(R.id.gridview);
		mGirdView.setAdapter(myGridAdapter);
	}


	@Override
	protected void setListener() {
	}

	/*-------------方法定义区域-------------*/
	//初始化的时候就展示会议照片、时间和地点。
	private void initdata() {
		// Replaces any bean given by the constructor or setDatas with the detail activity's static
		// bean.
		tempBean = MeeTingReCordDetailActivity.mMeetingBean;
		// Comma-separated photos become separate grid entries, so "a.jpg,b.jpg" gives two; a value
		// without a comma becomes one entry as it is.
		if(tempBean.meetingPhotos.contains(",")){
			String[] split = tempBean.meetingPhotos.split(",");
			for(int i = 0; i < split.length; i++){
				Log.d("zd", split[i]);
				mUrlList.add(split[i]);
			}
		}else{
			mUrlList.add(tempBean.meetingPhotos);
		}
		myGridAdapter.notifyDataSetChanged();

		registration_time.setText(tempBean.meetingDate);
		registration_adress.setText(tempBean.meetingAdress);
	}

	public  void setDatas(MeetingSummary bean){
		// Only stores the bean; the views show data only through initdata, which overwrites this
		// field.
		this.tempBean = bean;
	}

	//定义回调接口中方法的标准
	private RecordRegistrationFragmentDartinterface mInterface;

	public interface RecordRegistrationFragmentDartinterface {
		public void OnRegistrationCallBack(String meetingphotos, String meetingDate,
                                           String meetingadress);
	}

	//监听Activity,检查其是否实现了我所需要的接口
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Throws ClassCastException when the host activity does not implement the callback
			// interface.
			mInterface = (RecordRegistrationFragmentDartinterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	// Returns true only when at least one photo is listed and the address text is not blank;
	// otherwise it shows the matching toast and returns false.
	public boolean CheckData(){
		boolean result = false;
		if(mUrlList == null||mUrlList.size() == 0){
			UIHelper.showToast(context, "请上传会议照片！");
		}else if(TextUtils.isEmpty(registration_adress.getText().toString().trim())){
			UIHelper.showToast(context, "定位失败，请重新进入界面定位！");
		}else{
			result = true;
		}
		return result;
	}

	//非空判断通过后，将照片路径以逗号拼接并回调给Activity。
	public boolean getDatas() {
		boolean result = false;

		if (CheckData()) {
			// Each path gets a trailing comma and the last one is cut off, so ["a.jpg", "b.jpg"]
			// becomes "a.jpg,b.jpg".
			StringBuffer sb = new StringBuffer();
			for(String path:mUrlList){
				sb.append(path+",");
			}
			String meetingPhotos = "";
			if(sb.length()>0){
				meetingPhotos = sb.substring(0,sb.length()-1);
			}

			mInterface.OnRegistrationCallBack(meetingPhotos, registration_time.getText().toString(),
					registration_adress.getText().toString());
			result = true;
		}

		return result;
	}

	class MyGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mUrlList.size();
		}

		@Override
		public Object getItem(int position) {
			return mUrlList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// A row view is inflated only when there is none to reuse; every call still loads
				// the image for its position.
				convertView = View.inflate(getActivity(), R.layout.image_layout, null);
			}

			ImageView imageview = (ImageView) convertView.findViewById(R.id.meetphoto);
			ImageManager.Load(mUrlList.get(position), imageview);
			return convertView;
		}

	}
}
