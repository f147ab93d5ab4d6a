/*
 * Holds a permission name string as a constant nested under permission.
 */
package com.evtemex.kf;

public final class Manifest {
	public static final class permission {
		public static final String kf = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.dfxw.kf";
	}
}
