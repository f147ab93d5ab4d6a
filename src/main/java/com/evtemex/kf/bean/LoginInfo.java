/*
 * Holds the signed-in user's identity, job details and company as eight string fields with plain
 * getters and setters. Nothing here parses or validates a value. With only the default
 * constructor, every field stays null until it is set.
 */
package com.evtemex.kf.bean;

import java.io.Serializable;

/**
 * 登录返回的用户信息
 */
public class LoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ID;
	private String USERNAME;
	private String REALNAME;
	private String USER_CODE;
	private String POST;
	private String DEPARTMENT;
	private String COMPANY_ID;
	private String COMPANY_NAME;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String USERNAME) {
		this.USERNAME = USERNAME;
	}

	public String getREALNAME() {
		return REALNAME;
	}

	public void setREALNAME(String REALNAME) {
		this.REALNAME = REALNAME;
	}

	public String getUSER_CODE() {
		return USER_CODE;
	}

	public void setUSER_CODE(String USER_CODE) {
		this.USER_CODE = USER_CODE;
	}

	public String getPOST() {
		return POST;
	}

	public void setPOST(String POST) {
		this.POST = POST;
	}

	public String getDEPARTMENT() {
		return DEPARTMENT;
	}

	public void setDEPARTMENT(String DEPARTMENT) {
		this.DEPARTMENT = DEPARTMENT;
	}

	public String getCOMPANY_ID() {
		return COMPANY_ID;
	}

	public void setCOMPANY_ID(String COMPANY_ID) {
		this.COMPANY_ID = COMPANY_ID;
	}

	public String getCOMPANY_NAME() {
		return COMPANY_NAME;
	}

	public void setCOMPANY_NAME(String COMPANY_NAME) {
		this.COMPANY_NAME = COMPANY_NAME;
	}

	/**
	 * Lists every field, including the company pair, so a logged record shows the whole login.
	 */
	@Override
	public String toString() {
		return "LoginInfo [ID=" + ID + ", USERNAME=" + USERNAME + ", REALNAME=" + REALNAME
				+ ", USER_CODE=" + USER_CODE + ", POST=" + POST + ", DEPARTMENT=" + DEPARTMENT
				+ ", COMPANY_ID=" + COMPANY_ID + ", COMPANY_NAME=" + COMPANY_NAME + "]";
	}
}
