package com.soldador.app.utils;

import java.util.regex.Pattern;

/**
 * Checks of what users type.
 */
public class Validator {

    /**
     * A resident identity card number: 15 digits (first generation) or 17 digits and a check
     * character, a digit or X.
     */
    private static final Pattern ID_CARD = Pattern.compile("(^\\d{15}$)|(^\\d{17}([0-9]|X|x)$)");

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True for a 15-digit number, or an 18-character one whose last character is the check code
     * (ISO 7064 MOD 11-2) of the first 17 digits.
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        if (idCard.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == Character.toUpperCase(idCard.charAt(17));
    }
}
