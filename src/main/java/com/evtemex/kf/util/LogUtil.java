/*
 * Sends tagged messages to android.util.Log; only iTraceShortIndexByClass does extra work, reading
 * its caller from a fresh stack trace.
 */
package com.evtemex.kf.util;

import android.util.Log;

/**
 * Log wrapper. The plain forms log tag and message; iTraceShortIndexByClass adds where the call
 * came from, and the "TraceUnable" forms are the plain log without that.
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		// Appending "" turns a null message into the text "null" before it reaches Log.
		Log.d(tag, msg + "");
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg + "");
	}

	public static void dTraceUnable(String tag, String msg) {
		Log.d(tag, msg + "");
	}

	public static void eTraceUnable(String tag, String msg) {
		Log.e(tag, msg + "");
	}

	/**
	 * Logs at info level with the caller's simple class name, method and line number in front of
	 * the message, e.g. "RequstClient.post(87) ...".
	 */
	public static void iTraceShortIndexByClass(String tag, String msg) {
		// 0 is this method, 1 the code that logged
		StackTraceElement e = new Throwable().getStackTrace()[1];
		// Cutting after the last dot leaves the simple name; with no dot, lastIndexOf gives -1 and
		// the whole name is kept.
		String cls = e.getClassName();
		Log.i(tag, cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName() + "("
				+ e.getLineNumber() + ") " + msg);
	}
}
