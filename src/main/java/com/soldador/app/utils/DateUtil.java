package com.soldador.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the pickers and bills.
 */
public class DateUtil {

    /**
     * The date written in the given pattern, e.g. getTime(date, "yyyy.MM") gives "2019.03".
     */
    public static String getTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Compares two "yyyy-MM-dd" dates (a time after the day is ignored): 1 when the first is
     * earlier, -1 when the first is later (an end before its start), 0 when they are the same day
     * or either cannot be read (an unset date is no wrong order).
     */
    public static int compareDate2(String date1, String date2) {
        if (date1 == null || date2 == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date dt1 = format.parse(date1);
            Date dt2 = format.parse(date2);
            if (dt1.getTime() < dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() > dt2.getTime()) {
                return -1;
            }
            return 0;
        } catch (ParseException e) {
            return 0;
        }
    }
}
