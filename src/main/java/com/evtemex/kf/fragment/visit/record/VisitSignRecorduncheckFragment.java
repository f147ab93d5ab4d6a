/*
 * Shows a visit sign-in form with a time, an editable location and a photo slot. Tapping the photo
 * slot opens the camera through PhotoUtil, and the result comes back to this fragment's
 * onActivityResult. A photo is shown in the image view only if the camera returned RESULT_OK,
 * PhotoUtil.path is not empty, and the app-wide AppContext.mDataList holds fewer than
 * CustomConstants.MAX_IMAGE_SIZE items. onCreateView must inflate the layout first, then find the
 * views, then attach the listeners.
 */
package com.evtemex.kf.fragment.visit.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.upload.CustomConstants;
import com.evtemex.kf.activity.upload.ImageDisplayer;
import com.evtemex.kf.bean.ImageItem;
import com.evtemex.kf.util.PhotoUtil;

@SuppressLint("NewApi")
public class VisitSignRecorduncheckFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private TextView textview_time;//拜访时间
	private EditText editText_address;//拜访坐标
	private ImageView imageView_picture;//拜访图片
	private TextView textview_save;//保存
	private TextView textview_commit;//提交

	/**
	 * Replaced with a new downsampled decode each time a photo result is accepted.
	 */
	private Bitmap bitmap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_visitsignuncheck,
				container, false);
		// initViews must run before setListeners, because the listeners are attached to the fields
		// it fills; in the other order those fields are still null.
		initViews();
		setListeners();
		return rootView;
	}

	private void initViews() {
		textview_time = (TextView) rootView.findViewById(R.id.textview_time);
		editText_address = (EditText) rootView.findViewById(R.id.editText_address);
		imageView_picture = (ImageView) rootView
				.findViewById(R.id.imageView_picture);
		textview_save = (TextView) rootView.findViewById(R.id.textview_save);
		textview_commit = (TextView) rootView.findViewById(R.id.textview_commit);
	}

	private void setListeners() {
		imageView_picture.setOnClickListener(this);
		textview_save.setOnClickListener(this);
		textview_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_picture:
			// The fragment itself is passed so that the camera result is delivered to this
			// fragment's onActivityResult under PhotoUtil.REQUEST_TAKE_PHOTO.
			PhotoUtil.takePhoto(VisitSignRecorduncheckFragment.this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PhotoUtil.REQUEST_TAKE_PHOTO:
			// The limit counts the shared AppContext.mDataList, not photos taken here, and this
			// method never adds to that list; once the list is full, new photos are silently
			// ignored.
			if (AppContext.mDataList.size() < CustomConstants.MAX_IMAGE_SIZE) {// 判断是否达到图片的最大选择数量
				if (resultCode == Activity.RESULT_OK
						&& !TextUtils.isEmpty(PhotoUtil.path)) {// 判断拍照成功
					ImageItem imageItem = new ImageItem();
					imageItem.sourcePath = PhotoUtil.path;
					BitmapFactory.Options option = new BitmapFactory.Options();// 创建图片工厂的参数对象
					// A sample size of 4 keeps every fourth pixel in each direction, so a
					// 4000x3000 photo decodes to about 1000x750, one sixteenth of the memory.
					option.inSampleSize = 4;// 缩放比例,数字越大,显示的图片就越小.
					bitmap = BitmapFactory.decodeFile(imageItem.sourcePath,
							option);
					ImageDisplayer.getInstance(getActivity()).displayBmp(
							imageView_picture, imageItem.thumbnailPath,
							imageItem.sourcePath);
				}
			}
			break;
		default:
			break;
		}
	}
}
