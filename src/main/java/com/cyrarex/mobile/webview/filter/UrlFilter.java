/*
 * Decides whether a URL is intercepted: processUrl asks the subclass's filtrate first, then each
 * added IUrlOverrider in insertion order, and stops at the first that returns true. Subclasses set
 * loginFilted and filtedUrl. getRedirectUrl then pulls the redirect target out of filtedUrl,
 * decodes it and forces its sid parameter to the given value. notifyParent forwards messages to
 * the Handler when one is set.
 */
package com.cyrarex.mobile.webview.filter;

import android.os.Handler;
import android.os.Message;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * url 过滤 1，使用handler通信 2，使用IUrlOverrider解析url 3，捕获url里面的错误和回调信息
 */
public abstract class UrlFilter {

    /**
     * While false, getRedirectUrl returns null.
     */
    protected boolean loginFilted;

    protected  Handler handler;

    protected  String filtedUrl;

    public UrlFilter(Handler handler) {
        this.handler =handler;
    }

    public void setHandler(Handler handler){
        this.handler =handler;
    }

    /**
     * 检查URL
     *
     * @param url
     * @return
     */
    public boolean processUrl(String url) {
        if (filtrate(url)) {
            return true;
        } else if (mUrlOverriders != null) {
            for (int i = 0; i < mUrlOverriders.size(); i++) {
                if (mUrlOverriders.get(i).processUrl(url)) {
                    return true;
                }
            }
        }

        return false;
    }

    protected abstract boolean filtrate(String url);

    // 增加URLOverrider
    private ArrayList<IUrlOverrider> mUrlOverriders;

    public void addUrlOverrider(IUrlOverrider urlOverrider){
        if(mUrlOverriders == null){
            mUrlOverriders = new ArrayList<IUrlOverrider>();
        }
        mUrlOverriders.add(urlOverrider);
    }

    /**
     * 通知父窗口的异步消息
     * @param msg
     */
    public void notifyParent(Message msg){
        if(handler != null){
            handler.sendMessage(msg);
        }
    }

    public  String getRedirectUrl(String sid)
    {

        if(!loginFilted)
         return null;

        String url = "";
        String newurl = "";
        if (filtedUrl != null) {
            int templ = getNextUrl(filtedUrl);
            // Requires at least two characters after the tag.
            if (templ != -1 && templ + 1 < filtedUrl.length()) {
                newurl = filtedUrl.substring(templ);

                // Keeps only up to the first "&", so a target's own query must be percent-encoded
                // to survive.
                int qlen = newurl.indexOf("&");
                if (qlen != -1)
                    newurl = newurl.substring(0, qlen);
                try {
                    newurl = URLDecoder.decode(newurl, "UTF-8");
                } catch (Exception ue) {
                    newurl = "";
                }
            }
            if (newurl.length() > 0)
                url = changeUrlSid(newurl, sid);
        }

        return url;
    }

    /**
     * Tags are tried in a fixed order, and the first tag found wins even if another tag appears
     * earlier in the URL. Returns the index just past "=".
     */
    public int getNextUrl(String url) {
        String[] tag = { "TPL_redirect_url=", "tpl_redirect_url=", "redirectURL=", "redirect_url=" };
        int len = tag.length;
        int i;
        int id;

        if (url == null || url.length() == 0)
            return -1;

        for (i = 0; i < len; i++) {
            id = url.indexOf(tag[i]);
            if (id != -1) {
                return id + tag[i].length();
            }
        }

        return -1;

    }

    public String getFiltedUrl() {
        return filtedUrl;
    }

    /**
     * A null url yields "". With no sid parameter, "&sid=" or "?sid=" is appended. Otherwise each
     * value is replaced, so "p?sid=a&x=1" becomes "p?sid=S&x=1".
     */
    private static final String changeUrlSid(String url, String sid) {
        if (url == null)
            url = "";
        else {

            int sidL = indexOfSid(url, 0);
            if (sidL == -1) {
                if (url.indexOf("?") != -1)
                    url = url + "&sid=" + sid;
                else
                    url = url + "?sid=" + sid;
            } else {
                // 不断替换
                while (sidL != -1) {
                    String sidQ = url.substring(0, sidL);
                    String sidH = url.substring(sidL);
                    int first = sidH.indexOf("&");

                    if (first != -1) {
                        // 替换中间sid
                        url = sidQ + "sid=" + sid + sidH.substring(first);
                    } else {
                        url = sidQ + "sid=" + sid;
                    }
                    // Resumes after the inserted "sid=" so the same parameter is not matched
                    // again.
                    sidL = indexOfSid(url, sidL + "sid=".length());

                }
            }
        }

        return url;
    }

    /**
     * Skips matches like "usid=" whose previous character is not '?' or '&'. A match at index 0 is
     * returned as is.
     */
    private static int indexOfSid(String url, int from) {
        int idx = url.indexOf("sid=", from);
        while (idx > 0 && url.charAt(idx - 1) != '?' && url.charAt(idx - 1) != '&') {
            idx = url.indexOf("sid=", idx + 1);
        }
        return idx;
    }

}
