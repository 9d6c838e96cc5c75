package com.soldador.app.utils;

import java.util.regex.Pattern;

/**
 * Mainland mobile numbers: 11 digits starting with 1 and a second digit 3 to 9.
 */
public class PhoneNumUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Masks the middle four digits of a mobile number for display: 13812345678 gives
     * 138****5678. Anything that is no mobile number is returned as it is.
     */
    public static String replacMobile(String mobile) {
        if (!isMobile(mobile)) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
