/*
 * Holds one customer trial feedback record in two groups. The first is the trial itself: photo,
 * date, place, breed, head count, initial weight, feed, price and staged feed weight. The second
 * holds the same measures for a competing market product, for comparison.
 */
package com.evtemex.kf.bean;

import java.io.Serializable;

public class CustomerEmpirical extends BaseBean {

    public CustomerEmpiricalInfo data;

    public class CustomerEmpiricalInfo implements Serializable {

        // 1饲料体验老客户跟踪反馈表
        public String DEMONSTRATION_PHOTO;
        public String DEMONSTRATION_DATE;
        public String DEMONSTRATION_PLACE;
        public String BREED_VARIETY;
        public String HEAD_NUM;
        /**
         * All measures, including weights, counts and prices, are kept as strings, so callers must
         * parse them before doing arithmetic.
         */
        public String INITIAL_WEIGHT;
        public String SPECIFICATIONS;
        public String FEED_ID;
        public String INVENTORY_NAME;
        public String BREED_TYPE;     //猪苗名称--饲料品类
        public String BREED_TYPE_NAME;//猪苗名称--饲料品类
        public String SPECIFICATIONS_1;
        public String DAY_OLD;                 //猪苗日龄
        public String FEED_UNIT_PRICE;         //饲料单价
        public String FRACTION_FEED_WEIGHT;    //分段饲喂量

        // 2市场对比
        public String COMPANY_NAME_CONTRAST; //公司名称
        public String SPECIFICATIONS_CONTRAST; //规格/规模
        public String INITIAL_WEIGHT_CONTRAST; //入场体重（kg）
        public String FEED_NAME_CONTRAST; // 饲料种类
        public String HEAD_NUM_CONTRAST; // 猪苗数量 头
        public String DAY_OLD_CONTRAST; //猪苗日龄 日
        public String FEED_UNIT_PRICE_CONTRAST; //饲料单价 元
        public String FRACTION_FEED_WEIGHT_CONTRAST; //分段饲喂量 斤
    }
}
