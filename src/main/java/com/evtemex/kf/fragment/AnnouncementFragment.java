/*
 * Returns knowledge type "0" to the inherited StandardFragment list; everything else about the
 * list comes from the superclass.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;

/**
 * 营销知识 - 公告列表（knowledgeType "0"），与营销知识列表只差类型
 */
@SuppressLint("NewApi")
public class AnnouncementFragment extends StandardFragment {

    @Override
    protected String getKnowledgeType() {
        return "0";
    }
}
