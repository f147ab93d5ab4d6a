package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

/**
 * Response bean for the monthly report list. Paging counters are plain ints, so an empty or
 * missing pageNum or pageSize leaves them at 0.
 */
public class MonthlyListBean extends BaseBean {

    /**
     * msg : 数据
     * status : 000
     * data : [{ID: 21508241421, REPORT_YM: "2017/08"}, {ID: 21508241421, REPORT_YM: "2017/08"}]
     * pageNum :
     * pageSize :
     * currentPage : 1
     * totalPageNum : 1
     * totalSize : 2
     * hasNextPage : 1
     */

    public String msg;
    public String status;
    public int pageNum;
    public int pageSize;
    public int currentPage;
    public int totalPageNum;
    public int totalSize;
    public int hasNextPage;
    public List<DataEntity> data;

    public static class DataEntity extends BaseBean {
        /**
         * ID : 21508241421
         * REPORT_YM : 2017/08
         * CHECK_STATUS ：1    1:待审核；2:审核通过；3:撤销；4：审核不通过
         */

        public String ID;
        /**
         * Kept as a string, so a value such as "2017/08" comes through unparsed.
         */
        public String REPORT_YM;
        /**
         * Values listed above: 1 pending review, 2 approved, 3 revoked, 4 rejected.
         */
        public int CHECK_STATUS;
    }
}
