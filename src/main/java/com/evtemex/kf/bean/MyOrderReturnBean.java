/*
 * Binds the returned-order history response: data holds a page of return records plus paging
 * counters, and each record carries its products as OrderProduct entries.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

import java.util.ArrayList;

/**
 * 历史退货订单
 */
public class MyOrderReturnBean extends BaseBean {

    public DataObj data;

    /**
     * Parses the whole response, then returns null unless the inherited status is exactly "000"; a
     * missing status also yields null.
     */
    public static MyOrderReturnBean ParseJson(String content) {
        MyOrderReturnBean bean = JsonParseUtils.json2bean(content, MyOrderReturnBean.class);
        if (!"000".equals(bean.status)) {
            return null;
        }
        return bean;
    }

    public class DataObj {
        public int currentPage;

        public int totalSize;

        public int hasNextPage;

        public ArrayList<PageEntityItem> data;

    }

    public class PageEntityItem {
        public String returnNumber;// 退款单编号
        public String returnAmountReceivable;//退货金额
        public String createDate2;//创建日期
        public String id;//ID
        public String auditorStatus;//最后审核状态
        public ArrayList<OrderProduct> dtoList2;
    }

}
