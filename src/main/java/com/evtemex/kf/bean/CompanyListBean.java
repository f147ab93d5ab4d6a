/*
 * Holds a response listing competitor factories, each with an ID and a factory name. The list
 * arrives under competitorList rather than data.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

public class CompanyListBean extends BaseBean {

    /**
     * status : 000
     * msg : success
     * competitorList : [{"FACTORY_NAME":"大红猪饲料","ID":46},{"FACTORY_NAME":"大黑猪饲料","ID":47},{"FACTORY_NAME":"公猪饲料","ID":48},{"FACTORY_NAME":"金公鸡饲料","ID":49},{"FACTORY_NAME":"母鸡饲料","ID":50},{"FACTORY_NAME":"普通料","ID":51},{"FACTORY_NAME":"鹌鹑料","ID":52},{"FACTORY_NAME":"山鸡饲料","ID":53},{"FACTORY_NAME":"鸭料","ID":54},{"FACTORY_NAME":"猪料砖","ID":55}]
     */

    public String status;
    public String msg;
    public List<CompetitorListEntity> competitorList;

    public static class CompetitorListEntity {
        /**
         * FACTORY_NAME : 大红猪饲料
         * ID : 46
         */

        public String FACTORY_NAME;
        /**
         * IDs are ints, and the sample shows consecutive values starting at 46.
         */
        public int ID;
    }
}
