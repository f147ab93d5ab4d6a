/*
 * Holds one page of approval entries. Each entry has company, staff, date, status, audit result
 * and ID strings, and the total page count is kept as text.
 */
package com.evtemex.kf.bean;

import java.util.List;

public class ApproveDetail {

    public String totalPageNum;

    public List<ApproveInformation> data;

    public class ApproveInformation {

        public String COMPANY_ID;

        public String STAFF_NAME;

        public String CREATE_DATE;

        public String STATUS;

        public String AUDITOR_RESULT;

        public String MARKETING_STAFF_ID;

        public String ID;

    }

}
