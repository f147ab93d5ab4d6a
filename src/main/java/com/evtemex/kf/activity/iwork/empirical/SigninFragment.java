/*
 * Collects the photos, time and address for a demonstration sign-in, or shows a stored sign-in
 * without editing. When type is "1" the fragment is read-only: it splits the bean's
 * comma-separated photo URLs and shows them through MyNotEditGridAdapter. In any other mode,
 * photos are picked through the base class's camera popup and uploaded, and each onUpLoadSuccess
 * adds the URL, the local path and a grid item to parallel lists, while the device location fills
 * the address. The host activity must implement AddCustomerinterface; getDatas validates the input
 * and passes the comma-joined URLs, the time and the address to it.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseLocationFragment;
import com.evtemex.kf.base.UploadPhotoPickerFragment;
import com.evtemex.kf.bean.NewAddCustomerBean;
import com.evtemex.kf.bean.Picture;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.ImageManager;
import com.evtemex.kf.util.imageupload.BitmapUtils;
import com.evtemex.kf.wight.ImageViewWithDel;
import com.evtemex.kf.wight.MyGridView;

import java.util.ArrayList;

@SuppressLint({ "NewApi", "ValidFragment" })
public class SigninFragment extends UploadPhotoPickerFragment{

	private View rootView;
	private ImageView imagePhoto;
	private TextView registration_time,registration_adress;
	private Button btn_sigin;
	// Add-photo placeholder with a null path; the code finds it by reference with == and contains.
	private Picture mAddPicture = new Picture(R.drawable.btn_add_pic, null);
	// In editable mode, mPicList, mPathList and mUrlList hold one photo per index, with the
	// placeholder only at the end of mPicList, so a deletion removes the same position from each
	// list.
	private ArrayList<Picture> mPicList;
	private ArrayList<String> mPathList,mUrlList;
	private MyGridAdapter myGridAdapter;
	private MyNotEditGridAdapter notEditGridAdapter;
	private MyGridView mGirdView;
	private String type;
	private AddCustomerinterface mInterface;
	private NewAddCustomerBean tempBean;
	
	// A type of "1" selects read-only mode, in which bean supplies the stored photos, date and
	// place.
	public SigninFragment(String infotype , NewAddCustomerBean bean){
		this.type = infotype;
		this.tempBean = bean;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Turns off every StrictMode thread check for the calling thread before any other setup
		// runs.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();

		StrictMode.setThreadPolicy(policy);

		super.onCreate(savedInstanceState);
		mPicList = new ArrayList<Picture>();
		mPathList = new ArrayList<String>();
		mUrlList = new ArrayList<String>();
		
		// Editable mode starts with the placeholder as its only grid item, while read-only mode
		// starts empty.
		if(!"1".equals(type)){
			myGridAdapter = new MyGridAdapter();
			mPicList.add(mAddPicture);
		}else{
			notEditGridAdapter = new MyNotEditGridAdapter();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_chat_registration, container,
				false);
		initviews();
		initdata();
		setListener();
		return rootView;
	}

	private void initviews() {
		imagePhoto = (ImageView) rootView.findViewById(R.id.imagePhoto);
		registration_time = (TextView) rootView.findViewById(R.id.time);
		registration_adress = (TextView) rootView.findViewById(R.id.adress);
		mGirdView = (MyGridView) rootView.findViewById(R.id.gridview);
		btn_sigin = (Button) rootView.findViewById(R.id.button_confirm);
		
		// The button is set to GONE in both branches; only the choice of adapter depends on type.
		if(!"1".equals(type)){
			btn_sigin.setVisibility(View.GONE);
			mGirdView.setAdapter(myGridAdapter);
		}else{
			mGirdView.setAdapter(notEditGridAdapter);
			btn_sigin.setVisibility(View.GONE);
		}
		
		
		if(AddCustomerEmoiricalActivity.isEditable){
			btn_sigin.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void setListener() {
		// Runs after initdata, because onCreateView calls setListener last.
		registration_time.setText(DateUtil.getWebDate());

		imagePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCameraPopwindow(v, false);
			}
		});

		btn_sigin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetTimeAndAddress();
			}
		});
	}
	
	// Uses AppContext's location request, in which state 200 means success and the address is read
	// from the static AppContext.address; any other state asks the user to enter the address
	// manually.
	private void resetTimeAndAddressOld(){
		if(!"1".equals(type)){
		AppContext.getInstance().requestLocation(new AppContext.MyLocationCallBack() {
			@Override
			public void call(int state) {
				if (state == 200) {
					registration_adress.setText(AppContext.address);
					
				} else {
					UIHelper.showToast(mContext, "定位失败,请手动输入地址");
				}
			}
		});
		}
	}
	
	private void resetTimeAndAddress(){
		if(!"1".equals(type)){
			// Only the address label is filled; the longitude and latitude are dropped.
			getLocation(new BaseLocationFragment.IOnLocationCallback() {

				@Override
				public void onLocationed(String address, double longitude, double latitude) {
					registration_adress.setText(address);
				}
			});
		}
	}
	
	private void initdata(){
		if(!"1".equals(type)){
			
			resetTimeAndAddress();
			
		}else{
			if(tempBean != null){
				// Example: "a.jpg,b.jpg" gives two URLs. String.split also drops trailing empty
				// parts, so "a.jpg,b.jpg," gives the same two URLs.
				if(tempBean.demonstrationPhoto.contains(",")){
					String []aa = tempBean.demonstrationPhoto.split(",");
					for(int i=0;i<aa.length;i++){
						Log.d("zd",aa[i]);
						mUrlList.add(aa[i]);
					}
				}else{
					mUrlList.add(tempBean.demonstrationPhoto);
				}
				notEditGridAdapter.notifyDataSetChanged();
				registration_time.setText(tempBean.demonstrationDate);
				registration_adress.setText(tempBean.demonstrationPlace);
			}
		}
	}
	
	class MyGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mPicList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPicList.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageViewWithDel view = (ImageViewWithDel) convertView ;
			
			final ImageView bigImageView;
			if(view == null){
				view = new ImageViewWithDel(getActivity());
			}
			bigImageView= view.getBigImageView();
			
			//有路径的是已添加的图片，没有路径的是添加图片按钮
			if(mPicList.get(position).getPath() != null){
				Bitmap  bm = BitmapUtils.convertToBitmap(mPicList.get(position).getPath(), 1000, 1000);
				Log.d("zd","bm  = "+bm+", bm size =  "+bm.getByteCount());
				view.setImage(bm,mPicList.get(position).getPath());
				view.setVisibility(View.VISIBLE);
				view.setCallback(new ImageViewWithDel.MyImageViewCallBack() {
					
					@Override
					public void imgClick() {
						
					}
					
					@Override
					public void del(View v) {
						// Example: with five photos and no placeholder, deleting one leaves four,
						// so the placeholder is appended again as the fifth item.
						mPicList.remove(position);
						mPathList.remove(position);
						mUrlList.remove(position);
						myGridAdapter.notifyDataSetChanged();
						if(mPicList.size()< 5 && !mPicList.contains(mAddPicture)){
							mPicList.add(mAddPicture);
							Log.d("zd","deleted a origin picture");
						}
					}
				});
			}else{
				view.setImage(mPicList.get(position).getId());
				// The placeholder cell is kept GONE; its imgClick would open the same camera popup
				// as imagePhoto.
				view.setVisibility(View.GONE);
				view.setCallback(new ImageViewWithDel.MyImageViewCallBack() {
					
					@Override
					public void imgClick() {
						//点击添加一个图片进行拍照
						showCameraPopwindow(bigImageView,false);
					}
					
					@Override
					public void del(View v) {}
				});
			}
			
			return view;
		}
		
	}
	
	// Read-only adapter: each cell loads one URL from mUrlList into R.id.meetphoto through
	// ImageManager.
	class MyNotEditGridAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return mUrlList.size();
		}

		@Override
		public Object getItem(int position) {
			return mUrlList.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View convertview, ViewGroup parent) {
			if(convertview== null){
				convertview = View.inflate(getActivity(), R.layout.image_layout, null);
			}
			ImageView imageview = (ImageView) convertview.findViewById(R.id.meetphoto);
			ImageManager.Load(mUrlList.get(position), imageview);
			return convertview;
		}
		
	}
	
	/**
	 * 添加一个picture
	 */
	private void addPicture(Picture pic){
		mPathList.add(pic.getPath());
		//往图片队列中先移除掉添加图片那个Item，然后添加一个新的picture，然后再看是否有必要添加添加图片Item
		int i = mPicList.size();
		if(i > 0 && mPicList.get(i-1) == mAddPicture){
			mPicList.remove(i-1);
		}

		mPicList.add(pic);

		// The placeholder is appended only below five items: with four photos it takes the fifth
		// place, with five or more it is left out.
		if(mPicList.size()< 5){
			mPicList.add(mAddPicture);
		}	
		
		myGridAdapter.notifyDataSetChanged();
		
	}

	/**
	 * 上传图片结束
	 */
	@Override
	public void onUpLoadSuccess(String imageUrl, String imagePath) {
		super.onUpLoadSuccess(imageUrl, imagePath);
		Log.d("zd","uploadimage == "+imageUrl);
		// The URL is added before addPicture adds the path, so mUrlList and mPathList stay the
		// same length.
		Picture pic = new Picture(0, imagePath);
		mUrlList.add(imageUrl);
		addPicture(pic);
	}
	
	public interface AddCustomerinterface {
		public void OnRegistrationCallBack(String pohotos,String date,String address);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The host must implement AddCustomerinterface; otherwise the ClassCastException is
			// thrown again with the host's toString in its message.
			mInterface = (AddCustomerinterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	// Requires at least one uploaded URL and a non-blank trimmed address; only the first check
	// that fails shows a toast, and the time is not checked.
	public boolean CheckData() {
		boolean isSucess = false;
		if(mUrlList== null || mUrlList.size() == 0){
			UIHelper.showToast(getActivity(), "请上传照片！");
		}else if(TextUtils.isEmpty(registration_adress.getText().toString().trim())){
			UIHelper.showToast(getActivity(), "定位失败，请重新进入界面定位！");
		}else{
			isSucess = true;
		}
		return isSucess;
	}
	
	public boolean getDatas(){
		boolean isSuccess = false;
		if(CheckData()){
			StringBuffer ss = new StringBuffer();
			for(String aa : mUrlList){
				ss.append(aa+",");
			}
			String photos = "";
			// Removes the trailing comma: ["u1", "u2"] builds "u1,u2," and sends "u1,u2".
			if(ss.length()> 0){
				photos = ss.substring(0,ss.length()-1);
			}
			// Returns true only after the host has been given the data.
			mInterface.OnRegistrationCallBack(photos, registration_time.getText().toString(), registration_adress.getText().toString());
			
			isSuccess = true;
		}
		return isSuccess;
	}
}
