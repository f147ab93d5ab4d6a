/*
 * Serializable base for entity classes, with an explicit serialVersionUID that keeps the stream id
 * fixed.
 */
package com.evtemex.kf.base;

import java.io.Serializable;

/**
 * 实体类基类
 *
 */

public class BaseBean implements Serializable {
	private static final long serialVersionUID = 123456789L;
}
