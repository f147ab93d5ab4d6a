/*
 * Holds one farmer's name, region, address and phone, together with the linked distributor's name
 * and phone, all as strings.
 */
package com.evtemex.kf.bean;

public class FarmersInfo extends BaseBean {
	public FarmersInfoDetail data;
	public class FarmersInfoDetail{
		public String FARMER_NAME;
		public String PROVINCE;
		public String CITY;
		public String AREA;
		public String ADDRESS;
		public String PHONE;
		public String DISTRIBUTOR_PHONE;
		public String DISTRIBUTOR_NAME;
	}
}
