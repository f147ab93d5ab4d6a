/*
 * Holds one meeting record and parses it from the data member of a response.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

public class ChatMeetingBean{
	public String ID;
	public String MEETING_PLACE;
	public String MEETING_DATE;
	public String MEETING_PHOTO;
	public String HOST;
	public String PARTICIPANTS;
	public String MEETING_SUMMARY;
	public int COOPERATION;

	public static ChatMeetingBean ParesJson(String data){
		// Only the nested data string is mapped, so no outer status is checked here.
		String itemsData = JsonParseUtils.getString(data, "data");
		ChatMeetingBean result =JsonParseUtils.json2bean(itemsData, ChatMeetingBean.class);
		if (result == null) {
			return null;
		}
		return result;
	}
}
