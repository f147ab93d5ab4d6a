/*
 * Converts text to numbers and numbers to display strings; every formatter uses US symbols, so
 * output has a '.' decimal point and ',' grouping whatever the device locale.
 */
package com.evtemex.kf.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number parsing and display formats. Text that is not a number parses to 0.
 */
public class MathUtil {

    private static final DecimalFormatSymbols SYMBOLS = new DecimalFormatSymbols(Locale.US);

    public static double stringToDouble(String str) {
        try {
            // trim lets " 3.5 " parse; null text fails at trim and, like text Double.parseDouble
            // rejects, falls into the catch and yields 0.
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int stringToInt(String str) {
        try {
            // Decimal text such as "3.5" and values beyond the int range both throw here and give
            // 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Exactly two decimals, e.g. 3.14159 -> "3.14", 2 -> "2.00". */
    public static String keep2decimal(double value) {
        return new DecimalFormat("0.00", SYMBOLS).format(value);
    }

    /** Exactly five decimals. */
    public static String keep5decimal(double value) {
        return new DecimalFormat("0.00000", SYMBOLS).format(value);
    }

    /** At most two decimals, trailing zeros dropped: 255.0 -> "255", 12.345 -> "12.35". */
    public static String keepMost2Decimal(double value) {
        return new DecimalFormat("0.##", SYMBOLS).format(value);
    }

    /** Two digits at least: 3 -> "03", 12 -> "12". */
    public static String intForTwoSize(int value) {
        // Only 0 to 9 get a leading zero; negative values stay as they are, so -3 gives "-3".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /** Thousands separators and two decimals: 1234.5 -> "1,234.50". */
    public static String priceWithDivider(double value) {
        return new DecimalFormat("#,##0.00", SYMBOLS).format(value);
    }

    /** As priceWithDivider for numeric text; other text is returned unchanged, null as "". */
    public static String priceWithDividerStr(String value) {
        // value is trimmed for the check and the parse, but non-numeric text is handed back
        // untrimmed; " 12 " gives "12.00".
        if (!isNumeric(value == null ? null : value.trim())) {
            return value == null ? "" : value;
        }
        return priceWithDivider(Double.parseDouble(value.trim()));
    }

    /** Plain decimal notation only: "12", "-3.5"; "", "1e5", "4.9E-324" are not numeric. */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }
}
