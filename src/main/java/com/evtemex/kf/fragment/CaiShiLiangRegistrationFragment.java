/*
 * Shows a sign-in record (time, place, photo) and hands it back to the host activity. When the
 * view is built, initviews copies CaiShiLiangActivity's static isLocal flag and reads the matching
 * static record, either the locally saved bean or the server detail. Tapping the photo opens the
 * base class's camera popup, and each upload result replaces the single stored photo URL. The host
 * must implement Singinterface; its getDatas call checks the place and then passes the
 * comma-joined URLs, the time and the place to signCallBack. The grid adapter renders mPicList,
 * which starts with only the add tile.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.iwork.empirical.CaiShiLiangActivity;
import com.evtemex.kf.base.UploadPhotoPickerFragment;
import com.evtemex.kf.bean.CaishiInfo;
import com.evtemex.kf.bean.CaishiliangBean;
import com.evtemex.kf.bean.Picture;
import com.evtemex.kf.util.ImageManager;
import com.evtemex.kf.util.imageupload.BitmapUtils;
import com.evtemex.kf.wight.ImageViewWithDel;
import com.evtemex.kf.wight.MyGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

/**
 * 签到界面Fragment
 */
@SuppressLint("NewApi")
public class CaiShiLiangRegistrationFragment extends UploadPhotoPickerFragment {

    private LocationClient mLocationClient;
    /**
     * Host activity, set in onAttach; getDatas reports through it.
     */
    private Singinterface singinterface;
    private View rootView;
    private TextView registration_time, registration_adress;
    private ImageView imagePhoto;
    private MyGridAdapter myGridAdapter;
    private MyGridView mGirdView;
    private ArrayList<String> mPathList;//上传图片的path路径
    private ArrayList<String> mUrlList;//网上服务器路径
    private ArrayList<Picture> mPicList;//全局变量,用来盛放图片对象
    /**
     * Placeholder with a drawable id and a null path; getView treats a null path as the add tile,
     * and del looks for this instance before re-adding it.
     */
    private Picture mAddPicture = new Picture(R.drawable.btn_add_pic, null);

