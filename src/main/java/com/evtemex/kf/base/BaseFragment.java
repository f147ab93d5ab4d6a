/*
 * Base fragment that builds its view through overridable hooks and gates init() behind lazy
 * loading. onCreateView inflates the layout, calls bindView and then setListener, marks the layout
 * prepared and then tries lazyLoad. init runs at once when lazy loading is off. Otherwise it runs
 * only after the view exists, while visible and before any load is marked done.
 * BaseFragmentWithGsonHandler marks that only after a successful response, so init can run again
 * until then.
 */
package com.evtemex.kf.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.LogUtil;

/**
 * Fragment基类
 */
public class BaseFragment extends LazyFragment {

	private static final String TAG = BaseFragment.class.getSimpleName();
	public Context mContext;

	/**
	 * 是否进行懒加载，默认是
	 */
	private boolean isLazy = true;
	/**
	 * 布局是否已初始化完成
	 */
	private boolean isPrepared;
	/**
	 * Today's date, read once in onCreate; it is not refreshed if the fragment lives past
	 * midnight.
	 */
	protected int year;
	protected int month;
	protected int day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		year = DateUtil.getYear();
		month = DateUtil.getMonth();
		day = DateUtil.getDay();
		LogUtil.i(TAG, getClass().getSimpleName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflateView(inflater, container);
		bindView(rootView);
		setListener();
		// Must be set before lazyLoad, which will not run init until the layout exists.
		isPrepared = true;
		lazyLoad();
		return rootView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}


	/**
	 * 解析布局文件
	 *
	 * @param inflater
	 * @param container
	 * @return
	 */
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(setContentView(), container, false);
	}

	/**
	 * 加载布局
	 *
	 * @return
	 */
	protected int setContentView() {
		// Subclasses override this to return the layout resource that inflateView inflates.
		return 0;
	}

	/**
	 * 绑定布局
	 *
	 * @param rootView
	 */
	protected void bindView(View rootView) {
	}

	/**
	 * 给控件添加事件监听器
	 */
	protected void setListener() {
	}

	/**
	 * 初始化操作
	 */
	protected void init() {
	}

	/**
	 * 是否加载完成单个界面初始化信息，例如：viewpager的fragment首次加载信息
	 */
	private boolean mHasLoadedOnce;

	@Override
	protected void lazyLoad() {
		if (!isLazy || (isPrepared && isVisible && !mHasLoadedOnce)) {
			init();
		}
	}

	/**
	 * 设置已经加载完初始化信息，例如：viewpager的fragment首次加载信息
	 */
	public void setmHasLoadedOnce(boolean mHasLoadedOnce) {
		this.mHasLoadedOnce = mHasLoadedOnce;
	}

	/**
	 * 设置懒加载
	 *
	 * @param lazy
	 */
	public void setLazy(boolean lazy) {
		isLazy = lazy;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		String action = intent.getAction();
		// Only camera intents are wrapped: with no app to handle them a toast replaces the
		// exception, while other intents still throw.
		if (!TextUtils.isEmpty(action) && MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
			try {
				super.startActivityForResult(intent, requestCode);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(mContext, "没有合适的相机应用程序", Toast.LENGTH_LONG).show();
			}
		}
		else {
			super.startActivityForResult(intent, requestCode);
		}
	}

}
