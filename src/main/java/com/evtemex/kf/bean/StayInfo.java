/*
 * Holds one page of stay records, each an ID and a STAY_DATE string, plus the total page count.
 */
package com.evtemex.kf.bean;

import java.util.List;

public class StayInfo extends BaseBean {

    public String totalPageNum;
    public List<StayInfoDetail> data;

    public class StayInfoDetail{

        public String ID;
        public String STAY_DATE;

    }

}
