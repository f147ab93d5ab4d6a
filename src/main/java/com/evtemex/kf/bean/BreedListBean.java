/*
 * Holds a paged breed list with paging counts and entries of breed type name, ID and head count.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

import java.util.List;

public class BreedListBean extends BaseBean {
    public int totalCount;
    /**
     * This is stored as an int rather than a boolean, so callers compare it with a number.
     */
    public int hasNextPage;
    public int totalPageNum;
    /**
     * status : 000
     * msg : success
     * breedList : [{"BREED_NUM":80,"ID":1,"BREED_TYPE_NAME":"肉牛二阶段"},{"BREED_NUM":6000,"ID":10,"BREED_TYPE_NAME":"其他"}]
     */

    public String status;
    public String msg;
    public List<BreedListEntity> breedList;

    public static class BreedListEntity extends BaseBean{
        public int BREED_NUM;
        public int ID;
        public String BREED_TYPE_NAME;
    }
}
