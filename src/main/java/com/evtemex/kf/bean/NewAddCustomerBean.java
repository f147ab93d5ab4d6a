/*
 * Builds a customer trial record from a response whose fields sit under a data key, with status
 * read from the outer level. It extends no base class, so it declares its own status field.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

public class NewAddCustomerBean {
    public String status;
    public String ID;//ID
    public String HEAD_NUM_CONTRAST;//头数
    public String DAY_OLD_CONTRAST;//日龄
    public String INITIAL_WEIGHT_CONTRAST;//初始体重
    public String FRACTION_FEED_WEIGHT_CONTRAST;//间时饲喂量
    public String FEED_UNIT_PRICE_CONTRAST;//饲料单价
    public String COMPANY_NAME_CONTRAST;//公司
    public String SPECIFICATIONS_CONTRAST;//规格
    public String FEED_NAME_CONTRAST;//饲料名称
    public String SPECIFICATIONS;//规格
    public String INVENTORY_NAME;//饲料名称
    public String HEAD_NUM;//头数
    public String DAY_OLD;//日龄
    public String INITIAL_WEIGHT;//初始体重
    public String FRACTION_FEED_WEIGHT;//间时饲喂量
    public String FEED_ID;//饲料ID
    public String FEED_UNIT_PRICE;//饲料单价
    public String BREED_TYPE_NAME;//养殖类型名称
    public String demonstrationPhoto;//照片路径
    public String demonstrationDate;//演示日期
    public String demonstrationPlace;//演示地
    public String BREED_VARIETY;//品种
    public String BREED_TYPE;//养殖类型

    /**
     * Binds the data object first, then copies DEMONSTRATION_DATE, DEMONSTRATION_PHOTO and
     * DEMONSTRATION_PLACE by hand into the camelCase fields, whose names differ from those keys.
     * Status is checked last, so data is parsed even for a response that ends up returning null.
     */
    public static NewAddCustomerBean ParesJson(String json) {
        String str=JsonParseUtils.getString(json,"data");

        NewAddCustomerBean bean=JsonParseUtils.json2bean(str, NewAddCustomerBean.class);
        bean.demonstrationDate=JsonParseUtils.getString(str, "DEMONSTRATION_DATE");
        bean.demonstrationPhoto=JsonParseUtils.getString(str, "DEMONSTRATION_PHOTO");
        bean.demonstrationPlace=JsonParseUtils.getString(str, "DEMONSTRATION_PLACE");
        bean.status = JsonParseUtils.getString(json, "status");
        if (!"000".equals(bean.status)) {
            return null;
        }
        return bean;
    }
}
