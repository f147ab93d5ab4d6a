/*
 * Holds one photo entry as three strings (date, address and image), all set by the constructor.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

public class ReportPhotoBean extends BaseBean {

    public String date;
    public String address;
    public String img;

    public ReportPhotoBean(String date, String address, String img) {
        this.date = date;
        this.address = address;
        this.img = img;
    }

}
