/*
 * Parses a customer list response and returns its customers. Each customer has an ID, receiving
 * address, name and last visit date, plus sort letters kept only locally. ParesJson returns the
 * list only when the status equals Constant.SUCCESS, and null otherwise.
 */
package com.evtemex.kf.bean;

import android.text.TextUtils;

import com.evtemex.kf.util.JsonParseUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerListBean extends BaseBean {
    /**
	 * 客户接口返回的实体类  String->Serializable
	 */
	private static final long serialVersionUID = 8933429207170690951L;
    public ArrayList<CustomersBean> customerList ;
    
    public static ArrayList<CustomersBean> ParesJson(String data){
    	CustomerListBean result = JsonParseUtils.json2bean(data, CustomerListBean.class);
		return Constant.SUCCESS.equals(result.status)? result.customerList: null;
	}

    public class CustomersBean implements Serializable{
		
    	private static final long serialVersionUID = 4245613976000219089L;
		public String ID;
        public String RECEIVING_ADDRESS;
        public String NAME;
        public String LAST_VISIT_DATE;
        
        private String sortLetters;

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

		public String getName() {
			// A null or empty NAME yields UNKNOWN; for example, NAME "" gives UNKNOWN.
			return TextUtils.isEmpty(NAME) ? "UNKNOWN" : NAME;
		}
        
        
    }

}
