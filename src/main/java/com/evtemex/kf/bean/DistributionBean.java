/*
 * Holds one distributor record parsed from a JSON response. The nested data object carries contact
 * and sales details, integer province, city and area codes, and a product list, with three strings
 * for deleted, added and updated products. ParesJson maps the JSON through JsonParseUtils and
 * returns the bean only when its status is "000".
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

import java.util.ArrayList;

public class DistributionBean extends BaseBean {
    public DistrbutionInfo data;
    public class DistrbutionInfo{
        public String MONTHLY_SALES;
        public String DISCOUNT_POLICY;
        public String USE_TYPE;
        public String DISTRIBUTION_BRAND;
        public int IS_REGISTER;
        public String PHONE;
        public String DISTRIBUTOR_TYPE;
        public String SALES_AREA;
        public String ADDRESS;
        public String ADDRESS2;
        public String ADDRESS_DATA_ID;
        public String DISTRIBUTOR_NAME;
        public String SALES_TYPE;

        public int PROVINCE;
        public int CITY;
        public int AREA;


        public String deleteMainProduct;
        public String addMainProduct;
        public String updateMainProduct;
        public ArrayList<SalesSituation.SalesObject> mainProductList;
    }

    public static DistributionBean ParesJson(String json) {
        DistributionBean bean = JsonParseUtils.json2bean(json, DistributionBean.class);
        // The constant comes first, so a null status compares false and the method returns null
        // instead of throwing.
        if ("000".equals(bean.status)) {
            return bean;
        } else {
            return null;
        }
    }
}
