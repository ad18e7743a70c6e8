/*
 * Helpers for web URLs: two methods log URLs that are not https or that WindVaneSDK does not
 * trust, two rewrite particular Taobao item links into detail-page URLs, and one extracts an item
 * id. When the shared $ipChange field is set, each method forwards its call and arguments through
 * ipc$dispatch under its signature string and returns that result instead of running its own body.
 */
package com.taobao.sns.web;

import android.net.Uri;
import android.taobao.windvane.WindVaneSDK;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * Every URL goes through the https check first, but the returned flag reflects only
     * WindVaneSDK trust, so a trusted http URL is logged as not https and still returns true.
     */
    public static boolean logUntrustedUrlIfNecessary(String method, String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("logUntrustedUrlIfNecessary.(Ljava/lang/String;Ljava/lang/String;)Z",new Object[]{method, url}));
        }
        logUnHttpslIfNecessary(method, url);

        boolean trustedUrl = WindVaneSDK.isTrustedUrl(url);
        if (!trustedUrl) {
            EtaoUNWLogger.UntrustedUrl.logInvalidUrl(method, url);
        }
        return trustedUrl;
    }

    public static void logUnHttpslIfNecessary(String method, String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("logUnHttpslIfNecessary.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{method, url});
            return;
        }
        // Null or empty URLs are skipped, and the prefix test is case-sensitive.
        if(!TextUtils.isEmpty(url)&&!url.startsWith("https://")&&!url.startsWith("etao://")){
            EtaoUNWLogger.UntrustedUrl.notHtpps(method,url);
        }
    }


    public static String transformCartToDetail(String input){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((String) change.ipc$dispatch("transformCartToDetail.(Ljava/lang/String;)Ljava/lang/String;",new Object[]{input}));
        }
        if(TextUtils.isEmpty(input)){
            return "";
        }
        Uri uri=Uri.parse(input);
        String pattern = "taobao.com/i\\d+\\.htm";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(input);
        if(m.find()){
            String numberStr = m.group();
            String uprefix = "taobao.com/i";
            String usuff = ".htm";
            String ustrtemp = numberStr.replace(uprefix, "");
            String ustr = ustrtemp.replace(usuff, "");
            String newHerf = "https://h5.m.taobao.com/awp/core/detail.htm?id=" + ustr;
            if(uri.isHierarchical() && !TextUtils.isEmpty(uri.getQuery())){
                newHerf = newHerf + "&" + uri.getQuery();
            }
            return newHerf;
        }
        return "";

    }


    public static String transformTaoKeToDetail(String input){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((String) change.ipc$dispatch("transformTaoKeToDetail.(Ljava/lang/String;)Ljava/lang/String;",new Object[]{input}));
        }
        if(TextUtils.isEmpty(input)){
            return "";
        }
        Uri uri=Uri.parse(input);

        // This string is compiled as a regex and searched with find(), so it may match anywhere in
        // input. Input comes back unchanged unless it matches and carries a non-empty itemId
        // parameter.
        String pattern = "http://taoke.mdaren.taobao.com/item.htm?";
        Pattern pattern2 = Pattern.compile(pattern);
        Matcher m2 = pattern2.matcher(input);
        if(m2.find()){
            String itemId=uri.getQueryParameter("itemId");
            if(!TextUtils.isEmpty(itemId)){
                input="https://main.m.taobao.com/detail/index.html?id="+itemId;
            }
        }
        return input;

    }

    public static String getItemIdStr(String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((String) change.ipc$dispatch("getItemIdStr.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{url}));
        }
        String itemID = "";
        if (!TextUtils.isEmpty(url)) {
            Uri u = Uri.parse(url);
            itemID = u.getQueryParameter("id");
            // Query parameters are tried in the order id, item_id, itemId, and the path is parsed
            // only when all three are empty.
            if (TextUtils.isEmpty(itemID)) {
                itemID = u.getQueryParameter("item_id");
                if (TextUtils.isEmpty(itemID)) {
                    itemID = u.getQueryParameter("itemId");
                }
                if (TextUtils.isEmpty(itemID)) {
                    String[] sc = new String[]{"http://a.m.taobao.com/i", "https://a.m.taobao.com/i", "http://a.m.tmall.com/i", "https://a.m.tmall.com/i"};
                    for (String s : sc) {
                        if (url.startsWith(s)) {
                            int end = url.indexOf(".htm");
                            if (end >= 0) {
                                itemID = url.substring(s.length(), end);
                            }
                            break;
                        }
                    }
                }

            }
        }
        return itemID;
    }
}
