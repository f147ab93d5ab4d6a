/*
 * Plain record of one approval entry; all three fields are public and are set only by the
 * constructor here.
 */
package com.evtemex.kf.bean;

/**
 * 审批记录条目：审批人、申请时间、审批结果
 */
public class ApproveInformation {

	public String name;
	public String date;
	public String result;

	public ApproveInformation(String name, String date, String result) {
		this.name = name;
		this.date = date;
		this.result = result;
	}
}
