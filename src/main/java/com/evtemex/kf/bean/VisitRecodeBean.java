/*
 * Holds one page of visit records with status, msg and paging counts, where hasNextPage is an int
 * rather than a boolean. Each entry carries a date, an id, register and check numbers, a name, a
 * customer id and a local marker.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

public class VisitRecodeBean extends BaseBean {

    public String status;
    public String msg;
    public int totalPageNum;
    public int totalCount;
    public int hasNextPage;
    public List<VisitListEntity> visitList;

    public static class VisitListEntity {

        public String VISIT_DATE;
        public long ID;
        public int IS_REGISTER;
        public String NAME;
        public String CUSTOMERID;
        public int CHECK_STATUS;
        public int local;

        /**
         * The parameter order differs from the field order: name comes before check_status, and
         * customerid comes after it. Callers must pass the arguments in this order.
         */
        public VisitListEntity(long id,String visit_date,int is_register,String name,int check_status, String customerid,int local) {

            this.VISIT_DATE = visit_date;
            this.ID = id;
            this.IS_REGISTER =  is_register;
            this.NAME = name;
            this.CHECK_STATUS = check_status;
            this.CUSTOMERID = customerid;
            this.local = local;

        }
    }
}
