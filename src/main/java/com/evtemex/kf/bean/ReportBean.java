/*
 * Binds one trial report response: msg, status and a flat data object. The data fields compare the
 * trial feed against a contrast feed and add benefit figures, a photo path and notes. DataEntity
 * is Serializable, so the whole record can be passed as one object.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.io.Serializable;

public class ReportBean extends BaseBean {


    /**
     * msg :
     * status : 000
     * data : {"ID":30,"DEMONSTRATION_ID":"85","DEMONSTRATION_DATE":"2017/06/03","USER_NAME":"测试商店","SPECIFICATIONS":"全价猪饲料首建78-1.5t","INVENTORY_NAME":"科熙闪换料1号(28-1.5T袋)","DAY_OLD":20,"INITIAL_WEIGHT":15,"FRACTION_FEED_WEIGHT":25,"HEAD_NUM":"100","USER_PHONE":"50","END_WEIGHT":100,"HEAD_LLOSS":50,"HEAD_NUM_CONTRAST":50,"HEAD_LLOSS_CONTRAST":50,"DAY_OLD_CONTRAST":50,"INITIAL_WEIGHT_CONTRAST":50,"END_WEIGHT_CONTRAST":100,"FRACTION_FEED_WEIGHT_CONTRAST":50,"SPECIFICATIONS_1":"全价猪饲料科35-1.5T等4个","SPECIFICATIONS_CONTRAST":"科熙首建39-1.5T","INVENTORY_NAME_CONTRAST":"科熙首建406-1号 ","HOG_PRICE":1200,"BENEFIT_1":10000,"FEED_UNIT_PRICE":100,"FEED_UNIT_PRICE_CONTRAST":100,"BENEFIT_2":10000,"COMPANY_NAME_CONTRAST":"khkjip","BENEFIT_3":0,"BENEFIT_4":0,"BENEFIT_5":0,"BENEFIT_6":0,"BENEFIT_7":0,"USE_CASE":null,"DEMONSTRATION_PLACE":"测试商店","BREED_SITE":null,"PHOTO_URL":"2017/05/de003.jpg","CHECK_STATUS":"1","FEED_NAME_CONTRAST":"分段猪饲料","BREED_VARIETY":null,"eastHope1":"测试风险","compare1":"测试图片","compare2":"测试图片","compare3":"测试图片","eastHope2":"测试活动","eastHope3":"测试天气","FEED_ID":7553}
     */

    public String msg;
    public String status;
    public DataEntity data;

    /**
     * The fields mix ints, doubles and strings. The sample sends some values as quoted text, such
     * as HEAD_NUM "100" and CHECK_STATUS "1", and others as bare numbers.
     */
    public static class DataEntity implements Serializable {
        public int ID;
        public String DEMONSTRATION_DATE;
        public String DEMONSTRATION_END_DATE; // 结束日期,没有此项
        public String USER_NAME;
        /**
         * DISTRIBUTOR_NAME and DISTRIBUTOR_PHONE have no key in the sample response, so a parse of
         * that shape leaves them null.
         */
        public String DISTRIBUTOR_NAME;
        public String DISTRIBUTOR_PHONE;
        public String SPECIFICATIONS;
        public String INVENTORY_NAME;
        public int DAY_OLD;
        /**
         * Weights and losses are doubles, so the sample value 15 is held as 15.0.
         */
        public double INITIAL_WEIGHT;
        /**
         * HEAD_NUM stays a string while HEAD_NUM_CONTRAST is an int, so comparing the two needs a
         * conversion first.
         */
        public String HEAD_NUM;
        public String USER_PHONE;
        public double END_WEIGHT;
        public double HEAD_LLOSS;
        public int HEAD_NUM_CONTRAST;
        public double HEAD_LLOSS_CONTRAST;
        public int DAY_OLD_CONTRAST;
        public double INITIAL_WEIGHT_CONTRAST;
        public double END_WEIGHT_CONTRAST;
        public String SPECIFICATIONS_1;
        public String SPECIFICATIONS_CONTRAST;
        public double HOG_PRICE;
        public double FEED_UNIT_PRICE;
        public double FEED_UNIT_PRICE_CONTRAST;
        public int DEMONSTRATION_ID;
        /**
         * This field has no key in the sample response either, so it stays null for that shape.
         */
        public String DEMONSTRATION_DATE_START;

        /**
         * The seven BENEFIT fields are doubles; the sample gives 10000 for the first two and 0 for
         * the rest.
         */
        public double BENEFIT_1;
        public double BENEFIT_2;
        public double BENEFIT_3;
        public double BENEFIT_4;
        public double BENEFIT_5;
        public double BENEFIT_6;
        public double BENEFIT_7;
        public String COMPANY_NAME_CONTRAST;
        public String FEED_NAME_CONTRAST;
        public String DEMONSTRATION_PLACE;
        public int BREED_SITE;
        public String PHOTO_URL;
        public int CHECK_STATUS;
        public String BREED_VARIETY;
        public String eastHope1;
        public String compare1;
        public String compare2;
        public String compare3;
        public String eastHope2;
        public String eastHope3;
        public int FEED_ID;
        /**
         * isLocal has no key in the sample response and starts as false.
         */
        public boolean isLocal = false;

    }
}
