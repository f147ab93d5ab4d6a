/*
 * Holds one selectable approver: a numeric user ID and a display name.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

/**
 * 审批人
 */

public class Approvers extends BaseBean {


    /**
     * USER_ID : 28
     * USER_NAME : 审批人
     */

    public long USER_ID;
    public String USER_NAME;

}
