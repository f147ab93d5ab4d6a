/*
 * Binds the customer type list: status, msg and customerTypeList. Each entry gives a breeding
 * scale, payment method, ID, feed type and type number, and prints as its scale and payment method
 * joined by ">".
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

public class SelectTypeBean extends BaseBean {
    /**
     * status : 000
     * msg : 获取客户种类成功
     * customerTypeList : [{"CUSTOMER_TYPE_NUMBER":131,"BREEDING_SCALE":"体重组","PAYMENT_METHOD":"拜拜","ID":35,"FEED_TYPE":"教要"},{"CUSTOMER_TYPE_NUMBER":2,"BREEDING_SCALE":"头数组","PAYMENT_METHOD":"现金","ID":3,"FEED_TYPE":"商品猪饲料"},{"CUSTOMER_TYPE_NUMBER":9,"BREEDING_SCALE":"体重组","PAYMENT_METHOD":"支票","ID":12,"FEED_TYPE":"乳猪饲料"},{"CUSTOMER_TYPE_NUMBER":2,"BREEDING_SCALE":"体重组","PAYMENT_METHOD":"现金","ID":13,"FEED_TYPE":"乳猪饲料"},{"CUSTOMER_TYPE_NUMBER":3,"BREEDING_SCALE":"体重组","PAYMENT_METHOD":"现金","ID":14,"FEED_TYPE":"种猪饲料"},{"CUSTOMER_TYPE_NUMBER":4,"BREEDING_SCALE":"体重组","PAYMENT_METHOD":"现金","ID":15,"FEED_TYPE":"商品猪饲料"},{"CUSTOMER_TYPE_NUMBER":5,"BREEDING_SCALE":"体重组","PAYMENT_METHOD":"现金","ID":16,"FEED_TYPE":"仔猪饲料"},{"CUSTOMER_TYPE_NUMBER":6,"BREEDING_SCALE":"体重组","PAYMENT_METHOD":"支票","ID":17,"FEED_TYPE":"伴侣动物食品"},{"CUSTOMER_TYPE_NUMBER":8,"BREEDING_SCALE":"体重组","PAYMENT_METHOD":"支票","ID":18,"FEED_TYPE":"伴侣动物食品"}]
     */

    public String status;
    public String msg;
    /**
     * BREEDING_SCALE : 体重组
     * PAYMENT_METHOD : 拜拜
     * ID : 35
     * FEED_TYPE : 教要
     * CUSTOMER_TYPE_NUMBER : 131
     */

    public List<CustomerTypeListEntity> customerTypeList;


    public static class CustomerTypeListEntity {
        public String BREEDING_SCALE;
        public String PAYMENT_METHOD;
        public int ID;
        public String FEED_TYPE;
        /**
         * CUSTOMER_TYPE_NUMBER is a String although the sample sends bare numbers such as 131.
         * Values repeat: 2 is used by both ID 3 and ID 13.
         */
        public String CUSTOMER_TYPE_NUMBER;

        /**
         * For the sample entry with ID 3 this gives "头数组>现金"; a null field prints as "null".
         */
        @Override
        public String toString() {
            return BREEDING_SCALE + ">" + PAYMENT_METHOD;
        }
    }

}
