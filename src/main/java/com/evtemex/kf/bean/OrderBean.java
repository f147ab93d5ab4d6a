/*
 * Parses the order-history list response as a paged list. Status and msg come from the top level,
 * while the order rows and hasNextPage come from inside the data object.
 */
package com.evtemex.kf.bean;

import android.util.Log;

import com.evtemex.kf.util.JsonParseUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 历史订单列表bean
 */
public class OrderBean extends BaseBean {

    public ArrayList<OrderItem> data;
    public int hasNextPage;


    public static OrderBean ParsingJson(String json) {
        String DataStr = JsonParseUtils.getJSONObject(json, "data");
        String status = JsonParseUtils.getString(json, "status");
        String msg = JsonParseUtils.getString(json, "msg");
        // Returns null before touching data when the top-level status is not "000", so a failed
        // request never reaches the hasNextPage conversion below.
        if (!"000".equals(status))
            return null;
        String hasNextPageStr = JsonParseUtils.getString(DataStr, "hasNextPage");
        OrderBean orderBean = JsonParseUtils.json2bean(DataStr, OrderBean.class);
        orderBean.status = status;
        orderBean.msg = msg;
        // Throws when hasNextPage is missing.
        orderBean.hasNextPage = Integer.valueOf(hasNextPageStr);

        Log.d("zd", "status : " + orderBean.status);

        if (!"000".equals(orderBean.status))
            return null;
        return orderBean;
    }

    /**
     * Serializable, so a row can be passed whole through Java serialization, such as an Android
     * Bundle.
     */
    public class OrderItem implements Serializable {

        /*
            "orderAmount": "5263570",
            "createDate2": "2017-07-15",
            "auditorStatus": "4",
            "documentNumber": "15070002",
            "id": "1"
        */

        public String auditorStatus;
        public String orderAmount;
        public String createDate2;
        public String documentNumber;
        public String id;
        public String customerName;

        public OrderItem() {

        }
    }

}
