/*
 * Parses a list of people, each with ID, NAME and COMPANYID, plus a sortLetters value handled
 * through a getter and setter.
 */
package com.evtemex.kf.bean;

import android.text.TextUtils;

import com.evtemex.kf.util.JsonParseUtils;

import java.util.ArrayList;

public class PostPersonListBean extends BaseBean {
    public ArrayList<PostPerson> postPersonList;

    /**
     * Returns the list itself rather than the bean, or null when status is not "000".
     */
    public static ArrayList<PostPerson> ParesJson(String content) {
        PostPersonListBean bean = JsonParseUtils.json2bean(content, PostPersonListBean.class);
        if (!"000".equals(bean.status)) {
            return null;
        }
        return bean.postPersonList;
    }

    public class PostPerson {
        public String ID;
        public String NAME;
        public String COMPANYID;

        /**
         * A null or empty NAME yields "UNKNOWN", so this never returns null or empty text.
         */
        public String getName() {
            if (TextUtils.isEmpty(NAME)) {
                return "UNKNOWN";
            }
            return NAME;
        }

        private String sortLetters;

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

    }
}