    /**
     * Decides whether initviews reads the locally saved bean or the server detail.
     */
    private boolean isLocal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicList = new ArrayList<Picture>();
        mPathList = new ArrayList<String>();
        mUrlList = new ArrayList<String>();
        myGridAdapter = new MyGridAdapter();
        // The grid starts with only the add tile, so getCount returns 1 until a photo is added.
        mPicList.add(mAddPicture);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_caishiliangregistration, container, false);
        // initviews must run first, because setListener attaches to imagePhoto, which initviews
        // looks up.
        initviews();
        setListener();
        return rootView;
    }

    @SuppressWarnings("deprecation")
    private void initviews() {
        imagePhoto = (ImageView) rootView.findViewById(R.id.imagePhoto);
        registration_time = (TextView) rootView.findViewById(R.id.time);
        registration_adress = (TextView) rootView.findViewById(R.id.adress);
        mGirdView = (MyGridView) rootView.findViewById(R.id.gridview);
        mGirdView.setAdapter(myGridAdapter);

        // Read once per view creation, so later changes to the activity's static fields show only
        // after onCreateView runs again.
        isLocal = CaiShiLiangActivity.isLocal;

        if (isLocal) {
            savleLocalBean = CaiShiLiangActivity.savleLocalBean;
            if (savleLocalBean != null) {
                registration_time.setText(savleLocalBean.SIGN_DATE);
                registration_adress.setText(savleLocalBean.SIGN_PLACE);

                ImageLoader.getInstance().displayImage(savleLocalBean.SIGN_PHOTO, imagePhoto);
                // A null or empty SIGN_PHOTO adds nothing, leaving mUrlList empty so getDatas
                // sends an empty photo string.
                if (!TextUtils.isEmpty(savleLocalBean.SIGN_PHOTO)) mUrlList.add(savleLocalBean.SIGN_PHOTO);
            }
        } else {
            caishiDetail = CaiShiLiangActivity.caishiDetail;
            if (caishiDetail != null) {
                registration_time.setText(caishiDetail.SIGN_DATE);
                registration_adress.setText(caishiDetail.SIGN_PLACE);

                ImageLoader.getInstance().displayImage(caishiDetail.SIGN_PHOTO, imagePhoto);
                if (!TextUtils.isEmpty(caishiDetail.SIGN_PHOTO)) mUrlList.add(caishiDetail.SIGN_PHOTO);
            }

        }

    }

    @Override
    protected void setListener() {
        imagePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Opens the base class's camera/picker popup anchored to the tapped view.
                showCameraPopwindow(v, false);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Keeps the add tile last and caps photos at five: [add] becomes [p1, add]; [p1,p2,p3,add]
     * becomes [p1..p4, add]; [p1..p4, add] becomes [p1..p5] with no add tile, because the size is
     * no longer below 5.
     */
    private void addPicture(Picture picture) {
        mPathList.add(picture.getPath());
        int size = mPicList.size();
        // Drops the last entry, which is the add tile while fewer than five photos are held.
        mPicList.remove(size - 1);
        mPicList.add(picture);
        if (mPicList.size() < 5) {
            mPicList.add(mAddPicture);
        }
        myGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpLoadSuccess(String serverUrl, String filePath) {
        super.onUpLoadSuccess(serverUrl, filePath);
        Log.d("zd", "uploadimage == " + serverUrl);
        // Shows the local file in the photo view rather than the server URL, which replaces the
        // one photo in mUrlList.
        mUrlList.clear();
        mUrlList.add(serverUrl);
        // FILE.wrap turns the path into a file URI that the image loader accepts.
        ImageManager.Load(ImageDownloader.Scheme.FILE.wrap(filePath), imagePhoto);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // A failed cast is rethrown with the activity's name, so a host without Singinterface
            // fails at attach time instead of later in getDatas.
            singinterface = (Singinterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Singinterface");
        }
    }

    /**
     * Arguments are the comma-joined photo URLs, the sign time and the sign place, in that order.
     */
    public interface Singinterface {
        public void signCallBack(String SIGN_PHOTO, String SIGN_DATE, String SIGN_PLACE);
    }

    @SuppressWarnings("deprecation")
    public boolean CheckData() {
        boolean flag = false;
        if (TextUtils.isEmpty(registration_adress.getText().toString().trim())) {
            UIHelper.showToast(getActivity(), "定位失败，请重新进入界面定位！");
        } else {
            flag = true;
        }
        return flag;
    }

    //提供给activity,获取fragment填写的数据
    public boolean getDatas() {
        boolean flag = false;
        // An invalid place returns false before any callback, so the activity receives nothing.
        if (CheckData()) {

        } else {
            return flag;
        }
        StringBuffer sb = new StringBuffer();
        // Joins the URLs with commas: ["u1","u2"] builds "u1,u2," and the trailing comma is cut
        // below, giving "u1,u2". An empty list leaves imgurls as "".
        for (String str : mUrlList) {
            sb.append(str + ",");
        }
        String imgurls = "";
        if (sb.length() > 0) {
            imgurls = sb.substring(0, sb.length() - 1);
        }
        singinterface.signCallBack(imgurls, registration_time.getText().toString(), registration_adress.getText().toString());
        return true;
    }


    /**
     * Adapter over mPicList: entries with a path show a decoded bitmap with a delete action, and
     * the path-less add tile opens the picker.
     */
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
                        // Removes the same index from all three lists; position is the value
                        // captured when this view was last bound.
                        mPicList.remove(position);
                        mPathList.remove(position);
                        mUrlList.remove(position);
                        myGridAdapter.notifyDataSetChanged();
                        // Re-adds the add tile when fewer than three entries remain and it is
                        // absent. This runs after notifyDataSetChanged, so the tile appears on the
                        // next refresh.
                        if (mPicList.size() < 3 && !mPicList.contains(mAddPicture)) {
                            mPicList.add(mAddPicture);
                            Log.d("zd", "deleted a origin picture");
                        }
                    }
                });
            } else {
                // Add tile: shows its drawable id, and a click opens the picker anchored to the
                // inner image view.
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

    /**
     * Both are set in initviews from CaiShiLiangActivity, and only the one chosen by isLocal is
     * read.
     */
    private CaishiInfo.CaishiDetail caishiDetail;
    private CaishiliangBean savleLocalBean;
}
