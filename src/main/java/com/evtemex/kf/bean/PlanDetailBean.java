/*
 * Binds one plan's detail response. data holds delivery, address, plan number, audit result and
 * amount, while dataList, at the same level as data, lists the plan's products. Every field is a
 * string, so numbers arrive as text.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

import java.util.ArrayList;

public class PlanDetailBean extends BaseBean {
    /**
     * 详细内容
     */
    public PlanDetailData data;
    public ArrayList<PlanDetailProduct> dataList;

    /**
     * Gives null for any status other than "000", including a missing one.
     */
    public static PlanDetailBean paresJson(String json) {
        PlanDetailBean bean = JsonParseUtils.json2bean(json, PlanDetailBean.class);
        if (!"000".equals(bean.status)) {
            return null;
        }
        return bean;
    }


    public class PlanDetailData {
        public String deliveryMethod;
        public String deliveryDate2;
        public String receivingAddress;
        public String planNumber;
        public String auditorResult;
        public String planOrderAmount; //计划金额
    }

    // 商品列表
    public class PlanDetailProduct {
        public String inventoryName;
        public String orderNum;
        public String weightNet;
        public String specifications;
        public String orderWeight;
        public String quoteprice;
        public String receivableAmount;
        public String orderAmount;
        public String bagNet ;
        public String productUrl;
    }
}
