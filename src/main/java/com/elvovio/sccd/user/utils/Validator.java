package com.elvovio.sccd.user.utils;

/**
 * Input checks. A null value is never valid.
 */
public class Validator {

    /**
     * ID card number: 17 digits, then a digit or X.
     */
    public static boolean isValidIdCard(String idCard) {
        return idCard != null && idCard.matches("\\d{17}[0-9X]");
    }

    /**
     * Password: 6 to 20 letters, digits or symbols, no spaces.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[\\x21-\\x7E]{6,20}");
    }

    /**
     * Mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * SMS code: 4 to 6 digits.
     */
    public static boolean isVerifyCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }
}
