/*
 * Holds one chat line's sender, text and time; isMyMsg decides which side the line belongs to by
 * comparing the sender with MY_NAME.
 */
package com.evtemex.kf.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 质询对话中的一条消息；自己发送的消息名称为 MY_NAME
 */
public class MsgInfo {

	private static final String MY_NAME = "我";

	private String mName;
	private String mMsg;
	private String msgTime;

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmMsg() {
		return mMsg;
	}

	public void setmMsg(String mMsg) {
		this.mMsg = mMsg;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	/**
	 * 当前时间，格式同服务端的日期 yyyy-MM-dd HH:mm:ss
	 */
	public String getTime() {
		// Formats the current clock, not msgTime. Building a new SimpleDateFormat per call avoids
		// sharing that non-thread-safe class.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public boolean isMyMsg() {
		// Calling equals on the constant makes a null name return false instead of throwing.
		return MY_NAME.equals(mName);
	}
}
