/*
 * Delegates to PinyinComparator.compareLetters so SortModelInfo lists sort exactly like customer
 * lists.
 */
package com.evtemex.kf.util;

import com.evtemex.kf.bean.category.SortModelInfo;

import java.util.Comparator;

/**
 * Orders visit entries by their sort letter A-Z, with "#" last.
 */
public class PinyinComparatorInfo implements Comparator<SortModelInfo> {

    @Override
    public int compare(SortModelInfo o1, SortModelInfo o2) {
        return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
