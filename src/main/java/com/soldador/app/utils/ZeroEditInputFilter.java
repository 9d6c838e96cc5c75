package com.soldador.app.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只允许数字和一个小数点，限制小数位数。Unlike EditInputFilter a price may start
 * with 0 (0.5), but a 0 in front of other digits (05, 00) is refused; a point typed first becomes
 * "0.".
 */
public class ZeroEditInputFilter implements InputFilter {
    private static final double MAX_VALUE = Integer.MAX_VALUE;
    private Pattern mPattern;

    public ZeroEditInputFilter(int point_length) {
        mPattern = Pattern.compile("(0|[1-9][0-9]*)(\\.[0-9]{0," + point_length + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence input = source.subSequence(start, end);
        String result = dest.subSequence(0, dstart).toString() + input + dest.subSequence(dend, dest.length());
        // Deletions and an emptied box always pass.
        if (input.length() == 0 || result.isEmpty()) {
            return null;
        }
        // Text set in one go (setText of a stored price, a paste) is kept when it is a number, so
        // that a price read back with more decimals, e.g. "12.5000", is not blanked.
        if (input.length() > 1) {
            return isNumber(result) ? null : "";
        }
        if (dstart == 0 && ".".equals(input.toString())) {
            return mPattern.matcher("0" + result).matches() ? "0." : "";
        }
        if (!mPattern.matcher(result).matches()) {
            return "";
        }
        if (Double.parseDouble(result) > MAX_VALUE) {
            return "";
        }
        // null keeps the input as typed.
        return null;
    }

    private static boolean isNumber(String text) {
        try {
            return Double.parseDouble(text) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
