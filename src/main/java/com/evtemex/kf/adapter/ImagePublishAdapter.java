/*
 * Backs a grid of chosen images followed by an add-picture tile, and lets the user remove an image
 * with its delete icon. The tile takes one extra cell until the list holds
 * CustomConstants.MAX_IMAGE_SIZE items, when it disappears. The list is kept by reference, so
 * deletions change the caller's list directly.
 */
package com.evtemex.kf.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.upload.CustomConstants;
import com.evtemex.kf.bean.ImageItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImagePublishAdapter extends BaseAdapter{
	private Context mContext;
	private List<ImageItem> mDataList;

	public ImagePublishAdapter(Context mContext, List<ImageItem> data) {
		this.mContext = mContext;
		this.mDataList = data;
	}

	@Override
	public int getCount() {
		// A null list gives only the tile; 3 images give 4 cells, the last being the tile; a full
		// list gives exactly MAX_IMAGE_SIZE cells.
		return mDataList == null ? 1 : (mDataList.size() == CustomConstants.MAX_IMAGE_SIZE ? CustomConstants.MAX_IMAGE_SIZE
				: mDataList.size() + 1);
	}

	@Override
	public Object getItem(int position) {
		return mDataList != null
				&& mDataList.size() == CustomConstants.MAX_IMAGE_SIZE ? mDataList
				.get(position) : mDataList != null && position - 1 >= 0
				&& position <= mDataList.size() ? mDataList.get(position - 1)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call instead of reusing convertView, which is why the
		// ViewHolder lint warning is suppressed.
		View view = View.inflate(mContext, R.layout.item_publish, null);
		ImageView imageIv = (ImageView) view.findViewById(R.id.item_grid_image);
		final ImageView imageView_delete= (ImageView) view.findViewById(R.id.imageView_delete);

		// 依据当前状态显示对应操作
		if (isShowAddItem(position)) {
			// 多出的位置显示添加按钮
			imageView_delete.setVisibility(View.GONE);
			imageIv.setImageResource(R.drawable.btn_add_pic);
		} else {
			ImageItem item = mDataList.get(position);
			ImageLoader.getInstance().displayImage(item.imagUrl, imageIv);
			imageView_delete.setVisibility(View.VISIBLE);


			imageView_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Removes by the position captured at bind time, then refreshes so every cell
					// is rebound with its new position.
					mDataList.remove(position);
					notifyDataSetChanged();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		return view;
	}

	/**
	 * 判断当前索引是否是最后一项
	 */
	private boolean isShowAddItem(int position) {
		// The tile sits at index size; when the list is full, the count equals size, so no
		// position reaches it.
		int size = mDataList == null ? 0 : mDataList.size();
		return position == size;
	}



}
