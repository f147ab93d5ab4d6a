/*
 * Holds a response that lists receiving addresses. Each entry has an ID, the address text and an
 * integer IS_DEFAULT flag.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

public class AddressBean extends BaseBean{
    public String status;
    public String msg;
    public List<DataEntity> data;

    public static class DataEntity {
        public int ID;
        public String RECEIVING_ADDRESS;
        public int IS_DEFAULT;
    }
}
