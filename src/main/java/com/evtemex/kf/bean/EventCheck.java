/*
 * Holds one check result: a description, a rating, and optionally a check date and a job file id.
 */
package com.evtemex.kf.bean;

public class EventCheck extends com.evtemex.kf.base.BaseBean {
    public String name; //描述名
    public String condition; //优秀 良好 不合格
    public String checkDate; //核查 日期
    public String jobFileId; //评价类型ID

    /**
     * This form leaves checkDate and jobFileId null.
     */
    public EventCheck(String name, String condition) {
        this.name = name;
        this.condition = condition;
    }

    public EventCheck(String name, String condition,String checkDate, String jobFileId) {
        this.name = name;
        this.condition = condition;
        this.checkDate = checkDate;
        this.jobFileId = jobFileId;
    }
}
