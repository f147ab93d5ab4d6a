/*
 * Turns names into one-letter keys with sortLetter and orders those keys with compareLetters,
 * which PinyinComparatorInfo reuses.
 */
package com.evtemex.kf.util;

import com.evtemex.kf.bean.MeetingListBean;

import java.util.Comparator;

/**
 * Orders customers by their sort letter A-Z, with "#" (names not starting with a letter) last.
 */
public class PinyinComparator implements Comparator<MeetingListBean.MettingCustomer> {

    @Override
    public int compare(MeetingListBean.MettingCustomer o1, MeetingListBean.MettingCustomer o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    /**
     * The sort letter of a name: the first letter of its pinyin in upper case, or "#"
     */
    public static String sortLetter(String name) {
        String pinyin = CharacterParser.getInstance().getSelling(name);
        String letter = pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        // Anything outside A-Z at the start, such as a digit or a symbol, becomes "#".
        return letter.matches("[A-Z]") ? letter : "#";
    }

    public static int compareLetters(String l1, String l2) {
        // Checked first so two "#" keys compare equal rather than each claiming to sort last; for
        // example ("#", "B") gives 1 and ("A", "C") gives a negative number.
        if (l1.equals(l2)) {
            return 0;
        }
        if ("#".equals(l1)) {
            return 1;
        }
        if ("#".equals(l2)) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
