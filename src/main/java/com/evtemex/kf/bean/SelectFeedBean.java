/*
 * Binds a paged feed list: page holds currentPage, totalPageNum, hasNextPage and the rows. Each
 * row has a price, name, specifications value and ID, and prints as its ID and name.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

public class SelectFeedBean extends BaseBean {

    /**
     * msg : 获取商品成功。
     * status : 000
     * page : {"currentPage":1,"data":[{"QUOTEPRICE":0,"INVENTORY_NAME":"花西子（测试不显示）12.5","SPECIFICATIONS":1111,"ID":142549},{"QUOTEPRICE":0,"INVENTORY_NAME":"阿多尼司第三方","SPECIFICATIONS":1111,"ID":1425},{"QUOTEPRICE":0,"INVENTORY_NAME":"阿多尼科蚕2号（螺丝刀）","SPECIFICATIONS":1111,"ID":2255}],"totalPageNum":41,"hasNextPage":1}
     */

    public String msg;
    public String status;
    /**
     * currentPage : 1
     * data : [{"QUOTEPRICE":0,"INVENTORY_NAME":"花西子（测试不显示）12.5","SPECIFICATIONS":1111,"ID":142549},{"QUOTEPRICE":0,"INVENTORY_NAME":"阿多尼司第三方","SPECIFICATIONS":1111,"ID":1425},{"QUOTEPRICE":0,"INVENTORY_NAME":"阿多尼科蚕2号（螺丝刀）","SPECIFICATIONS":1111,"ID":2255}]
     * totalPageNum : 41
     * hasNextPage : 1
     */

    public PageEntity page;


    public static class PageEntity {
        public int currentPage;
        public int totalPageNum;
        public int hasNextPage;
        /**
         * QUOTEPRICE : 0
         * INVENTORY_NAME : 花西子（测试不显示）12.5
         * SPECIFICATIONS : 1111
         * ID : 142549
         */

        public List<DataEntity> data;

        public static class DataEntity {
            /**
             * QUOTEPRICE is a double, so prices with decimals parse; the sample sends 0 for every
             * row.
             */
            public double QUOTEPRICE;
            public String INVENTORY_NAME;
            public int SPECIFICATIONS;
            public int ID;

            /**
             * Builds the text by concatenation: ID 1425 with name X gives
             * "ID:1425,INVENTORY_NAME:X", and a null name prints as "null".
             */
            @Override
            public String toString() {
                return "ID:" + ID +",INVENTORY_NAME:"+INVENTORY_NAME;
            }

        }
    }
}
