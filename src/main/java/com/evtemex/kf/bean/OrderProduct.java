package com.evtemex.kf.bean;

import java.io.Serializable;

/**
 * One product line shared by order and return screens. Every amount arrives as a string and has to
 * be parsed before any arithmetic.
 */
public class OrderProduct implements Serializable {
    /**
     * netBag	规格换算（暂）
     * nosendNum	未发数量
     * conversionNumber	换算数量
     * orderNum	订单数量
     * id	ID
     * orderWeight	缺货重量
     * alreadyMentioned	累计提货
     * unitPrice	让利后售价
     * deliveredNum	已发货数量
     * returnAmount	退货金额
     * orderAmount	缺货金额
     * receivableAmount	应收金额
     * inventoryName	商品
     * specifications	规格
     * marketPrice	单价
     * returnNum	退货数量
     * refundableAmount     应退金额
     */

    public String weightNet;
    public String nosendNum;
    public String conversionNumber;
    public String orderNum;
    public String id;
    public String orderWeight;
    public String alreadyMentioned;
    public String unitPrice;
    public String deliveredNum;
    public String returnAmount;
    public String orderAmount;
    public String receivableAmount;
    public String inventoryName;
    public String specifications;
    public String marketPrice;
    public String netBag;
    public String returnNum;
    public String refundableAmount;
    public String productUrl;
    /**
     * "0" means it can ship and "1" means it can't. It is a string, so compare it as text.
     */
    public String isReceiving;//是否达到提货缺货是否有可发数量，（0：可发，1：不可发）
    // 仅用于产品显示，实际重量无用
    public int canDeliveryNum = 0;

}
