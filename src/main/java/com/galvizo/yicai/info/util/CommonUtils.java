/*
 * Stateless helpers for the app's version name, reformatting a date string between two patterns,
 * and a basic mainland mobile number check.
 */
package com.galvizo.yicai.info.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CommonUtils {

    /**
     * Reads versionName from PackageManager for this app's own package; if the lookup fails, the
     * error is logged and an empty string is returned.
     */
    public static String getVersionName(Context context) {
        String vername = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            vername = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return vername;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(String srcDate, String inputFormat, String outputFormat) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
            Date date = sdf.parse(srcDate);
            if (date != null) {
                sdf = new SimpleDateFormat(outputFormat);
                srcDate = sdf.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When parsing fails, the exception is logged and the untouched input string is returned,
        // so callers can't tell success from failure by type.
        return srcDate;
    }

    /**
     * Accepts a number, with an optional leading "+86", when eleven characters remain and the
     * first is '1'; the other characters are not checked for digits.
     */
    public static boolean isValidPhone(String phone) {
        boolean isPhone = false;
        if (!TextUtils.isEmpty(phone)) {
            // The trim happens both before and after stripping the prefix, so " +86 1xxxxxxxxxx "
            // reduces to an eleven-character string and passes.
            phone = phone.trim();
            if (phone.startsWith("+86")) {
                phone = phone.substring(3);
                phone = phone.trim();
            }
            isPhone = phone.length() == 11 && phone.charAt(0) == '1';
        }
        return isPhone;
    }
}
