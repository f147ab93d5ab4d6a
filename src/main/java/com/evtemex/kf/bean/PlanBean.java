/*
 * Binds a paged plan list: data wraps the rows and a hasNextPage flag, and each row gives id,
 * date, plan number, audit result and amount.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

import java.util.ArrayList;

public class PlanBean extends BaseBean {

    public DataObject data;
    
    /**
     * Returns null unless the inherited status equals "000", including when status is null.
     */
    public static PlanBean ParesJson(String content) {
        PlanBean bean = JsonParseUtils.json2bean(content, PlanBean.class);
        if(!"000".equals(bean.status)){
            return null;
        }
        return bean;
    }
    
    public class DataObject {
        public ArrayList<PlanItemBean> data;
        public int hasNextPage;
    }

    public class PlanItemBean {
        public String id;
        public String createDate2;//创建日期
        public String planNumber;
        public String auditorResult;
        public String planOrderAmountReceivable;
    }
}
