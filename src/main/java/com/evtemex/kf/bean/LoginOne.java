/*
 * Holds a login response's token and LoginInfo payload behind getters and setters; toString prints
 * both, including the token value.
 */
package com.evtemex.kf.bean;

public class LoginOne extends BaseBean {
	
	private String token;

	private LoginInfo data;	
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

	@Override
	public String toString() {
		return "LoginOne [token=" + token + ", data=" + data + "]";
	}
	
	
	
}
