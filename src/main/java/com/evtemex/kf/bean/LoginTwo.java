/*
 * Response entity that adds a token, the user record and the list of companies to the inherited
 * status and msg.
 */
package com.evtemex.kf.bean;

import java.util.List;

/**
 * 多公司登录（status 200）或公司列表的返回：用户信息加可选择的公司
 */
public class LoginTwo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String token;
	private LoginInfo data;
	private List<Company> companyList;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public LoginInfo getData() {
		return data;
	}

	public void setData(LoginInfo data) {
		this.data = data;
	}

	public List<Company> getCompanyList() {
		return companyList;
	}

	public void setCompanyList(List<Company> companyList) {
		this.companyList = companyList;
	}

	/**
	 * Leaves out the inherited status and msg, so a log line from it does not show whether the
	 * call succeeded.
	 */
	@Override
	public String toString() {
		return "LoginTwo [token=" + token + ", data=" + data + ", companyList=" + companyList + "]";
	}
}
