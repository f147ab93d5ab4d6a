/*
 * Records a sign-in: the current time, a location address and an optional photo. onCreateView
 * inflates the layout, binds the views, wires the clicks and calls sign once, so the time and
 * address are filled as soon as the screen opens. Photo capture and upload come from the base
 * picker, and onUpLoadSuccess keeps only the newest photo. The host activity must implement
 * Singinterface, which onAttach checks. getDatas checks that an address is present and then passes
 * the photo URL, time and address to the host.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.UploadPhotoPickerFragment;
import com.evtemex.kf.util.DateUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("NewApi")
@NBSInstrumented
public class CaiShiLiangRegistrationAddFragment extends UploadPhotoPickerFragment implements View.OnClickListener {

    private TextView textview_sign;
    private TextView textview_time;
    private EditText editText_jingdu;
    private EditText editText_weidu;
    private EditText editText_address;
    private ImageView imageView_picture;

    private View rootView;

    private String address;
    private double latitude;
    private double longitude;

    private Singinterface singinterface;
    /**
     * Remote URL of the uploaded photo. It keeps its initial value until an upload succeeds and is
     * passed to signCallBack as it is.
     */
    private String imagehttpUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_caishiliangadd, container, false);
        initviews();
        // Must follow initviews, because it attaches listeners to the views found there.
        setListener();
        sign();
        return rootView;
    }

    /**
     * 初始化控件信息
     */
    private void initviews() {
        textview_sign = (TextView) rootView.findViewById(R.id.textview_sign);
        textview_time = (TextView) rootView.findViewById(R.id.textview_time);
        editText_address = (EditText) rootView.findViewById(R.id.editText_address);
        imageView_picture = (ImageView) rootView.findViewById(R.id.imageView_picture);
    }

    @Override
    protected void setListener() {
        textview_sign.setOnClickListener(this);
        imageView_picture.setOnClickListener(this);
    }

    @Override
    public void onUpLoadSuccess(String httpUrl, String bitmapSrc) {
        super.onUpLoadSuccess(httpUrl, bitmapSrc);
        // Clearing before adding keeps exactly one local path, so a new upload replaces the
        // previous photo instead of adding to it.
        imgPathes.clear();
        imgPathes.add(bitmapSrc);
        imagehttpUrl = httpUrl;
        ImageLoader.getInstance().displayImage(httpUrl, imageView_picture);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.textview_sign:
            // Tapping the sign label signs again, which refreshes the time and re-reads or
            // re-requests the location.
            sign();
            break;
        case R.id.imageView_picture:
            showCameraPopwindow(v,false);
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void sign() {
        // The time is set before the location lookup, so it shows even when locating fails.
        textview_time.setText(DateUtil.getStringDate());
        // A location the app already holds is used at once. Otherwise a request is made, and only
        // code 200 fills the address; any other code shows a toast asking the user to type the
        // address.
        if (AppContext.isLocated()) {
            setAddress();
        } else {
            AppContext.getInstance().requestLocation(new AppContext.MyLocationCallBack() {
                @Override
                public void call(int code) {
                    if (code == 200) {
                        setAddress();
                    } else {
                        UIHelper.showToast(mContext, "定位失败,请手动输入地址");
                    }
                }
            });
        }
    }

    private void setAddress() {
        address = AppContext.address;
        latitude = AppContext.latitude;
        longitude = AppContext.longitude;
        editText_address.setText(address);
        // A located address locks the field against focus. A null or empty address leaves it
        // editable for manual entry.
        if(!"".equals(address)&&address!=null){
            editText_address.setFocusable(false);
        }else {
            editText_address.setFocusable(true);
        }
        
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            singinterface = (Singinterface) activity;
        } catch (ClassCastException e) {
            // The cast failure is rethrown with a message that names the interface the host must
            // implement.
            throw new ClassCastException(activity.toString()
                    + " must implement Singinterface");
        }

    }

    public boolean CheckData(){
        // Trimming means an address of only spaces counts as missing.
        if(TextUtils.isEmpty(editText_address.getText().toString().trim())){
            return false;
        }else{
            return true;
        }
    }
    /**
     * Returns false without calling the host when the address is missing. Otherwise the untrimmed
     * address is sent together with the shown time and the photo URL.
     */
    public boolean getDatas(){
        if(CheckData()){
            singinterface.signCallBack(imagehttpUrl, textview_time.getText().toString(), editText_address.getText().toString());
            return true;
        }else{
            return false;
        }

    }

    /**
     * Implemented by the host activity to receive the sign-in values from getDatas.
     */
    public interface Singinterface {
        public void signCallBack(String imageurl, String time, String address);
    }

}
