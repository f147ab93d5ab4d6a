package com.evtemex.kf.base;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.google.gson.Gson;

import org.apache.http.Header;

/*
 * 基于Gson解析的Fragment基类
 */
public abstract class BaseFragmentWithGsonHandler<T> extends
        BaseFragmentWithAsync {
	public GsonResponseHander<T> gsonResponseHander;
	public Gson mGson;
	
	private int DEFAULTFRISTPAGE=AppContext.FRISTPAGE;
	
	public int pageNum=DEFAULTFRISTPAGE;
	private boolean END = false;
	
	@Override
	public void init() {
		mGson = GsonGenerator.generator();
		// Built in init, so mGson and gsonResponseHander stay null until lazy loading has run
		// init.
		gsonResponseHander = new GsonResponseHander<T>(mContext, mListener) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString, T t) {
				super.onSuccess(statusCode, headers, responseString, t);
				BaseFragmentWithGsonHandler.this.onSuccess(responseString, t);
				// Marks the first load as done only after the subclass has handled a successful
				// response, so a failed request lets the next lazyLoad retry.
				setmHasLoadedOnce(true);
			}

			@Override
			protected T parseResponse(String responseString, boolean isFailure)
					throws Throwable {
				super.parseResponse(responseString, isFailure);
				// The parent's parsed result is discarded; the subclass parser supplies the value
				// passed to onSuccess.
				return BaseFragmentWithGsonHandler.this.parseResponse(responseString);
			}

			@Override
			public void onFailure(String rawJsonData) {
				super.onFailure(rawJsonData);
				// Only a pull-up leaves the first page, so a failed one gives its page back and the
				// next pull-up asks for it again.
				if (!isFristPage()) {
					pageNum--;
				}
				BaseFragmentWithGsonHandler.this.onFailure(rawJsonData);
			}

		};
	}
	
	/**
	 * 抽象方法，用于解析返回结果
	 * @return
	 */
	public abstract T parseResponse(String responseString);
	/**
	 * 返回成功时调用方法
	 * @param responseString 返回的结果
	 * @param t 解析成功后的结果
	 */
	public abstract void onSuccess(String responseString, T t);

	/** Called after a request failed; a subclass with a pull list ends its indicators here. */
	public void onFailure(String error) {
	}
	
	
	/**
	 * 是否是首页
	 */
	public boolean isFristPage() {
		return pageNum == DEFAULTFRISTPAGE;
	}

	/**
	 * 回到首页
	 */
	public void setFristPage() {
		pageNum= DEFAULTFRISTPAGE;
	}
	
	/**
	 * Changes the first-page number for this fragment as well, so later setFristPage() and
	 * isFristPage() use the new base.
	 */
	public void setFristPage(int defaultfristpage) {
		DEFAULTFRISTPAGE=defaultfristpage;
		pageNum=defaultfristpage;
	}
	/**
	 * 下一页
	 */
	public boolean nextPage() {
		// Once END is set, paging stops until setEND(false); the caller must check the result
		// before requesting.
		if(END){
			return false;
		}else{
			pageNum++;
		}
		return true;
	}

	public void setEND(boolean END) {
		this.END = END;
	}

	

}
