/*
 * Builds the order string given to the Alipay SDK and adds a tinyapp bizcontext carrying the
 * mini-app id. processBizContext edits a caller-supplied order string, choosing quoted or unquoted
 * syntax from what the string already contains. buildPayInfoStr assembles a new quoted key=value
 * string from a trade number and an appenv value that includes the host package's version name.
 */
package com.alibaba.ariver.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

@SuppressWarnings("unused")
public class TradePayUtil {

    public TradePayUtil(){

    }

    /**
     * 将小程序的 bizcontext 信息写入订单串
     */
    public static String processBizContext(String biz_context, String appId) {
        // An empty appId leaves the order untouched, and so does any occurrence of tinyapp, which
        // keeps the fields from being added twice.
        if (TextUtils.isEmpty(appId)) {
            return biz_context;
        }
        if (biz_context.contains("tinyapp")) {
            return biz_context;
        }
        // An empty quoted bizcontext gets the whole JSON object placed between its quotes: with
        // appId A, bizcontext="" becomes bizcontext="{"sc":"tinyapp","tinyAppId":"A"}".
        if (biz_context.contains("bizcontext=\"\"")) {
            int index = biz_context.indexOf("bizcontext=\"\"");
            String beginStr = biz_context.substring(0, index);
            String endStr = biz_context.substring(index);
            // endStr starts at bizcontext=, so its first quote is the opening one at index 11, and
            // the insert lands at 12, between the two quotes.
            int firstQuVo = endStr.indexOf("\"");
            String insert = "{\"sc\":\"tinyapp\",\"tinyAppId\":\"" + appId + "\"}";
            StringBuilder sb = new StringBuilder(endStr);
            sb.insert(firstQuVo + 1, insert);
            endStr = sb.toString();
            endStr = beginStr + endStr;
            return endStr;
        } else if (biz_context.contains("\"&")) {
            if (biz_context.contains("bizcontext=\"{")) {
                int index = biz_context.indexOf("bizcontext=\"{");
                String beginStr = biz_context.substring(0, index);
                String endStr = biz_context.substring(index);
                // The fields go right after the opening brace and end with a comma, so the
                // existing members follow them: {"x":1} becomes {"sc":"tinyapp",
                // "tinyAppId":"A","x":1}.
                int firstLeft = endStr.indexOf("{");
                String insert = "\"sc\":\"tinyapp\", \"tinyAppId\":\"" + appId + "\",";
                StringBuilder sb = new StringBuilder(endStr);
                sb.insert(firstLeft + 1, insert);
                endStr = sb.toString();
                endStr = beginStr + endStr;
                return endStr;
            } else {
                biz_context = biz_context + "&bizcontext=\"{\"sc\":\"tinyapp\",\"tinyAppId\":\"" + appId + "\"}\"";
                return biz_context;
            }
        } else if (biz_context.contains("bizcontext={")) {
            int index = biz_context.indexOf("bizcontext={");
            String beginStr = biz_context.substring(0, index);
            String endStr = biz_context.substring(index);
            int firstLeft = endStr.indexOf("{");
            String insert = "\"sc\":\"tinyapp\", \"tinyAppId\":\"" + appId + "\",";
            StringBuilder sb = new StringBuilder(endStr);
            sb.insert(firstLeft + 1, insert);
            endStr = sb.toString();
            endStr = beginStr + endStr;
            return endStr;
        } else {
            biz_context = biz_context + "&bizcontext={\"sc\":\"tinyapp\",\"tinyAppId\":\"" + appId + "\"}";
            return biz_context;
        }
    }


    /**
     * 构建下单参数
     * @param tradeNO 交易单号
     */
    public static String buildPayInfoStr(String tradeNO, Context context, String appId, boolean isAlipay, String externTokenStr) {
        // Fields are joined with & and each value is quoted; with tradeNO T1, appId A and no
        // token, the result is
        // app_name="alipay"&appenv="appid=alipay^system=android^version=..."&trade_no="T1"&bizcontext="{"sc":"tinyapp","tinyAppId":"A"}"&biz_type="trade",
        // where the version comes from getVersionName.
        String payInfo = "app_name=\"" + (isAlipay ? "alipay" : "tb") + "\"";
        payInfo += "&";
        payInfo += "appenv=\"" + getAppEnv(context) + "\"";
        payInfo += "&";
        payInfo += "trade_no=\"" + tradeNO + "\"";

        if (!TextUtils.isEmpty(appId)) {
            payInfo = payInfo + "&";
            payInfo = payInfo + "bizcontext=\"{\"sc\":\"tinyapp\",\"tinyAppId\":\"" + appId + "\"}\"";
        }
        payInfo += "&";
        payInfo += "biz_type=\"trade\"";
        // extern_token is added only for a non-empty token; tradePay passes an empty one, so it is
        // left out on that path.
        if (!TextUtils.isEmpty(externTokenStr)) {
            payInfo += "&";
            payInfo += "extern_token=\"" + externTokenStr + "\"";
        }
        return payInfo;
    }


    /**
     * 获取APP ENV
     */
    private static String getAppEnv(Context context) {
        return "appid=alipay^system=android^version=" + getVersionName(context);
    }

    /**
     * 获取版本号
     */
    private static String getVersionName(Context context) {
        // Any failure while looking up the package info is printed and leaves the version as an
        // empty string, so the appenv value is still built.
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
