/*
 * Holds customer sales figures: four summary totals as strings, a purchase weight, and a data
 * object with a hasNextPage flag and a page of sale items. ParseJson maps the whole response and
 * returns it only when the status equals Constant.SUCCESS. Each sale item carries volume, income,
 * year-on-year and period-on-period change, product name and specification, purchase weight,
 * billing amount and count, and service station and customer names and IDs.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

import java.util.ArrayList;

public class CustomerSaleBean extends BaseBean {
    /**
	 * 客户服务站接口返回的实体类  String->Serializable
	 */

    private static final long serialVersionUID = -158256575504203305L;

    public String sum_xl;
    public String sum_sr;
    public String sum_tb;
    public String sum_hb;
    public String rinvoiceWeight;
    public DataObject data;

    public static CustomerSaleBean ParseJson(String data) {
        CustomerSaleBean result = JsonParseUtils.json2bean(data, CustomerSaleBean.class);
        if (!Constant.SUCCESS.equals(result.status)) {
            return null;
        }
        return result;
    }

    /**
     * Getters and setters cover only the four sum fields; rinvoiceWeight and data are read
     * directly.
     */
    public String getSum_xl() {
        return sum_xl;
    }

    public void setSum_xl(String sum_xl) {
        this.sum_xl = sum_xl;
    }

    public String getSum_sr() {
        return sum_sr;
    }

    public void setSum_sr(String sum_sr) {
        this.sum_sr = sum_sr;
    }

    public String getSum_tb() {
        return sum_tb;
    }

    public void setSum_tb(String sum_tb) {
        this.sum_tb = sum_tb;
    }

    public String getSum_hb() {
        return sum_hb;
    }

    public void setSum_hb(String sum_hb) {
        this.sum_hb = sum_hb;
    }

    public class CustomerSaleItem {
        // 实体类属性
        public String xiaoliang; // 销量 //规则接口参数
        public String shouru; // 收入
        public String tongBi; // 同比
        public String huanBi; // 环比
        public String inventoryName; //商品名称
        public String specifications; //商品规格
        public String rinvoiceWeight; //采购数量
        public String rinvoiceAmount; //开单金额
        public String rinvoiceNum;//开单数量
        public String serviceStationName;
        public String serviceStationId;
        public String customerName;
        public String customerId;
    }

    /**
     * Wraps the page so that hasNextPage travels with the items it describes.
     */
    public class DataObject {
        public int hasNextPage;
        public ArrayList<CustomerSaleItem> data;
    }
}
