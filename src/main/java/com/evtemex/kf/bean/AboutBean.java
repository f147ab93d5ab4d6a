/*
 * Holds a response with status, message and one data entity carrying content text and a picture
 * URL.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

public class AboutBean extends BaseBean {
    public String status;

    public String msg;

    public DataEntity data;

    public static class DataEntity {
        public String CONTENT;
        public String PICTURE_URL;
    }
}
