/*
 * Holds customer map locations: a list of entries and one separate entry. Each entry has name,
 * sales, breed info, address, coordinates as strings, customer type, phone and nc_pk.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

public class CustMapLcationBean extends BaseBean  {

    private static final long serialVersionUID = 1L;
    public String totalPageNum ;
    public List<CustMapLcationDeailBean> data;
    /**
     * detaildata holds one entry apart from the list in data.
     */
    public CustMapLcationDeailBean detaildata;

    public static class CustMapLcationDeailBean{
        public String name;
        public String saleNumber;
        public String id;
        public String breedNum;
        public String breedTypeName;
        public String address;
        public String longitude;
        public String latitude;
        public String custtype;
        public String phone;
        public String nc_pk;
    }
}
