/*
 * Binds the detail response for one return order: data holds the order's header fields, and
 * dataList, a sibling of data at the top level, holds its product rows. ParseJson turns the text
 * into this bean and gates it on status.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

import java.util.ArrayList;

/**
 * 选中退货订单的详情
 */
public class MyOrderReturnBeanDetail extends BaseBean{
    public DataObj data;

    public ArrayList<ReturnDetailProductBean> dataList;// 商品列表

    /**
     * Returns null unless status equals "000"; because the check calls equals on the literal, a
     * null status also gives null rather than an exception.
     */
    public static MyOrderReturnBeanDetail ParseJson(String content) {
        MyOrderReturnBeanDetail bean = JsonParseUtils.json2bean(content, MyOrderReturnBeanDetail.class);
        if (!"000".equals(bean.status)) {
            return null;
        }
        return bean;
    }

    public class DataObj {
        public String returnWeight;//退货重量
        public String returnNumber;//退款单编号
        public String returnAmountReceivable;//退货金额
        public String auditorStatus;//最后审核状态
        public String ncDeliveryNumber;//NC订单编号
        public String returnAmount;//应退金额
        public String id;//ID
    }
    /**
     * 退货单产品列表
     */
    public class ReturnDetailProductBean {
        public String productId;
        public String inventoryName;// 商品
        public String specifications;//规格
        public int returnNums;//退货基本单位 数量
        public String conversionNumber;//换算数量
        public String netBag;//规格换算  每筐个数（暂）
        public String returnWeight;// 退货重量
        public String discountAmount1;//折扣让利价
        public String marketPrice;// 单价
        public String returnAmount;//退货金额
        public String refundableAmount;//应退金额
        public String productUrl;//产品图片url
        public String id;
        public String returnOrderId;

        //下面是在页面上需要使用的字段
        public int srcNums;//源数量  已发货数量 非返回
        public int maxNums;//最大可退数量
        public int returnNum;//订单退货数量
    }

}
