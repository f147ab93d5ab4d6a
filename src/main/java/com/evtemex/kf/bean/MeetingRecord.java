/*
 * Holds a page of meeting records wrapped in page, with an integer hasNextPage flag and the record
 * list. ParseJson maps the JSON through JsonParseUtils and returns the bean only when the status
 * is "000", otherwise null.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MeetingRecord extends BaseBean {
    public PageEntity page;


    public class PageEntity implements Serializable {
        public int hasNextPage;
        public ArrayList<MeetingRecordBean> data;
    }

    public class MeetingRecordBean implements Serializable {
        public String DISTRIBUTOR_ID;
        public String ID;
        public String DISTRIBUTOR_NAME;
        public String DISTRIBUTOR_MANAGE_ID;
        public String CHECK_NAME;
        public String MEETING_DATE_SHOW;
        public int isLocal;
    }

    public static MeetingRecord ParseJson(String result) {
        MeetingRecord mBean = JsonParseUtils.json2bean(result, MeetingRecord.class);
        // A null status compares false and leads to a null result.
        if ("000".equals(mBean.status)) {
            return mBean;
        } else {
            return null;
        }
    }
}
