/*
 * Formats and tests strings for display: second counts, masked ID numbers, MD5 hex digests, CJK
 * detection and blank checks. makeAgreementSpannable builds text in which each occurrence of two
 * fixed bracketed titles becomes a clickable span. A click opens WebView_Activity with a page
 * address and that title as extras. No state is kept between calls.
 */
package com.elvovio.sccd.user.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.ui.web.WebView_Activity;
import com.elvovio.sccd.user.widget.TouchableSpan;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {


    /**
     * 格式化秒数
     */
    public static String formatSeconds(int ms) {
        // Integer division truncates, so 5999 gives 5, which %2d pads to " 5" before the seconds
        // suffix.
        int sec = ms / 1000;
        return String.format("%2d秒", sec);
    }


    /**
     * 中间用****替换
     */
    public static String maskIdNumber(String idcard) {
        // Masks only a run of 18 consecutive digits and keeps its first and last four, so
        // "123456789012345678" becomes "1234****5678". An ID that ends in a letter has only 17
        // digits in a row and is returned unchanged.
        return idcard.replaceAll("(\\d{4})\\d{10}(\\d{4})", "$1****$2");
    }

    /**
     * Hashes in the same way as EncodeUtils.md5: default-charset bytes, 32 lowercase hex
     * characters, and "" for empty input or a missing MD5 provider.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");

            byte[] digest = instance.digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);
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


    public static boolean containsChinese(String s) {
        if (null == s) {
            return false;
        }
        // Tests UTF-16 units one by one and stops at the first match; characters outside the basic
        // plane never match.
        for (char c : s.toCharArray()) {
            if (isChineseChar(c)) {
                return true;// 有一个中文字符就返回
            }
        }
        return false;
    }

    private static boolean isChineseChar(char c) {
        // Both bounds are inclusive, and CJK punctuation and full-width letters fall outside the
        // range.
        return c >= 0x4E00 && c <= 0x9FA5;// 根据字节码判断
    }


    public static boolean isEmptyOrBlank(String content) {
        if (content == null) {
            return true;
        }
        // trim strips every leading and trailing character at or below U+0020, so a string of
        // spaces, tabs or newlines counts as blank.
        String tempContent = content.trim();
        if (tempContent.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * 创建SpannableString   设置触发事件
     */
    public static SpannableString makeAgreementSpannable(String text, final Context context) {

        SpannableString ss = new SpannableString(text);
        int end = 0;
        int start;

        // Each search starts at the end of the previous match, so every occurrence gets its own
        // span, and the loop ends once indexOf returns -1.
        while (true) {
            start = text.indexOf("《用户认证协议》", end);
            if (start > -1) {
                end = start + "《用户认证协议》".length();
                ss.setSpan(new TouchableSpan(context.getResources().getColor(R.color.mainColor),
                                context.getResources().getColor(R.color.mainColor),
                                context.getResources().getColor(R.color.white),
                                context.getResources().getColor(R.color.white)) {

                            @Override
                            public void onSpanClick(View widget) {
                                // The handler keeps context, which must be able to start an
                                // activity; the url extra picks the page and the title extra names
                                // it.
                                Intent intent = new Intent(context, WebView_Activity.class);
                                intent.putExtra("url", "http://app.portal.example//agreement/social_agreement.html");
                                intent.putExtra("title", "《用户认证协议》");
                                context.startActivity(intent);
                            }
                        },
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }


        // end is reset so that the second title is searched from the start of the text, whatever
        // the first loop reached.
        end = 0;
        while (true) {
            start = text.indexOf("《用户隐私政策》", end);
            if (start > -1) {
                end = start + "《用户隐私政策》".length();
                ss.setSpan(new TouchableSpan(context.getResources().getColor(R.color.mainColor),
                                context.getResources().getColor(R.color.mainColor),
                                context.getResources().getColor(R.color.white),
                                context.getResources().getColor(R.color.white)) {

                            @Override
                            public void onSpanClick(View widget) {
                                Intent intent = new Intent(context, WebView_Activity.class);
                                intent.putExtra("url", "http://app.portal.example//agreement/ysxy.html");
                                intent.putExtra("title", "《用户隐私政策》");

                                context.startActivity(intent);
                            }
                        },
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        return ss;
    }

}
