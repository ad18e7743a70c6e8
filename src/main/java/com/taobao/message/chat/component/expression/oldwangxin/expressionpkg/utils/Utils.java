/*
 * Static helpers that format sizes, show toasts and read image metadata from strings. The metadata
 * parsers look only at query parameters of network URLs and return fixed defaults such as "",
 * "jpg", 0 or "0" on empty, missing or malformed input rather than throwing.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;

import java.sql.Timestamp;

public class Utils {

    /**
     * Divides bytes by 1024 twice and picks precision by magnitude. Below 1 MB it uses two
     * decimals. From 1 to 100 MB it uses one or zero decimals when isShowDecimal is true and two
     * otherwise. From 100 MB up it uses none. For example, 20.1588 MB gives "20 MB" or "20.16 MB".
     * String.format uses the default locale, so the separator may be a comma.
     */
    public static String formatFileSizeM(long size, boolean isShowDecimal) {
        float num_m = size / 1024f / 1024; //0.004   0.03  1.8  20.1588  512
        String ret;
        if (num_m < 1) {
            ret = String.format("%.2f", num_m);
        } else if (num_m < 10) {
            if (isShowDecimal){
                ret = String.format("%.1f", num_m);
            } else {
                ret = String.format("%.2f", num_m);
            }
        } else if(num_m < 100){
            if (isShowDecimal){
                ret = String.format("%.0f", num_m);
            } else {
                ret = String.format("%.2f", num_m);
            }
        } else {
            ret = String.format("%.0f", num_m);
        }

        return ret + " MB";
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * For network URLs the result is the fileId query parameter cut at its last period, so
     * fileId=abc.gif yields abc, and a value with no period yields an empty string. Other
     * non-empty strings are hashed with MD5Util.
     */
    public static String safeGetMd5(String url) {
        String md5;
        if (TextUtils.isEmpty(url)) {
            md5 = "";
        } else if (URLUtil.isNetworkUrl(url))

        {
            Uri fileUri = Uri.parse(url);
            md5 = fileUri.getQueryParameter("fileId");
            if (TextUtils.isEmpty(md5)) {
                md5 = "";
            } else {
                int periodIdx = md5.lastIndexOf(".");
                if (periodIdx == -1) {
                    md5 = "";
                } else {
                    md5 = md5.substring(0, periodIdx);
                }
            }
        } else {
            md5 = MD5Util.getInstance().getMD5String(url);
        }

        return md5;
    }

    /**
     * Returns the suffix query parameter of a network URL, falling back to jpg for empty,
     * non-network or parameter-less input.
     */
    public static String safeGetSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "jpg";
        }
        if (URLUtil.isNetworkUrl(url)) {
            Uri fileUri = Uri.parse(url);
            String suffix = fileUri.getQueryParameter("suffix");
            if (TextUtils.isEmpty(suffix)) {
                return "jpg";
            }
            return suffix;
        }
        return "jpg";
    }

    /**
     * Parses the width query parameter of a network URL. Missing, non-network or non-integer
     * values such as width=abc all give 0.
     */
    public static int safeGetWidth(String url) {
        int result = 0;
        if (TextUtils.isEmpty(url)) {
            return result;
        } else {
            if (URLUtil.isNetworkUrl(url)) {
                Uri fileUri = Uri.parse(url);
                String width = fileUri.getQueryParameter("width");
                if (TextUtils.isEmpty(width)) {
                    return result;
                }

                try {
                    result = Integer.valueOf(width).intValue();
                } catch (Exception e) {
                    result = 0;
                }
            }

            return result;
        }
    }

    /**
     * Mirror of safeGetWidth for the height parameter.
     */
    public static int safeGetHeight(String url) {
        int result = 0;
        if (TextUtils.isEmpty(url)) {
            return result;
        } else {
            if (URLUtil.isNetworkUrl(url)) {
                Uri fileUri = Uri.parse(url);
                String height = fileUri.getQueryParameter("height");
                if (TextUtils.isEmpty(height)) {
                    return result;
                }

                try {
                    result = Integer.valueOf(height).intValue();
                } catch (Exception e) {
                    result = 0;
                }
            }

            return result;
        }
    }

    /**
     * Despite the parameter name, this expects JDBC timestamp text in the form yyyy-[m]m-[d]d
     * hh:mm:ss[.f...]. It returns the epoch milliseconds, read in the default time zone, as a
     * string, and returns "0" for unparsable input.
     */
    public static String safeGetGmtCreate(String url)  {
        if (TextUtils.isEmpty(url)) {
            return "0";
        } else {
            try {
                Timestamp ts = Timestamp.valueOf(url);
                return ts.getTime() + "";
            } catch (Exception e) {
                return "0";
            }
        }
    }
    /**
     * True when the expression_enable_roam config equals TBStyle, the same literal passed to
     * getDefaultConfig as its default argument.
     */
    public static boolean isTB(){
        return "TBStyle".equals(Env.getDefaultConfig("expression_enable_roam","TBStyle"));
    }
}
