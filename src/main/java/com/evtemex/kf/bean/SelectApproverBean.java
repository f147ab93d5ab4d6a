/*
 * Holds the approvers for a request: auditorNum, a flat auditorList, and auditorListGroup, which
 * is a list of lists. The sample response above has no auditorListGroup key.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

public class SelectApproverBean extends BaseBean {

    public int auditorNum;//审批节点数

    public List<Approvers> auditorList;//	审批人列表集合
    /**
     * auditorNum : 2
     * status : 000
     * auditorList : [{"companyId":1,"id":1,"status":null,"postId":16,"applyId":19,"humanId":76,"auditorType":null,"isDelete":0,"auditType":1,"createDate2":null,"postName":"销售员"}]
     * msg : 基本数据
     */

    public String status;
    public String msg;
    public List<List<Approvers>> auditorListGroup;

}
