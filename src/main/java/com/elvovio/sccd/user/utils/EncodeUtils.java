/*
 * Percent-encodes strings for URLs, hashes text to hex MD5, throttles repeated clicks and converts
 * pixels to scaled units, all as static helpers. Encoding enters through encode, which scans the
 * input with escapeString. Only when some code point needs escaping does it hand the rest of the
 * string to appendEscaped, which writes into an okio Buffer. The one piece of shared mutable state
 * is the last accepted click time used by isFastClick.
 */
package com.elvovio.sccd.user.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import okio.Buffer;

public class EncodeUtils {

    /**
     * Time in milliseconds of the last click isFastClick accepted; it starts at 0, so the first
     * call is never treated as fast.
     */
    private static long lastClickTime;

    /**
     * Uppercase digits, so escapes come out as %2B or %C3%A9, never in lowercase.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static boolean isPercentEncoded(String encoded, int pos, int limit) {
        // True only when a '%' and two hex digits all fit before limit; for example "%2f" at pos 0
        // of "%2fa" passes, while a trailing "%4" fails the bounds test.
        return pos + 2 < limit && encoded.charAt(pos) == '%' &&
                hexCharToInt(encoded.charAt(pos + 1)) != -1 &&
                hexCharToInt(encoded.charAt(pos + 2)) != -1;
    }

    /**
     * Returns s[pos, limit) with escapes applied; it uses the same tests as appendEscaped, so
     * input that needs no change comes back as a plain substring without building a buffer.
     */
    private static String escapeString(String s, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean asciiOnly) {
        int codePoint;
        for (int i = pos; i < limit; i += Character.charCount(codePoint)) {
            codePoint = s.codePointAt(i);
            // Any of these forces the slow path: a control character, DEL, non-ASCII in asciiOnly
            // mode, a member of encodeSet, a bare '%' (or, in strict mode, a malformed one), or
            // '+' when plus means space.
            if (codePoint < 32 ||
                    codePoint == 127 ||
                    codePoint >= 128 && asciiOnly ||
                    encodeSet.indexOf(codePoint) != -1 ||
                    codePoint == '%' && (!alreadyEncoded || strict && !isPercentEncoded(s, i, limit)) ||
                    codePoint == '+' && plusIsSpace) {

                // Slow path! At least one character needs to be encoded.
                Buffer out = new Buffer();
                // The prefix before i already passed every test, so it is copied as is and only
                // the remainder is processed.
                out.writeUtf8(s, pos, i);
                appendEscaped(out, s, i, limit, encodeSet, alreadyEncoded, strict, plusIsSpace, asciiOnly);
                return out.readUtf8();
            }
        }

        // Fast path! No characters in the input need to be encoded.
        return s.substring(pos, limit);
    }


    /**
     * Writes s[pos, limit) to out one code point at a time; stepping by Character.charCount keeps
     * surrogate pairs together, so a supplementary character is encoded as one UTF-8 sequence.
     */
    private static void appendEscaped(Buffer out, String s, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean asciiOnly) {
        Buffer encodedCharBuffer = null;
        int codePoint;
        for (int i = pos; i < limit; i += Character.charCount(codePoint)) {
            codePoint = s.codePointAt(i);
            // Already encoded input has tab, newline, form feed and carriage return dropped;
            // without alreadyEncoded these reach the control-character branch and become %09, %0A,
            // %0C and %0D.
            if (alreadyEncoded &&
                    (codePoint == '\t' || codePoint == '\n' || codePoint == '\f' || codePoint == '\r')) {
                // Skip this character.
                Log.d(EncodeUtils.class.getName(), "codePoint:" + codePoint);
            } else if (codePoint == '+' && plusIsSpace) {
                // Keep '+' when already encoded, otherwise encode it as '%2B'.
                out.writeUtf8(alreadyEncoded ? "+" : "%2B");
            } else if (codePoint < 32 ||
                    codePoint == 127 ||
                    codePoint >= 128 && asciiOnly ||
                    encodeSet.indexOf(codePoint) != -1 ||
                    codePoint == '%' &&
                            (!alreadyEncoded || strict && !isPercentEncoded(s, i, limit))) {
                // Percent encode this character.
                if (encodedCharBuffer == null) {
                    // Created on first use and reused; it is drained after each code point, so it
                    // is empty before the next write.
                    encodedCharBuffer = new Buffer();
                }
                // The code point is written as UTF-8 and each byte is emitted as %XX; for example
                // U+00E9 gives bytes C3 A9, so "%C3%A9".
                encodedCharBuffer.writeUtf8CodePoint(codePoint);
                while (!encodedCharBuffer.exhausted()) {
                    int b = 0;
                    try {
                        // Masking with 0xff turns the signed byte into 0..255 before it is split
                        // into high and low nibbles.
                        b = encodedCharBuffer.readByte() & 0xff;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    out.writeByte('%');
                    out.writeByte(HEX_DIGITS[(b >> 4) & 0xf]);
                    out.writeByte(HEX_DIGITS[b & 0xf]);
                }
            } else {
                // This character doesn't need encoding. Just copy it over.
                out.writeUtf8CodePoint(codePoint);
            }
        }
    }

    /**
     * Always treats '+' as a space and escapes all non-ASCII; "a+b" becomes "a%2Bb" unless
     * alreadyEncoded, in which case '+' is kept. value must not be null.
     */
    public static String encode(String value, String encodeSet, boolean alreadyEncoded, boolean strict) {
        return escapeString(value, 0, value.length(), encodeSet, alreadyEncoded, strict, true, true);
    }

    /**
     * Hashes the bytes of string in the platform default charset and returns 32 lowercase hex
     * characters; null or empty input, or a missing MD5 provider, gives "".
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string))
            return "";
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");

            byte[] digest = instance.digest(string.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);
                // toHexString drops the leading zero, so 0x0A would give "a"; the padding keeps
                // every byte at two characters.
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true for a call less than 1000 ms after the last accepted one without moving that
     * time, so calls at t, t+600 and t+1100 give false, true, false.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * True for null as well as for a list with no elements.
     */
    public static <T> boolean isListEmpty(List<T> list) {
        if (list != null && list.size() != 0) {
            return false;
        }
        return true;
    }

    /**
     * Divides by the scaled font density and adds 0.5 before truncating, which rounds positive
     * values to nearest; 31 px at density 2.0 gives 15.5 + 0.5, so 16.
     */
    public static int pxToSp(Context context, float pxVal) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxVal / fontScale + 0.5f);
    }

    /**
     * Returns the value of the hex digit {@code c}, or -1 if {@code c} is not a hex digit.
     */
    private static int hexCharToInt(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        return -1;
    }
}
