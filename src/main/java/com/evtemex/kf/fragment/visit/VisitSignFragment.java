/*
 * Shows and collects the sign-in part of a customer visit: time, address, coordinates and an
 * optional photo. The factory arguments pick the mode. A server record id makes init fetch the
 * record over HTTP, a positive local id makes it read a stored JSON copy from the local database,
 * and otherwise only the live location is filled in. bindView starts the location lookup,
 * setListener wires clicks only when editing is allowed, and the public getters read the values
 * back, mostly from the views. The network fetch shows and hides its loading dialog through
 * beginAsync and endAsync.
 */
package com.evtemex.kf.fragment.visit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseLocationFragment;
import com.evtemex.kf.bean.VisitSignBean;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.ImageManager;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.MathUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.apache.http.Header;

/**
 * 
 * 拜访签到页面
 *
 */
@NBSInstrumented
public class VisitSignFragment extends BaseLocationFragment implements View.OnClickListener,AsyncDialogInterface{
	private int type=0;
	private TextView textview_sign;
	private TextView textview_time;
	private TextView picture_tip;
	
	/**
	 * Guards the loading dialog, so beginAsync opens it only once and endAsync closes it only if
	 * it is open.
	 */
	private boolean isShowLoading;
	private ImageView imageView_picture;
	private EditText editText_address;
	private String address;
	
	private TextView text_latitude;
	private TextView text_longitude;
	
	private UIHelper uiHelper;
	/**
	 * Set only from a server record whose coordinates are both nonzero, or by setAddress;
	 * getLatitude and getLongitude read the coordinate text views, not these fields.
	 */
	private double latitude;
	private double longitude;
	 
	//拜访记录名称 VISIT_RECORD; 帮助否 VISIT_HELP
	private String visitRecord="";
	/**
	 * Stays 1 unless a server record supplies VISIT_HELP; an offline record never changes it.
	 */
	private int visitHelp=1;
	
	private String datestr;
	/**
	 * Local file path of the photo, from the picker or an offline record; stays null when neither
	 * supplied one.
	 */
	private String imgPathes;
	
	private String imageUrl;
	private Bitmap bitmap;
	
	//用于编辑拜访信息
	private String soure_id;
	/**
	 * Whole server response, kept only when the record was fetched by soure_id; null in the other
	 * modes.
	 */
	private VisitSignBean visitBean;
	
	//编辑模式
	private boolean editAble;
	
	//离线存储，离线签到保存id
	private long _id=-1;
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; runnables posted from the
	 * location callback run there.
	 */
	private Handler handler=new Handler();

	

	private String customerId;

	/**
	 * Arguments for an online visit; since no _id is stored, onCreate reads the default -1 and
	 * selects this mode.
	 */
	public static VisitSignFragment newInstance(String customerId,int type,String soure_id,boolean editAble){
		VisitSignFragment fragment = new VisitSignFragment();
		Bundle args = new Bundle();
		args.putString("customerId", customerId);
		args.putString("soure_id", soure_id);
		args.putInt("type", type);
		args.putBoolean("editAble", editAble);
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Arguments for a visit saved offline under a local database id; onCreate then forces editing
	 * on and leaves customerId and soure_id null.
	 */
	public static VisitSignFragment newInstance(long _id){
		VisitSignFragment fragment = new VisitSignFragment();
		Bundle args = new Bundle();
		args.putLong("_id", _id);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Replaces the thread policy with one that permits every operation, so nothing done later
		// on this thread is flagged by StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// -1 is the default when no local id was passed, and it marks the online mode.
			_id=getArguments().getLong("_id",-1);
			if (_id==-1) {
				customerId = getArguments().getString("customerId");
				soure_id = getArguments().getString("soure_id");
				type = getArguments().getInt("type");
				// Editing defaults to true when the flag is absent.
				editAble=getArguments().getBoolean("editAble",true);
			}else {
				editAble=true;
			}
			
		}
		uiHelper=new UIHelper();
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_visitsign;
	}
	


