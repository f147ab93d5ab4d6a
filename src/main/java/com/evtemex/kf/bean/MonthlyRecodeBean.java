/*
 * Binds a single monthly record response: msg and status, one data object, and an isExsit flag.
 * The data object is flat, and each count in it appears twice: once under a plain key and once
 * under the same key with a _PLAN suffix. One object therefore carries both sets of figures side
 * by side, each set with its own ID, company, month and staff ID.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

public class MonthlyRecodeBean extends BaseBean {

    /**
     * msg : 1
     * status : 000
     * data : {"ID":7,"ID_PLAN":1,"COMPANY_ID":2,"REPORT_YM":"2017/08","COMPANY_ID_PLAN":1,"REPORT_YM_PLAN":"2017/08","MARKETING_STAFF_ID":1,"MARKETING_STAFF_ID_PLAN":3,"MONTH_REPORT_TYPE":1,"ADD_CUSTOMER":1,"EMPIRICAL":1,"HELP_SERVICE_STATION":1,"NEGOTIATION":1,"ADD_SERVICE_STATION":1,"EFFECT_CONFERENCE":1,"PROMOTION_MEETING":1,"VISIT_DISTRIBUTOR":1,"VISIT_CUSTOMER":1,"SALES_VOLUME":1,"EMPIRICAL_RECOMMENDATION":1,"HELP_MODEL_HOUSEHOLD":2,"CREATER":1,"CHECK_STATUS":1,"EDITER":null,"STATUS":null,"MONTH_REPORT_TYPE_PLAN":3,"CHECK_STATUS_PLAN":null,"ADD_CUSTOMER_PLAN":1,"EMPIRICAL_PLAN":1,"HELP_SERVICE_STATION_PLAN":1,"NEGOTIATION_PLAN":1,"ADD_SERVICE_STATION_PLAN":1,"EFFECT_CONFERENCE_PLAN":1,"PROMOTION_MEETING_PLAN":1,"VISIT_DISTRIBUTOR_PLAN":1,"VISIT_CUSTOMER_PLAN":1,"SALES_VOLUME_PLAN":1,"EMPIRICAL_RECOMMENDATION_PLAN":1,"HELP_MODEL_HOUSEHOLD_PLAN":2,"CREATER_PLAN":1,"EDITER_PLAN":null,"STATUS_PLAN":null}
     */
    public String msg;
    public String status;
    public DataEntity data;
    /**
     * The sample response above has no isExsit key, so a parse of that shape leaves it at the Java
     * default, false.
     */
    public boolean isExsit;
    public static class DataEntity {
        /**
         * ID and ID_PLAN are long, unlike the int IDs below, so they can hold values beyond the
         * int limit of 2147483647.
         */
        public long ID;
        public long ID_PLAN;
        public int COMPANY_ID;
        public String REPORT_YM;
        public int COMPANY_ID_PLAN;
        public String REPORT_YM_PLAN;
        public int MARKETING_STAFF_ID;
        public int MARKETING_STAFF_ID_PLAN;
        public int MONTH_REPORT_TYPE;
        public int ADD_CUSTOMER;
        public int EMPIRICAL;
        public int HELP_SERVICE_STATION;
        public int NEGOTIATION;
        public int ADD_SERVICE_STATION;
        public int EFFECT_CONFERENCE;
        public int PROMOTION_MEETING;
        public int VISIT_DISTRIBUTOR;
        public int VISIT_CUSTOMER;
        /**
         * SALES_VOLUME and its _PLAN twin are the only double fields here; every other count is an
         * int, so only these two keep a fractional value.
         */
        public double SALES_VOLUME;
        public int EMPIRICAL_RECOMMENDATION;
        public int HELP_MODEL_HOUSEHOLD;
        public int CREATER;
        public int CHECK_STATUS;
        /**
         * The sample sends null for EDITER, STATUS, CHECK_STATUS_PLAN, EDITER_PLAN and
         * STATUS_PLAN, but all five are primitive int fields and so can never hold null.
         */
        public int EDITER;
        public int STATUS;
        public int MONTH_REPORT_TYPE_PLAN;
        public int CHECK_STATUS_PLAN;
        public int ADD_CUSTOMER_PLAN;
        public int EMPIRICAL_PLAN;
        public int HELP_SERVICE_STATION_PLAN;
        public int NEGOTIATION_PLAN;
        public int ADD_SERVICE_STATION_PLAN;
        public int EFFECT_CONFERENCE_PLAN;
        public int PROMOTION_MEETING_PLAN;
        public int VISIT_DISTRIBUTOR_PLAN;
        public int VISIT_CUSTOMER_PLAN;
        public double SALES_VOLUME_PLAN;
        public int EMPIRICAL_RECOMMENDATION_PLAN;
        public int HELP_MODEL_HOUSEHOLD_PLAN;
        public int CREATER_PLAN;
        public int EDITER_PLAN;
        public int STATUS_PLAN;
    }
}
