/*
 * Holds one day's attendance sign entries, each with a sign type, time type, ID and validity flag
 * as strings.
 */
package com.evtemex.kf.bean;

import java.util.List;

public class AttendenceDayInfo extends BaseBean {

    public List<AttendanceDayInfoDetail> data;

    public class AttendanceDayInfoDetail {

        public String SIGN_TYPE;

        public String TIME_TYPE;

        public String ID;

        public String VALID_FLG;
    }
}
