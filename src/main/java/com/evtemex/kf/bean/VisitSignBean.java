/*
 * Holds one visit sign-in response: status, msg and a single entry with place, photo, record text,
 * date, check status, help number and coordinates.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

public class VisitSignBean extends BaseBean {

    public String status;
    public String msg;
    public DataEntity data;

    public static class DataEntity {

        public int ID;
        public String VISIT_PLACE;
        public String VISIT_PHOTO;
        public int CHECK_STATUS;
        public String VISIT_RECORD;
        public int VISIT_HELP;
        public String VISIT_DATE;
        public double LATITUDE;
        public double LONGITUDE;

        /**
         * Sets every field except LATITUDE and LONGITUDE, which stay 0.0 until they are assigned
         * directly.
         */
        public DataEntity(int id, String visitdate,String visitplace,String visitphoto,int checkstatus,String visitrecord,int visithelp) {
           this.ID = id;
            this.VISIT_DATE = visitdate;
            this.VISIT_PLACE = visitplace;
            this.VISIT_PHOTO = visitphoto;
            this.CHECK_STATUS = checkstatus;
            this.VISIT_RECORD = visitrecord;
            this.VISIT_HELP = visithelp;


        }
    }
}
