/*
 * Holds a response with one breeding detail record. It gives breed type, head count, consumption
 * and unit price as doubles, the unit and material company, and text on promotion, advantage and
 * inferiority.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

public class BreedDetailBean extends BaseBean {

    /**
     * status : 000
     * msg : success
     */

    public String status;
    public String msg;
    public DataEntity data;

    /**
     * The nested entity itself extends BaseBean, so a single record can be passed on wherever a
     * BaseBean is expected.
     */
    public static class DataEntity extends BaseBean {
		public int ID;
        public int BREED_TYPE_ID;
        public int BREED_NUM;
        public double CONSUMPTION;
        public double UNIT_PRICE;
        public String UNIT_NAME;
        public int MATERIALS_COMPANY_ID;
        public String BREED_TYPE_NAME;
   
        public String BREED_TYPE_NUMBER;
        public String IN_USE_BRAND;
        public String MATERIALS_COMPANY;
        public int IS_PROVE;
        public String PROMOTION;
        public String INFERIORITY;
        public String ADVANTAGE;
        public String MATERIAL_NAME;
        public int BREED_SOURCE_TYPE;
        public int BREED_SOURCE_ID;
        public String MATERIALS_COMPANY_NAME;
    }
}
