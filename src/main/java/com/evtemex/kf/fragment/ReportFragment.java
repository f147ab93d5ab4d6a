/*
 * Builds a photo report from a ReportBean delivered as a sticky EventBus event, plus photos picked
 * on the device. On the first init, comma-separated PHOTO_URL entries go into imgPathes or imgUrls
 * depending on isLocal, and one list row is built per entry. Each later pick is appended to
 * imgPathes and the adapter. The first picked photo of a session stamps the current date and
 * AppContext.address as the report's date and place. Callers read the resulting lists, date and
 * place through the getters.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.adapter.ReportImageAdapter;
import com.evtemex.kf.base.PhotoPickerFragment;
import com.evtemex.kf.bean.ReportBean;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.wight.MyListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportFragment extends PhotoPickerFragment {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private MyListView report_pictures;
	private TextView end_report;
	private ImageView imageView_picture;
	private View picture_add;
	private ReportImageAdapter adapter;// 适配器
	private String DEMONSTRATION_END_DATE;
	private String DEMONSTRATION_PLACE;
	private ReportBean reportBean;
	/**
	 * 存储在sd卡中的图片地址
	 */
	private ArrayList<String> imgPathes = new ArrayList<String>();
	/**
	 * 服务器端返回的图片地址
	 */
	private ArrayList<String> imgUrls = new ArrayList<String>();
	private boolean isFirst=true;

	public static ReportFragment newInstance() {
		ReportFragment fragment = new ReportFragment();
		LogUtil.i("ReportFragment", "初始化拍照报告ReportFragment");
		return fragment;
	}

	public ReportFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering an already registered subscriber throws in this EventBus, so any earlier
		// registration is removed first. registerSticky then delivers the last posted ReportBean
		// at once, before init reads it.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		EventBus.getDefault().registerSticky(this);

	}

	public void onEvent(ReportBean reportBean) {
		// Events without data are ignored, so an earlier valid bean is kept.
		if (reportBean!=null&&reportBean.data!=null) {
			this.reportBean=reportBean;
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_report;
	}

	@Override
	protected void bindView(View inflatedView) {
		end_report = (TextView) inflatedView.findViewById(R.id.end_report);
		report_pictures = (MyListView) inflatedView
				.findViewById(R.id.report_pictures);
		imageView_picture = (ImageView) inflatedView
				.findViewById(R.id.imageView_picture);
		picture_add = (View) inflatedView.findViewById(R.id.picture_add);
		// Lazy loading is off while the first init runs; init turns it back on and marks the page
		// as loaded.
		setLazy(false);
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageView_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				showCameraPopwindow(v, false);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void init() {
		super.init();
		// The body runs once per instance, so the lists and adapter are not filled twice if init
		// is called again.
		if (isFirst) {
			isFirst=false;
			if (reportBean!=null&&reportBean.data!=null) {
				DEMONSTRATION_PLACE=reportBean.data.DEMONSTRATION_PLACE;
				DEMONSTRATION_END_DATE=reportBean.data.DEMONSTRATION_DATE;
				if (!TextUtils.isEmpty(reportBean.data.PHOTO_URL)) {
					// Example: PHOTO_URL "a.jpg,b.jpg" with isLocal true adds two entries to
					// imgPathes; with isLocal false they go to imgUrls.
					if (reportBean.data.isLocal) {
						Collections.addAll(imgPathes,reportBean.data.PHOTO_URL.split(","));
					}else {
						Collections.addAll(imgUrls,reportBean.data.PHOTO_URL.split(","));
					}
				}
				needAddPicture();
				List<ImageBean> imageItems=getImageItems(reportBean);
				setAdapter(imageItems!=null?imageItems:new ArrayList<ImageBean>());
			}
			else {
				List<ImageBean> imageBeans=new ArrayList<ReportFragment.ImageBean>();
				setAdapter(imageBeans);
			}
			// Focus is moved to end_report so that no other view in the layout holds focus when
			// the page opens.
			end_report.setFocusable(true);
	        end_report.setFocusableInTouchMode(true);
	        end_report.requestFocus();
			setLazy(true);
			setmHasLoadedOnce(true);
		}
	}

	private void needAddPicture() {
		// Hides the add control only when local and server photos total exactly four; nothing here
		// shows it again or checks counts above four.
		if (imgPathes.size()+imgUrls.size()==4) {
			picture_add.setVisibility(View.GONE);
		}
	}
	
	// 选取照片完成后添加照片到listView中
	@Override
	public void onPhotoPickComplete(String imageFile) {
		if (! TextUtils.isEmpty(imageFile)) {
			LogUtil.d("onUpLoadSuccess", "imageFile : " + imageFile);
			imgPathes.add(imageFile);
			needAddPicture();
			// The first locally picked photo sets the report's date and place from the current
			// time and AppContext.address; later photos reuse those values in their rows.
			if (imgPathes.size()==1) {
				DEMONSTRATION_END_DATE=DateUtil.getStringDate();
				DEMONSTRATION_PLACE=AppContext.address;
				updateAdapter(imageFile);
			}
			else {
				updateAdapter(imageFile);
			}
		}
	}
	
	/**
	 * Requires the adapter set during init. It adds straight into the adapter's own list and then
	 * refreshes the view.
	 */
	private void updateAdapter(String imagePath) {
		adapter.getImageBeans().add(new ImageBean(DEMONSTRATION_PLACE, DEMONSTRATION_END_DATE, imagePath, 0));
		adapter.notifyDataSetChanged();
	}

	private void setAdapter(List<ImageBean> imageBeans) {
		if (null == imageBeans) {
			return;
		}
		adapter = new ReportImageAdapter(mContext, imageBeans);
		report_pictures.setAdapter(adapter);
	}
	
	private List<ImageBean> getImageItems(ReportBean reportBean) {
		// Returns null when there is no photo string; init turns that into an empty list.
		if (null == reportBean || reportBean.data==null || TextUtils.isEmpty(reportBean.data.PHOTO_URL)) {
			return null;
		}
		String[] urls = reportBean.data.PHOTO_URL.split(",");
		
		ImageBean imageBean;
		List<ImageBean> imageBeans = new ArrayList<ImageBean>();
		// One row per comma-separated entry, each with the bean's place and date and canOpen 0.
		for (String imageUrl : urls) {
			imageBean = new ImageBean(reportBean.data.DEMONSTRATION_PLACE, reportBean.data.DEMONSTRATION_DATE,
					imageUrl, 0);
			imageBeans.add(imageBean);
		}
		return imageBeans;
	}

	public String getDEMONSTRATION_END_DATE() {
		return DEMONSTRATION_END_DATE;
	}

	public String getDEMONSTRATION_PLACE() {
		return DEMONSTRATION_PLACE;
	}

	/**
	 * Returns the live list, so changes made by the caller also change this fragment's state.
	 */
	public ArrayList<String> getImagePaths() {
		return imgPathes;
	}

	public ArrayList<String> getImageUrls() {
		return imgUrls;
	}

	public class ImageBean {
		public String place;
		public String time;
		public String url;
		/**
		 * 0可以打开 1不需要打开
		 */
		public int canOpen;

		private ImageBean(String place, String time, String url, int canOpen) {
			super();
			this.place = place;
			this.time = time;
			this.url = url;
			this.canOpen = canOpen;
		}
	}
}
