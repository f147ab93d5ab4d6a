/*
 * Holds one stay registration's hostel name, place, date, signature picture and ID, with
 * ALREADY_SIGN as a separate string beside that detail.
 */
package com.evtemex.kf.bean;

public class StayRegistInfo extends BaseBean {
    public StayRegistDetail data;
    public String ALREADY_SIGN;
    public class StayRegistDetail{

        public String HOSTEL_NAME;
        public String STAY_PLACE;
        public String STAY_DATE;
        public String SIGN_PICTURE;
        public String ID;

    }

}
