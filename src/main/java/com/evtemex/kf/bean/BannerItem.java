/*
 * Holds banner entries, each with a picture URL, an action and a sort value, and parses them from
 * JSON.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

import java.util.List;

public class BannerItem extends BaseBean{
	public List<BannerBean> data;
	public class BannerBean{
		public String PICTURE_URL;
		public String ACTION;
		public String SORT;
	}
	public static BannerItem ParseJson(String data){
		BannerItem result = JsonParseUtils.json2bean(data, BannerItem.class);
		// A null parse result and a status other than Constant.SUCCESS both return null, so
		// callers only need a single null check.
		if (result == null||!Constant.SUCCESS.equals(result.status)) {
			return null;
		}
		return result;
	}
}
