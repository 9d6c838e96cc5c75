package com.soldador.app.utils;

/**
 * Checks a bank card number. The answer is a message the callers compare against and show, or
 * "true" when the number passes.
 */
public class CardIdUtil {

    /**
     * Length 16 to 19, digits only, and the Luhn check digit (the last one) right.
     */
    public static String luhmCheck(String bankNo) {
        if (bankNo.length() < 16 || bankNo.length() > 19) {
            return "银行卡号长度必须在16到19之间";
        }
        if (!bankNo.matches("\\d+")) {
            return "银行卡必须全部为数字";
        }
        int sum = 0;
        boolean doubled = false;
        // From the last digit leftwards, every second digit is doubled and 9 taken off above 9.
        for (int i = bankNo.length() - 1; i >= 0; i--) {
            int digit = bankNo.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        if (sum % 10 != 0) {
            return "银行卡不符合规则";
        }
        return "true";
    }
}
