package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选中订单的详情
 */
public class OrderItemDetail extends BaseBean {

    /**
     * Order header. dataList below holds the product lines.
     */
    public OrderInfo data;

    public ArrayList<OrderProduct> dataList;

    public class OrderInfo implements Serializable {

        /*
        companyId	公司ID
        documentNumber	单据编号
        receivingAddress	收货地址
        customerId	客户id
        returnAmount	退货金额
        createDate2	创建时间2
        orderAmount	订单金额
        orderNumber	订单编号
        customerName	客户名称
        returnNumber	退货单编号
        id	ID
        auditorStatus	审核状态（0：待审核 1：审核中 2：审核失败 3：审核通过
                */

        public String companyId;
        public String documentNumber;
        public String receivingAddress;
        public String customerId;
        public String returnAmount;
        public String createDate2;
        public String orderAmount;
        public String orderNumber;
        public String customerName;
        public String returnNumber;
        public String id;
        /**
         * Codes listed above: 0 pending, 1 in review, 2 failed, 3 approved.
         */
        public String auditorStatus;
        public String deliveryDate;
        public String deliveryDate2;
        public String deliveryMethod;

        public OrderInfo() {

        }
    }


    /**
     * Parses the whole response in one go and returns null unless status is "000".
     */
    public static OrderItemDetail ParsingJson(String content) {
        OrderItemDetail bean = JsonParseUtils.json2bean(content, OrderItemDetail.class);
        if (!"000".equals(bean.status)) {
            return null;
        }
        return bean;
    }
}
