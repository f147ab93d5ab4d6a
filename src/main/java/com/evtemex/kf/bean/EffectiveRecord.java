package com.evtemex.kf.bean;

/**
 * 有效记录Bean
 *
 */
public class EffectiveRecord extends BaseBean {
	public EffectiveRecordInfo data;
	
	/**
	 * Non-static inner class; it is filled through the enclosing bean's data field.
	 */
	public class EffectiveRecordInfo{
		public String ID;
		public String SIGN_DATE;// 签到拜访时间
		public String INVALID_DESCRIPTION;// 不符合有效拜访的条件描述
		public String SIGN_PICTURE;// 签到照片
		public String SIGN_PLACE;// 签到地点
		public String SIGN_LATITUDE;// 签到地址纬度
		public String SIGN_LONGITUDE;// 签到地址经度
		/**
		 * Kept as a String, not a boolean, so callers compare its text.
		 */
		public String VALID_FLG;//是否为有效拜访记录
		public String WAY_TYPE; // 拜访方式
		public String TIME_TYPE;// 时段类型
		public String SIGN_TYPE;// 签到类型
	}
}
