/*
 * Collects a meeting-registration record: a grid of up to five uploaded photos, the current time
 * and a located address, handed to the host activity. The photo list starts with only an "add"
 * placeholder; each successful upload puts its server URL and local path into two parallel lists
 * and swaps the placeholder for the new picture. Deleting a grid cell removes the same index from
 * all three lists. The host calls getDatas, which validates through CheckData and, when it passes,
 * sends comma-joined URLs, the time and the address through the interface captured in onAttach.
 */
package com.evtemex.kf.fragment;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseLocationFragment;
import com.evtemex.kf.base.UploadPhotoPickerFragment;
import com.evtemex.kf.bean.Picture;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.imageupload.BitmapUtils;
import com.evtemex.kf.wight.ImageViewWithDel;
import com.evtemex.kf.wight.MyGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class RegistrationFragment extends UploadPhotoPickerFragment {
	
    /**
     * Implemented by the host activity; it receives the comma-separated photo URLs, the displayed
     * time text and the displayed address text.
     */
    public interface RegistrationFragmentDartinterface {
        public void OnRegistrationCallBack(String mMeetingPhotos,String mMeetingTime,String mMeetingPlace);
    }
    
	private TextView registration_adress;
	private TextView registration_time;
	private ImageView imagePhoto;
	private MyGridView mGirdView;
	private MyGridAdapter myGridAdapter;
	/**
	 * Grid placeholder with a drawable id and a null path; getView uses the null path to tell it
	 * apart from real photos, and the list reference is compared by identity in contains checks.
	 */
	private Picture mAddPicture = new Picture(R.drawable.btn_add_pic, null);
	/**
	 * Grid items in display order, with real photos first and at most one trailing placeholder, so
	 * photo indices here match indices in mPathList and mUrlList.
	 */
	private ArrayList<Picture> mPicList;
	private ArrayList<String> mPathList;
	private ArrayList<String> mUrlList;
	private View rootView;
	private RegistrationFragmentDartinterface mInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three lists are created in onCreate and not in onCreateView, so uploaded photos
		// survive the view being rebuilt.
		mPicList = new ArrayList<Picture>();
		mPathList = new ArrayList<String>();
		mUrlList = new ArrayList<String>();
		myGridAdapter = new MyGridAdapter();
		mPicList.add(mAddPicture);
		Log.d("zd", "onCreate---------fragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("zd", "onDestroy---------fragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Replaces the policy for the calling thread with one that permits every operation; the
		// setting stays on that thread after this fragment is gone.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		rootView = inflater.inflate(R.layout.fragment_registration, container, false);
		// Views must be looked up before initdata and setListener, because both write to
		// registration_adress and registration_time.
		initviews();
		initdata();
		setListener();
		return rootView;
	}

	private void initviews() {
		imagePhoto = (ImageView) rootView.findViewById(R.id.imagePhoto);
		registration_time=(TextView)rootView.findViewById(R.id.time);
		registration_adress=(TextView)rootView.findViewById(R.id.adress);
		mGirdView = (MyGridView) rootView.findViewById(R.id.gridview);
		mGirdView.setAdapter(myGridAdapter);
	}
	@Override
	protected void setListener() {
    	// The registration time is fixed once, when the view is built, and is later read back from
    	// this TextView by getDatas.
    	registration_time.setText(DateUtil.getWebDate());
		imagePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				showCameraPopwindow(v, false);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
    /**
     * Shows mPicList in the grid, using one ImageViewWithDel per cell and reusing convertView when
     * the grid supplies one.
     */
    class MyGridAdapter extends BaseAdapter {
        @Override
        public int getCount(){
            return mPicList.size();
        }
        @Override
        public Object getItem(int position){
            return mPicList.get(position);
        }
        @Override
        public long getItemId(int position){
            return position;
        }
        @Override
        public View getView(final int position,View convertView,ViewGroup parent){
        	
            final ImageViewWithDel imageViewWithDel;
            if (convertView == null){
                imageViewWithDel = new ImageViewWithDel(getActivity());
                
            } else {
                imageViewWithDel = (ImageViewWithDel) convertView;
            }
            final ImageView bigImageView=imageViewWithDel.getBigImageView();
            // Placeholder cell: drawn from its drawable id but hidden with GONE, so new photos
            // come in only through the imagePhoto button.
            if (mPicList.get(position).getPath() == null){
                imageViewWithDel.setImage(mPicList.get(position).getId());
                imageViewWithDel.setVisibility(View.GONE);
                imageViewWithDel.setCallback(new ImageViewWithDel.MyImageViewCallBack(){
                    @Override
                    public void del(View view)
                    {
                    	
                    }
                    @Override
                    public void imgClick(){
                        showCameraPopwindow(bigImageView, false);
                    }
                });
            } else {
                // A photo cell decodes its file through BitmapUtils with 1000 and 1000 as size
                // arguments on every getView call, with no caching.
                Bitmap bm = BitmapUtils.convertToBitmap(mPicList.get(position)
                        .getPath(), 1000, 1000);
                Log.d("zd", "bm  = " + bm + ", bm size =  " + bm.getByteCount());
                imageViewWithDel.setImage(bm, mPicList.get(position).getPath());
                imageViewWithDel.setVisibility(View.VISIBLE);
                imageViewWithDel.setCallback(new ImageViewWithDel.MyImageViewCallBack()
                {
                    @Override
                    public void del(View view){
                        // The same index is removed from all three lists; this stays aligned only
                        // while photos are added in upload order and the placeholder sits after
                        // them.
                        mPicList.remove(position);
                        mPathList.remove(position);
                        mUrlList.remove(position);
                        myGridAdapter.notifyDataSetChanged();
                        // restore the add button once the list is no longer full
                        if (mPicList.size() < 5 && !mPicList.contains(mAddPicture)){
                            mPicList.add(mAddPicture);
                            myGridAdapter.notifyDataSetChanged();
                            Log.d("zd", "deleted a origin picture");
                        }
                    }
                    @Override
                    public void imgClick(){}
                });
            }
            return imageViewWithDel;
        }
    }
    private void initdata() {
		getLocation(new BaseLocationFragment.IOnLocationCallback() {
			@Override
			public void onLocationed(String addressName, double lon, double lat) {
				registration_adress.setText(addressName);
			}
		});
    }
    /**
     * Precondition: the last item in mPicList is the placeholder. It is removed, the photo
     * appended, and the placeholder added back while fewer than five items remain. Trace: [add]
     * becomes [P1, add]; [P1..P4, add] becomes [P1..P5] with no placeholder, which caps the grid
     * at five photos.
     */
    private void addPicture(Picture picture){
        this.mPathList.add(picture.getPath());
        Log.d("zd", "picture size = " + mPathList.size());
        int size = this.mPicList.size();
        this.mPicList.remove(size - 1);
        this.mPicList.add(picture);
        if (this.mPicList.size() < 5){
            this.mPicList.add(this.mAddPicture);
        }
        this.myGridAdapter.notifyDataSetChanged();
    }
    @Override
    public void onUpLoadSuccess(String imageUrl, String imageFile){
        super.onUpLoadSuccess(imageUrl, imageFile);
        Log.d("zd", "uploadimage == " + imageUrl);
        // Without the placeholder the grid is full, so the upload result is dropped and
        // addPicture's precondition is never broken.
        if (!this.mPicList.contains(this.mAddPicture)){
            return;
        }
        Picture picture = new Picture(0, imageFile);
        // The URL is appended just before addPicture appends the path, which keeps mUrlList and
        // mPathList the same length.
        this.mUrlList.add(imageUrl);
        addPicture(picture);
    }
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        try {
        	// The host activity must implement RegistrationFragmentDartinterface; any other
        	// activity makes attaching fail with a ClassCastException.
        	mInterface = (RegistrationFragmentDartinterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
	}
	/**
	 * Checks run in order and stop at the first failure, each showing its own toast: at least one
	 * uploaded URL, a non-empty address, then an address that is not the in-progress or failed
	 * location status text.
	 */
	public boolean CheckData(){
		if (mUrlList == null || mUrlList.size()==0){
			UIHelper.showToast(getActivity(), "请上传会议照片！");
			return false;
		}
		if (TextUtils.isEmpty(registration_adress.getText().toString().trim())) {
			UIHelper.showToast(getActivity(), "定位失败，请重新进入界面定位！");
			return false;
		}
		String stage_place = registration_adress.getText().toString().trim();
		if (stage_place != null && stage_place.length() > 0
				&& (stage_place.contains("定位中") || stage_place.contains("定位失败"))) {
			UIHelper.showToast(getActivity(), "定位未成功，请重新获取定位信息");
			return false;
		}
		return true;
	}
	public boolean getDatas()
	{
		if (CheckData()){
	        // Joins the URLs with a trailing comma and then cuts off the last character. Example:
	        // ["u1","u2"] gives "u1,u2," and then "u1,u2". The length guard covers an empty list,
	        // which CheckData already rejects.
	        StringBuffer mCoachPhotos = new StringBuffer();
		      for (String address : mUrlList) {  
		    	  mCoachPhotos.append(address+",");
		       } 
		      String mMeetingPhotos="";  
		      if(mCoachPhotos.length()>0){
		    	  mMeetingPhotos=mCoachPhotos.substring(0, mCoachPhotos.length()-1);
		      } 
			mInterface.OnRegistrationCallBack(mMeetingPhotos,registration_time.getText().toString(),registration_adress.getText().toString());
			return true;
		}
		else {
			return false;
		}
	}
 
}
