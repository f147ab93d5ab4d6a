/*
 * Captures or displays a meeting sign-in: photos, time and place. With type "1" the fragment is
 * read-only and fills a URL grid, the date and the place from the ChatMeetingBean it was given.
 * With any other type it shows the current web time, requests a location for the place, and
 * collects uploaded photos into parallel lists shown by an editable grid. onCreateView runs
 * initviews, setListener and initdata in that order. The host must implement
 * RegistrationFragmentDartinterface; getDatas validates the input and then sends the comma-joined
 * URLs, the time and the place to it.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseLocationFragment;
import com.evtemex.kf.base.UploadPhotoPickerFragment;
import com.evtemex.kf.bean.ChatMeetingBean;
import com.evtemex.kf.bean.Picture;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.ImageManager;
import com.evtemex.kf.util.imageupload.BitmapUtils;
import com.evtemex.kf.wight.ImageViewWithDel;
import com.evtemex.kf.wight.MyGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 签到界面Fragment
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class ChatRegistrationFragment extends UploadPhotoPickerFragment {

    // Host activity, set in onAttach; getDatas reports through it.
    private RegistrationFragmentDartinterface mInterface;
    private View rootView;
    private TextView registration_time, registration_adress;
    private Button button_confirm;

    private ImageView imagePhoto;
    private ArrayList<String> mPathList;//上传图片的path路径
    private ArrayList<String> mUrlList;//网上服务器路径
    private ArrayList<Picture> mPicList;//全局变量,用来盛放图片对象
    // Add tile with a null path; getView shows it as the add button, and addPicture and del keep
    // it last in mPicList.
    private Picture mAddPicture = new Picture(R.drawable.btn_add_pic, null);
    private MyGridAdapter myGridAdapter;
    private MyNotEditGridAdapter notEditGridAdapter;
    private MyGridView mGirdView;

    // "1" selects read-only mode; null or any other value means editable.
    private String type;
    private ChatMeetingBean tempBean;

    // Android recreates fragments through this constructor, so after a recreation type and
    // tempBean are null and the fragment opens in editable mode with no meeting data.
    public ChatRegistrationFragment() {
    }

    public ChatRegistrationFragment(String type, ChatMeetingBean tempBean) {
        this.type = type;
        this.tempBean = tempBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicList = new ArrayList<Picture>();
        mPathList = new ArrayList<String>();
        mUrlList = new ArrayList<String>();
        // Only one adapter is created per mode and the other stays null. Read-only mode also
        // leaves mPicList empty.
        if (!"1".equals(type)) {  //可编辑时才可以点击添加图片
            myGridAdapter = new MyGridAdapter();
            mPicList.add(mAddPicture);
        } else {
            notEditGridAdapter = new MyNotEditGridAdapter();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //放开线程策略，允许在主线程中访问网络
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The policy applies to the calling thread, here the main thread, and stays set after this
        // fragment is gone.
        StrictMode.setThreadPolicy(policy);

        rootView = inflater.inflate(R.layout.fragment_chat_registration, container, false);
        // Order matters: initviews finds the views, setListener writes the current time, and
        // initdata then sets the place or overwrites both time and place.
        initviews();
        setListener();
        initdata();
        return rootView;
    }

    private void initviews() {
        imagePhoto = (ImageView) rootView.findViewById(R.id.imagePhoto);
        registration_time = (TextView) rootView.findViewById(R.id.time);
        registration_adress = (TextView) rootView.findViewById(R.id.adress);
        button_confirm = (Button) rootView.findViewById(R.id.button_confirm);
        mGirdView = (MyGridView) rootView.findViewById(R.id.gridview);
        // Binds the adapter created in onCreate for this mode; the confirm button is hidden in
        // both branches.
        if (!"1".equals(type)) {
            mGirdView.setAdapter(myGridAdapter);
            button_confirm.setVisibility(View.GONE);
        } else {
            mGirdView.setAdapter(notEditGridAdapter);
            button_confirm.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // The time shown is set here, so in read-only mode initdata overwrites it afterward with
        // MEETING_DATE, since setListener runs before initdata.
        registration_time.setText(DateUtil.getWebDate());
        imagePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showCameraPopwindow(v, false);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Repeats the location lookup and overwrites the place text with the new address;
                // longitude and latitude are not kept.
                getLocation(new BaseLocationFragment.IOnLocationCallback() {
                    @Override
                    public void onLocationed(String address, double longitude, double latitude) {
                        registration_adress.setText(address);
                    }
                });
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    private void initdata() {
        if (!"1".equals(type)) {
            // Editable mode asks for a location at once. Until the callback writes the address,
            // CheckData rejects the place while it is blank or holds the locating or failed
            // placeholder.
            getLocation(new BaseLocationFragment.IOnLocationCallback() {
                @Override
                public void onLocationed(String address, double longitude, double latitude) {
                    registration_adress.setText(address);
                }
            });
        } else {
            if (tempBean != null) {
                // Example: "a.jpg,b.jpg" gives two URL entries, while a value without a comma is
                // added whole as one entry.
                if (tempBean.MEETING_PHOTO.contains(",")) {

                    String[] imgs = tempBean.MEETING_PHOTO.split(",");
                    for (int i = 0; i < imgs.length; i++) {
                        Log.d("zd", imgs[i]);
                        mUrlList.add(imgs[i]);
                    }
                } else {
                    mUrlList.add(tempBean.MEETING_PHOTO);
                }

                // The read-only adapter reads mUrlList directly, so it is refreshed after the list
                // is filled.
                notEditGridAdapter.notifyDataSetChanged();
                registration_time.setText(tempBean.MEETING_DATE);
                registration_adress.setText(tempBean.MEETING_PLACE);

            }

        }
    }

    // Keeps the add tile last and caps photos at five: [add] becomes [p1, add]; [p1,p2,p3,add]
    // becomes [p1..p4, add]; [p1..p4, add] becomes [p1..p5], because a size of 5 is not below 5.
    private void addPicture(Picture picture)
    {
        mPathList.add(picture.getPath());
        int size = mPicList.size();
        // Removes by value rather than by position, so the step also works when the add tile is
        // absent, as in read-only mode or after the fifth photo.
        mPicList.remove(mAddPicture);
        mPicList.add(picture);
        if (mPicList.size() < 5)
        {
            mPicList.add(mAddPicture);
        }
        // Null in read-only mode, where only notEditGridAdapter exists.
        if (myGridAdapter != null) {
            myGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpLoadSuccess(String serverUrl, String filePath) {
        super.onUpLoadSuccess(serverUrl, filePath);
        Log.d("zd", "uploadimage == " + serverUrl);

        // Id 0 with a real path marks a photo entry, which getView decodes from the path.
        Picture picture = new Picture(0, filePath);
        // The URL is appended alongside the path and picture, so index i in mUrlList, mPathList
        // and mPicList refers to the same photo; del relies on this when it removes by position.
        mUrlList.add(serverUrl);
        addPicture(picture);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented the callback interface. If not, it throws an exception
        try {
            // A failed cast is rethrown with the activity's name, so a host without the interface
            // fails at attach time.
            mInterface = (RegistrationFragmentDartinterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }

    public interface RegistrationFragmentDartinterface {
        /**
         * Arguments are the comma-joined photo URLs, the sign time and the sign place, in that
         * order.
         */
        public void OnRegistrationCallBack(String SIGN_PHOTO, String SIGN_DATE, String SIGN_PLACE);
    }

    @SuppressWarnings("deprecation")
    public boolean CheckData() {
        boolean flag = false;
        if (mUrlList == null || mUrlList.size() == 0) {
            UIHelper.showToast(getActivity(), "请上传会议照片！");
            return flag;
        }
        if (TextUtils.isEmpty(registration_adress.getText().toString().trim())) {
            UIHelper.showToast(getActivity(), "定位失败，请重新进入界面定位！");
        } else {
            String staypalce = registration_adress.getText().toString().trim();
            // The blank case was handled above, so this condition always holds here.
            if (staypalce != null && staypalce.length() > 0)
                if (staypalce.contains("定位中") || staypalce.contains("定位失败")) {
                    UIHelper.showToast(getActivity(), "定位未成功，请重新获取定位信息");
                } else {
                    flag = true;
                }
        }
        return flag;
    }

    //提供给activity,获取fragment填写的数据
    public boolean getDatas() {
        boolean flag = false;
        if (CheckData()) {
            // Joins the URLs with commas: ["u1","u2"] gives "u1,u2" once the trailing comma is
            // cut. CheckData has already required at least one URL.
            StringBuffer sb = new StringBuffer();
            for (String str : mUrlList) {
                sb.append(str + ",");
            }
            String imgurls = "";
            if (sb.length() > 0) {
                imgurls = sb.substring(0, sb.length() - 1);
            }
            mInterface.OnRegistrationCallBack(imgurls, registration_time.getText().toString(), registration_adress.getText().toString());
            return true;
        }
        return flag;
    }

    // Editable grid over mPicList: photo entries show a bitmap with a delete action, and the
    // path-less add tile opens the picker.
    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPicList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are reused by casting, so convertView must be an ImageViewWithDel
            // created here.
            ImageViewWithDel iv = (ImageViewWithDel) convertView;
            if (iv == null) {
                iv = new ImageViewWithDel(getActivity());
            }
            final ImageView bigimage = iv.getBigImageView();
            if (mPicList.get(position).getPath() != null) {
                // Decodes from the file path through BitmapUtils with 1000 and 1000 as bounds, on
                // every bind.
                Bitmap bitmap = BitmapUtils.convertToBitmap(mPicList.get(position).getPath(), 1000, 1000);
                Log.d("zd", "bm  = " + bitmap + ", bm size =  " + bitmap.getByteCount());
                iv.setImage(bitmap, mPicList.get(position).getPath());
                iv.setVisibility(View.VISIBLE);
                iv.setCallback(new ImageViewWithDel.MyImageViewCallBack() {
                    @Override
                    public void imgClick() {
                    }

                    @Override
                    public void del(View v) {
                        // Removes the same index from all three lists, keeping them aligned;
                        // position is the value captured at bind time.
                        mPicList.remove(position);
                        mPathList.remove(position);
                        mUrlList.remove(position);
                        // The add tile is re-added when fewer than five items remain, matching
                        // the limit used by addPicture.
                        if (mPicList.size() < 5 && !mPicList.contains(mAddPicture)) {
                            mPicList.add(mAddPicture);
                            Log.d("zd", "deleted a origin picture");
                        }
                        // Refreshes after the add tile is restored, so the grid shows the removal
                        // and the tile together.
                        myGridAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                // Add tile: shows its drawable id and has GONE visibility; a click on it opens the
                // picker anchored to the inner image view.
                iv.setImage(mPicList.get(position).getId());
                iv.setVisibility(View.GONE);
                iv.setCallback(new ImageViewWithDel.MyImageViewCallBack() {
                    @Override
                    public void imgClick() {
                        showCameraPopwindow(bigimage, false);
                    }

                    @Override
                    public void del(View v) {
                    }
                });
            }

            return iv;
        }
    }

    // Read-only grid backed directly by mUrlList; each cell loads its URL into the meetphoto view.
    class MyNotEditGridAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Inflated only when no recycled view is given; a recycled cell just reloads the
                // image for its new position.
                convertView = View.inflate(getActivity(), R.layout.image_layout, null);
            }
            ImageView imageview = (ImageView) convertView.findViewById(R.id.meetphoto);
            ImageManager.Load(mUrlList.get(position), imageview);

            return convertView;
        }
    }
}
