/*
 * Holds a response carrying one basic demonstration record: the date, distributor and user names
 * and phones, an integer BREED_SITE and the breed variety.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

public class BasicInfoBean extends BaseBean {

    /**
     * status : 000
     * msg : success
     */

    public String status;
    public String msg;
    public DataEntity data;

    public static class DataEntity {
        public int ID;
        public String DEMONSTRATION_DATE;
        public String DISTRIBUTOR_NAME;
        public String DISTRIBUTOR_PHONE;
        public String USER_NAME;
        public String USER_PHONE;
        public int BREED_SITE;
        public String BREED_VARIETY;

    }
}
