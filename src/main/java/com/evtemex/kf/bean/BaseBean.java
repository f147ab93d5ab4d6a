/*
 * Common reply fields that every response entity inherits, along with Serializable.
 */
package com.evtemex.kf.bean;

import java.io.Serializable;

/**
 * 接口返回实体的基类：status "000" 为成功，msg 为服务端提示
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String status;
	public String msg;
}