	@Override
	protected void bindView(View v) {
		textview_sign = (TextView) v.findViewById(R.id.textview_sign);
		textview_time = (TextView) v.findViewById(R.id.textview_time);
		picture_tip = (TextView) v.findViewById(R.id.picture_tip);
		editText_address = (EditText) v.findViewById(R.id.editText_address);
		imageView_picture=(ImageView) v.findViewById(R.id.imageView_picture);
		text_latitude = (TextView) v.findViewById(R.id.latitude);
		text_longitude = (TextView) v.findViewById(R.id.longitude);
		setSignData();
	}
	private void setSignData() {
		// The time is refreshed on every relocate, because the sign control calls this method
		// again.
		textview_time.setText(DateUtil.getWebDate());
		if (editAble) {
			getLocation(new IOnLocationCallback() {
				@Override
				public void onLocationed(final String addressName, final double lon, final double lat) {
					handler.post(new Runnable() {//回调执行线程可能不同，使用handler传递到主线程中刷新界面
						
						@Override
						public void run() {
							// An empty or null address unlocks the field so the user can type one;
							// a found address locks it against edits.
							if ("".equals(addressName) || addressName == null) {
								editText_address.setFocusable(true);
							} else {
								editText_address.setFocusable(false);
							}
							editText_address.setText(addressName);
							// Only the text views change here; the latitude and longitude fields
							// keep their old values, and the coordinate getters parse this text.
							text_longitude.setText(lon + "");
							text_latitude.setText(lat + "");
						}
					});
					
				}
			});
		}
	}
	
	
	
	private void setSignDataOld() {
		textview_time.setText(DateUtil.getStringDate());
		// Uses the fix AppContext already holds if there is one; otherwise it requests a new fix
		// and fills the fields only when the callback reports code 200.
		if (AppContext.isLocated()) 
			setAddress();
		else {
			AppContext.getInstance().requestLocation(new AppContext.MyLocationCallBack() {
				@Override
				public void call(int code) {
					
					if(code==200)
						setAddress();
					else
						UIHelper.showToast(mContext, "定位失败,请手动输入地址");
				}
			});
		}
	}

	@Override
	protected void setListener() {
		// Read-only mode hides the relocate control, locks the address and gives the photo no
		// click handler.
		if (editAble) {
			textview_sign.setOnClickListener(this);
			imageView_picture.setOnClickListener(this);
		}else {
			textview_sign.setVisibility(View.GONE);
			editText_address.setFocusable(false);
		}
	}

