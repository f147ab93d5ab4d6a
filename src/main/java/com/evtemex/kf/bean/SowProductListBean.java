/*
 * Holds the selectable products in productionInformationList, with status, msg, a total count, a
 * total page count and a next-page int.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

// 可选产品列表
public class SowProductListBean extends BaseBean {


    public int hasNexPage;

    public String msg;
    public String status;
    public int totalCount;

    public List<SowProduction> productionInformationList;
    public int totalPageNum;
}
