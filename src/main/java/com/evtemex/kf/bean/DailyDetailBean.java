/*
 * Holds one daily report response: status and message, an isExsit flag, and a detail entity. The
 * entity has staff and company IDs, a display date, finished, unfinished and coordination text,
 * tomorrow's plan and a check status code.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

public class DailyDetailBean extends BaseBean {

    /**
     * msg : success
     * data : {"ID":7,"COMPANY_ID":1,"MARKETING_STAFF_ID":225,"CREATER":225,"EDITER":225,"DAILY_DATE_SHOW":"今天","NOT_FINISHED_WORD":"是非得失达","CHECK_STATUS":2,
     * "FINISHED_WORD":"大大是","NEED_COORDINATION_WORD":"都是","TOMORROW_WORK_PLAN":"是否是"}
     * status : 000
     */
    
    public boolean isExsit;
    public String msg;
    public DataEntity data;
    public String status;

    /**
     * The entity extends BaseBean, so a single report can be passed on wherever a BaseBean is
     * expected.
     */
    public static class DataEntity extends BaseBean{
        public int ID;
        public int COMPANY_ID;
        public int MARKETING_STAFF_ID;
        public int CREATER;
        public int EDITER;
        public String DAILY_DATE_SHOW;
        public String NOT_FINISHED_WORD;
        public int CHECK_STATUS;
        public String FINISHED_WORD;
        public String NEED_COORDINATION_WORD;
        public String TOMORROW_WORK_PLAN;

    }
}
