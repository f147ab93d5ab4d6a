/*
 * Holds one feed intake record for a demonstration. Pig total weight, material proportion and
 * daily total feed intake are each paired with a contrast value, alongside the sign place, date,
 * photo and an explanation.
 */
package com.evtemex.kf.bean;

public class CaishiInfo extends BaseBean {
	
	public CaishiDetail data;
	
	public class CaishiDetail{
		public String ID;
		public String DEMONSTRATION_ID;
		public String TRACKT_USER_BASE_ID;
		public String TRACKT_USER_ID;
		public String TRACK_USER_TYPE;
		public String TOTAL_WEIGHT_OF_PIG;
		public String TOTAL_WEIGHT_OF_PIG_CONTRAST;
		public String CORPORATE_NAME_CONTRAST;
		public String PROPORTION_OF_MATERIALS;
		public String PROPORTION_OF_MATERIALS_CONTRA;
		public String EVERY_DAY_TOTAL_FEED_INTAKE;
		public String EVERY_DAY_TOTAL_FEED_INTAKE_CO;
		public String SIGN_PLACE;
		public String SIGN_DATE;
		public String SIGN_PHOTO;
		public String EXPLAIN;

	}
}
