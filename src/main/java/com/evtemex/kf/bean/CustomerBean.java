/*
 * Holds one customer with ID, name, manage ID, phone and receiving address, plus local-only sort
 * letters and a selection flag. It builds a list of these from the customerList JSON array.
 * ParsingJson reads each element field by field with optString, so an absent key becomes an empty
 * string instead of failing.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.util.JsonParseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerBean extends BaseBean {
    /**
     * This is never read from JSON; callers set it through setSortLetters for ordering.
     */
    private String sortLetters;  //显示数据拼音的首字母
    public String   ID;
    public String   NAME;
    public String   CUSTOMER_MANAGE_ID;
    public String   PHONE;
    public String   RECEIVING_ADDRESS;
    /**
     * Starts false for each new customer; only setSelected changes it.
     */
    private boolean isSelected;

    public boolean isSelected() { return isSelected; }

    public void setSelected(boolean selected) { isSelected = selected; }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
    public static ArrayList<CustomerBean> ParsingJson(String data){
        JSONArray result = JsonParseUtils.getJSONArray(data, "customerList");
        ArrayList<CustomerBean> customerBeanArrayList=new ArrayList<>();
        customerBeanArrayList.clear();
        try {
            for (int i = 0; i < result.length(); i++) {
                JSONObject dataItem= result.getJSONObject(i);
                CustomerBean customerBean=new CustomerBean();
                customerBean.ID=dataItem.optString("ID");
                customerBean.CUSTOMER_MANAGE_ID=dataItem.optString("CUSTOMER_MANAGE_ID");
                customerBean.NAME=dataItem.optString("NAME");
                customerBean.PHONE=dataItem.optString("PHONE");
                customerBean.RECEIVING_ADDRESS=dataItem.optString("RECEIVING_ADDRESS");
                customerBeanArrayList.add(customerBean);
            }
        } catch (JSONException e) {
            // A malformed element discards every entry parsed so far, so callers must handle null
            // as well as an empty list from an empty array.
            customerBeanArrayList = null;
            e.printStackTrace();
        }
        return customerBeanArrayList;
    }
}