	@Override
	protected void init() {
		super.init();
		// A server record id takes priority over a local id; with neither, the fragment shows only
		// the live location.
		if (!TextUtils.isEmpty(soure_id)) {
			// Passing this as the dialog listener makes the request open and close the loading
			// dialog through beginAsync and endAsync.
			RequstClient.getVisitRecordById(soure_id, 2, new GsonResponseHander<VisitSignBean>(mContext, this){
				@Override
				public void onSuccess(int statusCode, Header[] headers, String content, VisitSignBean visitSignBean) {
					super.onSuccess(statusCode, headers, content, visitSignBean);
					visitBean=visitSignBean;
					textview_time.setText(visitSignBean.data.VISIT_DATE);
					editText_address.setText(visitSignBean.data.VISIT_PLACE);
					visitRecord=visitSignBean.data.VISIT_RECORD;
					visitHelp=visitSignBean.data.VISIT_HELP;
					// Coordinates are copied only when both are nonzero; otherwise the previous
					// field values are shown, 0.0 for a new fragment. Example: latitude 31.2 with
					// longitude 0.0 leaves both at 0.0.
					if(0.0!=visitSignBean.data.LATITUDE&&0.0!=visitSignBean.data.LONGITUDE){
						latitude=visitSignBean.data.LATITUDE;
						longitude=visitSignBean.data.LONGITUDE;
					}
					text_longitude.setText(longitude+"");
					text_latitude.setText(latitude+"");
					// With no photo the tip says none and the image view is removed, so there is
					// nothing to tap.
					if(TextUtils.isEmpty(visitSignBean.data.VISIT_PHOTO)){
						picture_tip.setText("拍照：（无）");
						imageView_picture.setVisibility(View.GONE);
					}else {
						ImageManager.Load(visitSignBean.data.VISIT_PHOTO, imageView_picture);
					}
				}
				@Override
				protected VisitSignBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
	                Gson gson = GsonGenerator.generator();
	                return NBSGsonInstrumentation.fromJson(gson, rawJsonData, VisitSignBean.class);
	            }
			});
		}else {
			if (_id>0) {
				// Reads the stored row and parses its saved JSON on the calling thread.
				LocalWork works = MyDaoHelper.newInstance(mContext).getWorksById(_id);
				Gson gson = GsonGenerator.generator();
				VisitSignBean visitSignBean= NBSGsonInstrumentation.fromJson(gson, works.getContext(), VisitSignBean.class);
				// The offline copy restores only the date, place and photo; coordinates, record
				// text and help flag keep their defaults.
				textview_time.setText(visitSignBean.data.VISIT_DATE);
				editText_address.setText(visitSignBean.data.VISIT_PLACE);
				datestr=visitSignBean.data.VISIT_DATE;
				if(TextUtils.isEmpty(visitSignBean.data.VISIT_PHOTO)){
					picture_tip.setText("拍照：（无）");
					imageView_picture.setVisibility(View.GONE);
				}else {
					// The stored photo is a local path, so it is wrapped as a file URI for the
					// loader and also kept in imgPathes for getImagePath.
					ImageManager.Load(ImageDownloader.Scheme.FILE.wrap(visitSignBean.data.VISIT_PHOTO), imageView_picture);
					imgPathes=visitSignBean.data.VISIT_PHOTO;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls bracket the whole handler, so any new case must stay
		// between them.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageView_picture://拍照
			showCameraPopwindow(v, false);
			break;
		case R.id.textview_sign://重新定位
			setSignData();
			break;


		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	@Override
	public void onPhotoPickComplete(String path) {
		LogUtil.d("onPhotoPickComplete", "path : " + path);
		// An empty result leaves the previous photo and path in place.
		if(!TextUtils.isEmpty(path)){
			imgPathes=path;
			ImageManager.Load(ImageDownloader.Scheme.FILE.wrap(path), imageView_picture);
		}
	}

	private void setAddress() {
		// Copies the last fix cached in AppContext, including its time, which goes into datestr.
		address = AppContext.address;
		latitude = AppContext.latitude;
		longitude = AppContext.longitude;
		datestr=AppContext.locationTime;
		editText_address.setText(address);
		if (null == address || "".equals(address)) {
			editText_address.setFocusable(true);
		} else {
			editText_address.setFocusable(false);
		}
		text_longitude.setText(longitude+"");
		text_latitude.setText(latitude+"");
	}
	private void setAddressOld() {
		address = AppContext.address;
		latitude = AppContext.latitude;
		longitude = AppContext.longitude;
		datestr=AppContext.locationTime;
		editText_address.setText(address);
		if (null == address || "".equals(address)) {
			editText_address.setFocusable(true);
		} else {
			editText_address.setFocusable(false);
		}
		text_longitude.setText(longitude+"");
		text_latitude.setText(latitude+"");
	}

	
	/**获取拜访信息start*/
	public String getSignTime() {
		// Returns whatever the time view shows: the web date, or a server or offline record's
		// date.
		return textview_time.getText().toString();
	}
	
	public String getSignAddress() {
		return CheckUtil.text(editText_address);
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	public String getImagePath() {
		return imgPathes;
	}

	public double getLongitude() {
		// Parses the displayed text, so it reflects the latest location callback or loaded record
		// rather than the longitude field.
		return MathUtil.stringToDouble(text_longitude.getText().toString().trim());
	}

	public double getLatitude() {
		return MathUtil.stringToDouble(text_latitude.getText().toString().trim());
	}
	public VisitSignBean getVisitBean() {
		return visitBean;
	}
	public String getVisitRecord() {
		return visitRecord;
	}
	public int getVisitHelp() {
		return visitHelp;
	}
	/**获取拜访信息end*/
	@Override
	public void beginAsync() {
		// Repeated begin calls while the dialog is open are ignored.
		if (!isShowLoading) {
			isShowLoading = true;
			uiHelper.showLoadDialog(mContext, mContext.getString(R.string.loading));
		}
	}
	@Override
	public void endAsync() {
		if (isShowLoading) {
			isShowLoading = false;
			uiHelper.cloesLoadDialog();
		}
	}
}
