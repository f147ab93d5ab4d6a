/*
 * Holds one page of check records with full paging data. Each record names the marketing staff and
 * basic file, gives a creation date, and carries integer codes for user type, check status and
 * work type.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

public class CheckItem extends BaseBean {


    /**
     * status : 000
     * msg : successed
     * totalSize : 10
     * currentPage : 0
     * pageSize : 2
     * hasNextPage : 1
     * totalPageNum : 5
     * pageNum : 1
     */

    public String status;
    public String msg;
    public int totalSize;
    public int currentPage;
    public int pageSize;
    public int hasNextPage;
    /**
     * In the sample, totalSize 10 and pageSize 2 sit beside totalPageNum 5, that is 10 / 2.
     */
    public int totalPageNum;
    public int pageNum;
    public List<DataEntity> data;

    public static class DataEntity {
        public int ID;
        public String MARKETING_STAFF_ID;
        public String MANAGE_FILE_ID;
        public String BASIC_FILE_ID;
        public String CREATE_DATE_SHOW;
        public String BASIC_FILE_NAME;
        public int USER_TYPE;
        public int CHECK_STATUS;
        public int WORK_TYPE;
        public String MARKETING_STAFF_NAME;
        public String MARKETING_STAFF_COMPANY_ID;
    }
}
