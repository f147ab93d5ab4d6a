/*
 * Holds one customer location detail: latitude and longitude as strings, contact name and phone,
 * distributor, use and leave types, location address and status.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

public class CusAddressContent extends BaseBean {

	public CusAddressContentDetail data;

	public class CusAddressContentDetail {

		public String LATITUDE;

		public String LONGITUDE;

		public String DISTRIBUTOR_TYPE;

		public String NAME;

		public String TELPHONE;

		public String DISTRIBUTOR_NAME;

		public String USE_TYPE;

		public String LEAVE_TYPE;

		public String LOCATION_ADDRESS;

		public String STATUS;
	}

}
