/*
 * getSelling maps each character through convert and joins the results, so the output is always as
 * long as the input. convert passes ASCII straight through, encodes anything else in GB2312, and
 * searches BOUNDS for the range holding a two-byte code.
 */
package com.evtemex.kf.util;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into pinyin initials for sorting and searching, e.g. "张三" -> "zs".
 * Each common Chinese character (GB2312 level 1, which is ordered by pinyin) becomes the lower
 * case first letter of its pinyin; every other character is kept as it is.
 */
public class CharacterParser {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /** GB2312 code of the first character of each initial, in pinyin order; the last is the end. */
    private static final int[] BOUNDS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * There are 23 letters, with no i, u or v. That is one fewer than BOUNDS, so BOUNDS[i + 1] in
     * the loop never runs past the end.
     */
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

    private static CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            buffer.append(convert(chs.charAt(i)));
        }
        return buffer.toString();
    }

    private char convert(char ch) {
        // ASCII keeps its case, so "Ab1" stays "Ab1".
        if (ch < 0x80) {
            return ch;
        }
        byte[] bytes = String.valueOf(ch).getBytes(GB2312);
        // String.getBytes puts a one-byte replacement in place of a character GB2312 cannot
        // encode, so that character, like any other result that is not two bytes long, is returned
        // unchanged.
        if (bytes.length != 2) {
            return ch;
        }
        // & 0xff undoes Java's signed bytes, so the bytes -80 and -95 become 0xB0 and 0xA1 and
        // combine to 0xB0A1.
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        for (int i = 0; i < LETTERS.length; i++) {
            // The ranges are half-open, so a code equal to BOUNDS[1] gives 'b'. A code below the
            // first entry, or at or past the last one, falls through and keeps its character.
            if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                return LETTERS[i];
            }
        }
        return ch;
    }
}
