package com.evtemex.kf.base;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.google.gson.Gson;

import org.apache.http.Header;

/**
 * 扩展——用于Json解析的异步请求控制，不用每次都重写 AsyncHttpResponseHandler
 * 
 *
 */
abstract public class BaseActivityWithGsonHandler<T> extends BaseActivityWithAsync {

	public Gson mGson;
	/**
	 * 请求异步回调
	 */
	public GsonResponseHander<T> gsonResponseHander;


	/** 页码数 **/
	private int DEFAULTFRISTPAGE = AppContext.FRISTPAGE;
	public int pageNum = DEFAULTFRISTPAGE;
	private boolean END = false;


	/**
	 * The handler is built in findData, so subclasses that override it must call super before
	 * issuing requests.
	 */
	@Override
	public void findData() {
		mGson = GsonGenerator.generator();
		gsonResponseHander = new GsonResponseHander<T>(mContext, this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString, T result) {
				// The parent handler runs first, then the result is passed on to the subclass.
				super.onSuccess(statusCode, headers, responseString, result);				
				BaseActivityWithGsonHandler.this.onSuccess(responseString,result);
			}
			
			@Override
			protected T parseResponse(String responseString, boolean isFailure)
					throws Throwable {
				// The parent's parse result is discarded. The subclass's parseResponse supplies
				// the value.
				super.parseResponse(responseString, isFailure);
				return BaseActivityWithGsonHandler.this.parseResponse(responseString);
			}

			@Override
			public void onFailure(String rawJsonData) {
				super.onFailure(rawJsonData);
				// Only a pull-up leaves the first page, so a failed one gives its page back and the
				// next pull-up asks for it again.
				if (!isFristPage()) {
					pageNum--;
				}
				BaseActivityWithGsonHandler.this.onFailure(rawJsonData);
			}
						
		};								
	}

	// 第一页
	public boolean isFristPage() {
		return pageNum ==  DEFAULTFRISTPAGE;
	}

	public void setFristPage() {
		 pageNum =  DEFAULTFRISTPAGE;
	}

	/**
	 * This changes the page that counts as first, so isFristPage and setFristPage(), called
	 * without an argument, use the new value afterwards.
	 */
	public void setFristPage(int frist) {
		 DEFAULTFRISTPAGE = frist;
		 pageNum = frist;
	}

	// 下一页
	public boolean nextPage() {
		// Once END is true, the page number stops advancing and false is returned. It is not reset
		// here; callers clear it with setEND(false).
		if (!END) {
			pageNum++;
			return true;
		}
		return false;
	}

	public void setEND(boolean END) {
		this.END = END;
	}
		
	public abstract void onSuccess(String responseString,T result);

	/** Called after a request failed; a subclass with a pull list ends its indicators here. */
	public void onFailure(String error) {
	}
	
	public abstract T parseResponse(String responseString);
	
}
