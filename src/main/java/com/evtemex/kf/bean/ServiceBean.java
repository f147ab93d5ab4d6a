/*
 * Binds one distributor visit record: status, msg and a data object. The data object holds name,
 * contact, address, location, sales figures, type codes and a list of main products. The sample
 * quotes many values, such as LATITUDE "23.3275520000", that are declared here as int or double
 * fields.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

//随时拜访列表的bean
public class ServiceBean extends BaseBean {


    /**
     * status : 000
     * data : {"USE_TYPE":"0","DISTRIBUTOR_NAME":"测试2","IS_REGISTER":"0","PHONE":"10000000000","ADDRESS":"安徽阜阳太和县测待添加","ADDRESS_DATA_ID":"3401","LATITUDE":"23.3275520000","LONGITUDE":"116.2908290000","DISTRIBUTION_BRAND":"0","DISCOUNT_POLICY":"4%","MONTHLY_SALES":"2000.00","PROVINCE":"安徽","CITY":"阜阳","AREA":"太和县","SALES_AREA":"广东省广州市番禺区","LOCATION_ADDRESS":"经一路、长安大道西北柯艾里地下停车库","mainProductList":[{"SPECIFICATIONS":"11","PRODUCT_ID":"100627","UNITPRICE":"1.00","INVENTORY_NAME":"三星猪肉松招商","ID":"8343954"}],"DISTRIBUTOR_TYPE":"1","SALES_TYPE":"0","ID":"44","DISTRIBUTOR_MANAGE_ID":"0"}
     * msg : 数据
     */

    public String status;
    /**
     * USE_TYPE : 0
     * DISTRIBUTOR_NAME : 测试2
     * IS_REGISTER : 0
     * PHONE : 10000000000
     * ADDRESS : 安徽阜阳太和县测待添加
     * ADDRESS_DATA_ID : 3401
     * LATITUDE : 23.3275520000
     * LONGITUDE : 116.2908290000
     * DISTRIBUTION_BRAND : 0
     * DISCOUNT_POLICY : 4%
     * MONTHLY_SALES : 2000.00
     * PROVINCE : 安徽
     * CITY : 阜阳
     * AREA : 太和县
     * SALES_AREA : 广东省广州市番禺区
     * LOCATION_ADDRESS : 经一路、长安大道西北柯艾里地下停车库
     * mainProductList : [{"SPECIFICATIONS":"11","PRODUCT_ID":"100627","UNITPRICE":"1.00","INVENTORY_NAME":"三星猪肉松招商","ID":"8343954"}]
     * DISTRIBUTOR_TYPE : 1
     * SALES_TYPE : 0
     * ID : 44
     * DISTRIBUTOR_MANAGE_ID : 0
     */

    public DataEntity data;
    public String msg;

    public static class DataEntity {
        public int USE_TYPE;
        public String DISTRIBUTOR_NAME;
        public int IS_REGISTER;
        public String PHONE;
        public String ADDRESS;
        public int ADDRESS_DATA_ID;
        /**
         * Coordinates are doubles, so the sample's "23.3275520000" is held as 23.327552.
         */
        public double LATITUDE;
        public double LONGITUDE;
        public String DISTRIBUTION_BRAND;
        /**
         * DISCOUNT_POLICY stays a string because values like "4%" carry a percent sign.
         */
        public String DISCOUNT_POLICY;
        /**
         * The sample's "2000.00" becomes the double 2000.0, dropping the trailing zeros.
         */
        public double MONTHLY_SALES;
        public int PROVINCE;
        public int CITY;
        public int AREA;
        public String SALES_AREA;
        public String LOCATION_ADDRESS;
        public int DISTRIBUTOR_TYPE;
        public int SALES_TYPE;
        public int ID;
        public int DISTRIBUTOR_MANAGE_ID;
        /**
         * SPECIFICATIONS : 11
         * PRODUCT_ID : 100627
         * UNITPRICE : 1.00
         * INVENTORY_NAME : 三星猪肉松招商
         * ID : 8343954
         */

        public List<MainProductListEntity> mainProductList;

        /**
         * Each main product has no no-argument constructor. The one below takes its values in the
         * order ID, PRODUCT_ID, UNITPRICE, INVENTORY_NAME, SPECIFICATIONS, which differs from the
         * field order.
         */
        public static class MainProductListEntity {
            /**
             * SPECIFICATIONS and UNITPRICE are doubles, so the sample's "11" and "1.00" are held
             * as 11.0 and 1.0.
             */
            public double SPECIFICATIONS;
            public double UNITPRICE;
            public String PRODUCT_ID;
            public String INVENTORY_NAME;
            public String ID;

            /**
             * The constructor takes two doubles and three strings. Swapping the two doubles, or
             * any two of the strings, still compiles, so arguments must follow this parameter
             * order.
             */
            public MainProductListEntity(String ID, String PRODUCT_ID, double UNITPRICE, String INVENTORY_NAME, double SPECIFICATIONS) {
                this.ID = ID;
                this.UNITPRICE = UNITPRICE;
                this.PRODUCT_ID = PRODUCT_ID;
                this.INVENTORY_NAME = INVENTORY_NAME;
                this.SPECIFICATIONS = SPECIFICATIONS;
            }

        }

    }

}
