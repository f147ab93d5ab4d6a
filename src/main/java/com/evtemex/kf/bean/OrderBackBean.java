/*
 * Turns the returned-orders list response into a bean. ParsingJson pulls out the data object,
 * binds it, and copies the outer status and msg onto the result. The list itself comes from a data
 * key nested inside that outer data object.
 */
package com.evtemex.kf.bean;

import android.util.Log;

import com.evtemex.kf.util.JsonParseUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 退货订单列表bean
 */
public class OrderBackBean extends BaseBean {

    public ArrayList<OrderBackItem> data;
    public int hasNextPage;


    public static OrderBackBean ParsingJson(String json) {
        String DataStr = JsonParseUtils.getJSONObject(json, "data");
        String status = JsonParseUtils.getString(json, "status");
        String msg = JsonParseUtils.getString(json, "msg");
        if (!"000".equals(status))
            return null;
        // hasNextPage is read as text and converted separately, then written over whatever
        // json2bean had set for that field.
        String hasNextPageStr = JsonParseUtils.getString(DataStr, "hasNextPage");
        OrderBackBean orderBackBean = JsonParseUtils.json2bean(DataStr, OrderBackBean.class);
        orderBackBean.status = status;
        orderBackBean.msg = msg;
        // "1" becomes 1. Any non-numeric text throws NumberFormatException.
        orderBackBean.hasNextPage = Integer.valueOf(hasNextPageStr);

        // Debug log under the tag "zd" showing the parsed paging flag.
        Log.d("zd", "hasNextPage : " + orderBackBean.hasNextPage);

        if (!"000".equals(orderBackBean.status))
            return null;
        return orderBackBean;
    }

    /**
     * Serializable, so a single row can be written with Java serialization, for example into an
     * Android Bundle.
     */
    public class OrderBackItem implements Serializable {

        /*
            "auditorStatus": "0",
            "createDate2": "2017-06-01",
            "id": "7987687687687687",
            "returnNumber": "11111111111",
            "returnAmount": "234324"
        */

        public String auditorStatus;
        public String createDate2;
        public String customerName;
        public String id;
        public String returnNumber;
        public String returnAmount;

        public OrderBackItem() {

        }
    }

}
