/*
 * Holds one page of customer demonstration entries nested under page. Each entry has IDs, display
 * dates, customer and check names and a user type, and can also carry a locally added customer.
 */
package com.evtemex.kf.bean;

import java.util.List;

public class CustomerEmpiricall extends BaseBean {

    public CustomerEmpiricallInfo page;

    public class CustomerEmpiricallInfo {

        public String totalPageNum;

        public List<CustomerEmpiricallDetail> data;

        public class CustomerEmpiricallDetail {

            public long _id;

            public String ID;

            public String DEMONSTRATION_DATE_SHOW;

            public String DEMONSTRATION_START_DATE_SHOW;
            
            public String CUSTOMER_NAME;

            public String CHECK_NAME;

            public String DEMONSTRATION_USER_ID;
            public String BASE_USER_ID;
            public String DEMONSTRATION_USER_TYPE;
            public NewAddCustomerBean addCustomerBean;
            /**
             * Starts false for each new entry unless it is set after creation.
             */
            public boolean isLocal = false;

        }

    }
}
