/*
 * Holds one customer archive record. It covers identity and contact data, and the region as
 * integer province, city and area codes. It also holds coordinates and material totals as doubles,
 * distributor and breeding scale, and the max materials product name with its unit price.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

public class CustomerArchivesBean extends BaseBean {

    /**
     * status : 000
     * msg : successed
     */

    public String status;
    public String msg;
    public DataEntity data;

    public static class DataEntity {
        public int ACCOUNT_PERIOD;
        public int AREA;
        public int ID;
        public String BREEDING_SCALE;
        /**
         * If the parser leaves a numeric field unset, Java's default of 0 applies, which cannot be
         * told apart from a real zero.
         */
        public double TOTAL_MATERIALS;
        public int IS_REGISTER;
        public double COMPANY_SALES;
        public int ADDRESS_DATA_ID;
        public int USE_TYPE;
        public int DISTRIBUTOR_ID;
        public String FIRST_PURCHASE_DATE;
        public String DISTRIBUTOR_PHONE;
        public int MODEL_HOUSEHOLD;
        public String PHONE;
        public int CITY;
        public String FEED_TYPE;
        public int CUSTOMER_MANAGE_ID;
        public int CUSTOMER_TYPE;
        public int EMPIRICAL;
        public int PROVINCE;
        public double LONGITUDE;
        public double LATITUDE;
        public String DISTRIBUTOR_NAME;
        public String CUSTOMER_NAME;
        public double MAX_MATERIALS_PRODUCT_UNIT_PRI;
        public String CUSTOMER_TYPE_NAME;
        public String MAX_MATERIALS_PRODUCT_NAME;
        public String ADDRESS2;
        public String ADDRESS;
        public String LOCATION_ADDRESS;
    }
}
