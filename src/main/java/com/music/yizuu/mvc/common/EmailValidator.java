package com.music.yizuu.mvc.common;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input rules of the email sign-in screens: an address of the form name@domain.tld, and a
 * password of 8-16 characters mixing letters with digits or symbols.
 */
public class EmailValidator {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isValid(String email) {
        return isValidEmail(email);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password) || password.length() < 8 || password.length() > 16) {
            return false;
        }
        boolean letter = false, other = false;
        for (int i = 0; i < password.length(); i++) {
            if (Character.isLetter(password.charAt(i))) {
                letter = true;
            } else {
                other = true;
            }
        }
        return letter && other;
    }
}
