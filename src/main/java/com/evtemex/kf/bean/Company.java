/*
 * Holds one company's id and name with plain getters and setters. toString prints both for
 * logging, and neither field is checked, so either may be null.
 */
package com.evtemex.kf.bean;

import java.io.Serializable;

/**
 * 登录用户所属的公司
 */
public class Company implements Serializable {

	private static final long serialVersionUID = 1L;

	private String COMPANY_ID;
	private String COMPANY_NAME;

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

	@Override
	public String toString() {
		return "Company [COMPANY_ID=" + COMPANY_ID + ", COMPANY_NAME=" + COMPANY_NAME + "]";
	}
}
