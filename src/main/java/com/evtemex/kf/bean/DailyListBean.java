/*
 * Holds one page of daily reports, each with an ID, a display date and a check status code, plus
 * paging counts.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

public class DailyListBean extends BaseBean {
    /**
     * msg : success
     * totalPageNum : 1
     * pageNum : 1
     * hasNextPage : 0
     * data : [{"ID":7,"DAILY_DATE_SHOW":"20170908","CHECK_STATUS":2}]
     * totalSize : 1
     * currentPage : 0
     * pageSize : 2
     * status : 000
     */

    public String msg;
    public int totalPageNum;
    public int pageNum;
    /**
     * An int flag. The sample shows 0 with totalPageNum 1 and pageNum 1, which is the last page.
     */
    public int hasNextPage;
    public int totalSize;
    public int currentPage;
    public int pageSize;
    public String status;
    public List<DataEntity> data;

    public static class DataEntity {
        public int ID;
        public String DAILY_DATE_SHOW;
        public int CHECK_STATUS;
    }
}
