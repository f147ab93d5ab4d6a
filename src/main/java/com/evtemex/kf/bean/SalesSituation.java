/*
 * Binds a paged sales list found under the page key rather than data. Each row carries inventory
 * name, specifications, prices, order number and IDs, all as strings.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

import java.io.Serializable;
import java.util.List;

public class SalesSituation  extends BaseBean implements Serializable {
    public DataObj page;


    /**
     * Returns null for any status other than "000"; otherwise returns the whole bean, page
     * included.
     */
    public static SalesSituation ParesJson(String content) {
        SalesSituation bean = JsonParseUtils.json2bean(content, SalesSituation.class);
        if(!"000".equals(bean.status))
            return null;
        return bean;
    }


    public class DataObj implements Serializable{
        /**
         * 分页
         */
        public int hasNextPage;
        public List<SalesObject> data;

    }
    public class SalesObject implements Serializable{
        public String INVENTORY_NAME;
        public String SPECIFICATIONS;
        public String QUOTEPRICE;
        public String ORDER_NUM;
        public String UNITPRICE;
        public String PRODUCT_ID;
        public String ID;
    }

}
