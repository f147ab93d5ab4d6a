/*
 * Builds a fixed 80dp picture square with a 22dp delete mark overlapping its top right corner,
 * both as children of this frame. The two setImage overloads decide whether the mark shows. The
 * two click listeners forward taps to the one callback, and del receives this whole cell so the
 * owner can tell which cell to remove.
 */
package com.evtemex.kf.wight;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtemex.kf.R;

/**
 * Picture cell: a square image with a small delete mark in its top right corner. A picture set
 * with its path shows the mark; a placeholder set by resource id does not. Taps on the image call
 * imgClick, taps on the mark call del.
 */
public class ImageViewWithDel extends FrameLayout {

    public interface MyImageViewCallBack {
        void imgClick();

        void del(View v);
    }

    private ImageView mBigImageView;
    private ImageView mDelView;
    private MyImageViewCallBack mCallback;

    public ImageViewWithDel(Context context) {
        super(context);
        int size = dp(80);
        int delSize = dp(22);
        // Half the mark's size. The image is pushed down and left by it, so the mark pinned to the
        // frame's top right straddles the image corner; e.g. a 22dp mark gives an 11dp inset and a
        // frame 91dp square.
        int inset = delSize / 2;

        mBigImageView = new ImageView(context);
        mBigImageView.setId(R.id.image);
        mBigImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams imageLp = new LayoutParams(size, size);
        imageLp.topMargin = inset;
        imageLp.rightMargin = inset;
        addView(mBigImageView, imageLp);

        mDelView = new ImageView(context);
        mDelView.setId(R.id.del);
        mDelView.setImageResource(R.drawable.picture_delete);
        addView(mDelView, new LayoutParams(delSize, delSize, Gravity.TOP | Gravity.RIGHT));
        // Starts hidden, so a fresh cell looks like a placeholder until setImage(Bitmap, String)
        // runs.
        mDelView.setVisibility(GONE);

        mBigImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setCallback is called are ignored.
                if (mCallback != null) {
                    mCallback.imgClick();
                }
            }
        });
        mDelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // Passes the cell itself, not the mark, so the callback can find the cell in
                    // its parent.
                    mCallback.del(ImageViewWithDel.this);
                }
            }
        });
    }

    public ImageView getBigImageView() {
        return mBigImageView;
    }

    public void setImage(Bitmap bitmap, String path) {
        mBigImageView.setImageBitmap(bitmap);
        mDelView.setVisibility(VISIBLE);
    }

    public void setImage(int resId) {
        mBigImageView.setImageResource(resId);
        mDelView.setVisibility(GONE);
    }

    public void setCallback(MyImageViewCallBack callback) {
        mCallback = callback;
    }

    /**
     * Converts dp to pixels with the screen density and truncates; e.g. 22dp at density 1.5 gives
     * 33.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
