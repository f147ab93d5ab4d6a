/*
 * Holds a user-info response: status and msg strings plus a nested entry with the receiving
 * address and phone.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

public class UserInfoBean extends BaseBean{

    public String msg;
    public DataEntity data;
    public String status;
    public static class DataEntity extends BaseBean {
       public String RECEIVING_ADDRESS;
       public String PHONE;


    }


}
