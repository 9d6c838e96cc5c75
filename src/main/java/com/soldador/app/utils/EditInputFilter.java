package com.soldador.app.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额输入过滤：只允许数字和一个小数点，并限制小数位数和最大值
 */

public class EditInputFilter  implements InputFilter {
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    private static final String POINTER = ".";
    private static final String ZERO = "0";
    private int POINTER_LENGTH = 1;
    Pattern mPattern ;
    public EditInputFilter(int point_length) {
        POINTER_LENGTH =point_length;
        mPattern= Pattern.compile("([0-9]|\\" + POINTER + ")*");
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        // Deletions arrive as an empty source and are let through.
        if (TextUtils.isEmpty(sourceText)){
            return "";
        }
        Matcher matcher =mPattern.matcher(source);
        if(destText.contains(POINTER)) { // 已经存在小数点的情况下，只能输入数字或小数点
            if (!matcher.matches()) {
                return "";
            } else {
                if (sourceText.contains(POINTER)) { // 只能输入一个小数点
                    return "";
                }
                // 验证小数点精度，保证小数点后最大POINTER_LENGTH位
                int index = destText.indexOf(POINTER);
                // Digits after the point at the edit end, e.g. 2 places and dest "12.34" typed at
                // the end: 5 - 2 = 3 > 2, refused.
                int len = dend - index;
                if (len > POINTER_LENGTH) {
                    // Returning the replaced range keeps dest unchanged, refusing the edit.
                    return dest.subSequence(dstart, dend);
                }
            }
        } else { // 没有小数点的情况下，只能输入小数点和数字，但首位不能输入小数点和0
            if (!matcher.matches()) {
                return "";
            } else {
                if ((POINTER.equals(source)) && TextUtils.isEmpty(destText)) { // 第一个字符不能为小数点
                    // A leading point becomes "0.".
                    return ZERO + POINTER;
                }
                if (ZERO.equals(source) && TextUtils.isEmpty(destText)) { // 第一个字符不能为0
                    return "";
                }
            }
        }
        // The text as it will read once source replaces dest between dstart and dend.
        String resultText = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        Double double1;
        try {
            double1 = Double.parseDouble(resultText);
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        // Values above Integer.MAX_VALUE, 2147483647, are refused.
        if (double1 > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        return sourceText;
    }
}
