/*
 * Holds a customer list response: status and msg strings, and a list of customers, each with two
 * ids, a name, a phone, a receiving address, a last visit date and an IS_REGISTER number.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

public class VisitListBean extends BaseBean {

    public String status;
    public String msg;
    public List<CustomerListEntity> customerList;

    public static class CustomerListEntity extends BaseBean {

        public int MANAGE_ID;
        public int ID;
        public String NAME;
        public String PHONE;
        public String RECEIVING_ADDRESS;
        public String LAST_VISIT_DATE;
        public int IS_REGISTER;


    }
}
