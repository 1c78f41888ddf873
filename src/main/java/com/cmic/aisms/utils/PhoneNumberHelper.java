package com.cmic.aisms.utils;

import android.annotation.SuppressLint;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneNumberHelper extends PhoneNumberUtils {
    /**
     * 标准化手机号（电话号码泛型）
     *
     * @param phoneNumber The number to be normalized.
     * @return The formatted number, if it could be formatted; the original number otherwise.
     */
    @SuppressLint("Override")
    public static String normalizeNumber(String phoneNumber,String countryISO,String validCountryIso) {
        int len = phoneNumber.length();
        for (int i = 0; i < len; i++) {
            char c = phoneNumber.charAt(i);
            if (!isDialable(c)) {
                return phoneNumber;
            }
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();

        // countryISO is used only when it looks like a calling code with '+' and at least one
        // digit.
        if (countryISO != null && countryISO.length() >=2 && countryISO.charAt(0) == '+'){
            try {
                Phonenumber.PhoneNumber countryNumberObject = util.parse(countryISO, "ZZ");
                String regionName = util.getRegionCodeForNumber(countryNumberObject);
                if (!TextUtils.isEmpty(regionName)){
                    String digitsF = normalizeDigits(phoneNumber);
                    // Index -1 (code absent) or 0 (number starts with the code, e.g. "+86" against
                    // "8613800000000") switches to the parsed region; a match later in the number
                    // keeps validCountryIso.
                    int index = digitsF.indexOf(countryISO.substring(1));
                    if (index <= 0){validCountryIso = regionName;}
                }
            } catch (NumberParseException e) {
            }
        }

        String e164 = formatOriginal(phoneNumber,validCountryIso);
        return e164 == null ? phoneNumber : e164;
    }


    /**
     * 仅仅格式化，不做其它处理
     * @param phoneNumber 手机号
     * @return the number in its original format, or null if it could not be parsed
     */
    @SuppressLint("Override")
    public static String formatOriginal(String phoneNumber, String regionISO) {
        String originalNumber = null;
        // Codes starting with '#' or '*' are returned untouched; other input yields null when it
        // cannot be parsed.
        if (phoneNumber.startsWith("#") || phoneNumber.startsWith("*")) {
            return phoneNumber;
        } else {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            try {
                Phonenumber.PhoneNumber phone =  util.parseAndKeepRawInput(phoneNumber, regionISO);
                originalNumber = util.formatInOriginalFormat(phone, regionISO);
            } catch (NumberParseException numberParseException) {
                return originalNumber;
            }
        }
        return originalNumber;
    }


    /**
     * 标准化手机号（E.164 numbering plan）
     *
     * @param phoneNumber The number to be normalized.
     * @return The normalized number, if it could be normalized; null otherwise.
     */
    @SuppressLint("Override")
    public static String toE164(String phoneNumber, String regionISO) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        String e164Number = null;
        try {
            Phonenumber.PhoneNumber phone =  util.parse(phoneNumber, regionISO);
            if (util.isValidNumber(phone)) {
                e164Number = util.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164);
            }
        } catch (NumberParseException numberParseException) {
            return e164Number;
        }
        return e164Number;
    }

    /**
     * Normalize a phone number by removing the characters other than digits. If
     * the given number has keypad letters, the letters will be converted to
     * digits first.
     *
     * @param number The number to be normalized.
     * @return the normalized number.
     */
    @SuppressLint("Override")
    public static String normalizeDigits(String number) {
        StringBuilder normalizedDigits = new StringBuilder();
        int len = number.length();
        for (int i = 0; i < len; i++) {
            char c = number.charAt(i);
            // Character.digit() supports ASCII and Unicode digits (fullwidth, Arabic-Indic, etc.)
            int digit = Character.digit(c, 10);
            if (digit != -1) {
                normalizedDigits.append(digit);
            } else if (i == 0 && c == '+') {
                normalizedDigits.append(c);
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                // Any letter restarts on the keypad-converted string and discards partial output,
                // e.g. "1-800-FLOWERS" gives "18003569377".
                return normalizeDigits(convertKeypadLettersToDigits(number));
            }
        }
        return normalizedDigits.toString();
    }





}
