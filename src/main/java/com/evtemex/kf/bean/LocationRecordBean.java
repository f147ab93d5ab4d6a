/*
 * Holds sign-in location records: a list for paged results with totalPageNum, and detaildata for a
 * single record of the same type. Times, coordinates and status are kept as strings.
 */
package com.evtemex.kf.bean;

import java.util.List;

public class LocationRecordBean extends com.evtemex.kf.base.BaseBean {
    private static final long serialVersionUID = 1L;
    public List<LocationRecordDeailBean> data;
    public String totalPageNum;
    public LocationRecordDeailBean detaildata;

    public static class LocationRecordDeailBean {
        public String ID;
        public String SIGN_TIME;
        public String LATITUDE;
        public String LONGITUDE;
        public String USERID;
        public String SIGN_ADDRESS;
        public String STATUS;

    }
}
