/*
 * Parses a meeting center customer list. ParesJson maps the JSON through JsonParseUtils and
 * returns only customerList when the status is "000", otherwise null.
 */
package com.evtemex.kf.bean;

import android.text.TextUtils;

import com.evtemex.kf.util.JsonParseUtils;

import java.util.ArrayList;

/**
 * 会议中心查询列表
 */
public class MeetingListBean extends BaseBean {
    public ArrayList<MettingCustomer> customerList;

    public static ArrayList<MettingCustomer> ParesJson(String json) {
        MeetingListBean meetingListBean = JsonParseUtils.json2bean(json, MeetingListBean.class);
        if ("000".equals(meetingListBean.status)) {
            return meetingListBean.customerList;
        } else {
            return null;
        }
    }

    public class MettingCustomer {
        /**
         * No code here derives this value; callers store it through setSortLetters.
         */
        private String sortLetters;
        public String ID;
        public String NAME;
        public String MANAGE_ID;
        public String RECEIVING_ADDRESS;
        public String LAST_VISIT_DATE;
        public String PHONE;
        public String IS_REGISTER;
        /**
         * TextUtils.isEmpty treats null and "" alike, so either one gives "UNKNOWN" in place of
         * the name, while NAME itself is left unchanged.
         */
        public String getName(){
            return TextUtils.isEmpty(NAME)?"UNKNOWN":NAME;
        }
        public String getSortLetters() {
            return sortLetters;
        }
        public void setSortLetters(String sortLetters){
            this.sortLetters = sortLetters;
        }
    }
}
