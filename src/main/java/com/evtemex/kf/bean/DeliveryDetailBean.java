/*
 * Parses one delivery order's detail: header fields in data (number, status, method, date,
 * receiving address) and its product lines in dataList. It returns null unless the status equals
 * Constant.SUCCESS.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

import java.util.ArrayList;

/**
 * 配送单数据
 */
public class DeliveryDetailBean extends BaseBean {

    public DataEntity data;

    /**
     * Product lines sit beside data, not inside it.
     */
    public ArrayList<OrderProduct> dataList;

    public static DeliveryDetailBean ParesJson(String data) {
        DeliveryDetailBean result = JsonParseUtils.json2bean(data, DeliveryDetailBean.class);
        if (!Constant.SUCCESS.equals(result.status)) {
            return null;
        }
        return result;
    }

    public class DataEntity {
        public String deliveryNumber; // 配送单编号
        public String status2; // 单据状态
        public String deliveryMethod; //配送方式
        public String deliveryDate2; //配送日期
        public String receivingAddress; //收货地址
    }
}
