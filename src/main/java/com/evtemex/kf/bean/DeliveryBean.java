/*
 * Parses a delivery order response into a data object holding a hasNextPage flag and a page of
 * orders. Each order has an ID, number, status, receivable amount, delivery date and creation
 * date.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

import java.util.ArrayList;

/**
 * 配送单数据
 */
public class DeliveryBean extends BaseBean {
    public DataObject data;

    public static DeliveryBean ParesJson(String data) {
        DeliveryBean result = JsonParseUtils.json2bean(data, DeliveryBean.class);
        // Any status other than Constant.SUCCESS yields null.
        if (!Constant.SUCCESS.equals(result.status)) {
            return null;
        }
        return result;
    }

    public class DataObject {
        public int hasNextPage;
        public ArrayList<DeliveryItemBean> data;
    }

    public class DeliveryItemBean {
        public String id;
        public String deliveryNumber; // 配送单编号
        public String status2; // 单据状态
        public String deliveryAmountReceivable; //配送金额
        public String deliveryDate2; //配送日期
        public String createDate2; //创建日期
    }
}
