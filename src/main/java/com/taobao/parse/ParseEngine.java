/*
 * Routes a URI string to an action by its scheme: schemes starting with http, or the etao scheme,
 * go to the jump handler or else to the page router, and event-scheme URIs are sent by host to the
 * close, tbshare, imgshare or longshare handler. The share callbacks live on one shared singleton,
 * so they must be set before parse is called to take effect. A host whose callback is missing is
 * silently ignored.
 */
package com.taobao.parse;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.EtaoComponentManager;
import com.taobao.sns.utils.UriUtils;

/**
 * uri解析引擎
 */
public class ParseEngine {

    /**
     * When null, jump URLs go to the component manager's page router instead.
     */
    private JumpCallback jumpCallback;

    private TBShareCallback tbShareCallback;

    private ImgShareCallback imgShareCallback;

    /**
     * Scheme and host names that parse compares against; HTTP is tested as a prefix, so https
     * schemes match too.
     */
    public static class Constant {
        public static final String HTTP = "http";
        public static final String ETAO = "etao";
        public static final String EVENT = "event";
        public static final String CLOSE = "close";
        public static final String TBSHARE = "tbshare";
        public static final String IMGSHARE = "imgshare";
        public static final String LONGSHARE = "longshare";
    }

    public static class ShareParamKey {
        public static final String TEMPLATE = "template";
        public static final String IMG = "img";
        public static final String PICURL = "picurl";
        public static final String BGURL = "bgurl";
        public static final String TP_URL = "url";
        public static final String TITLE = "title";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
    }

    /**
     * Passed to each parse call rather than stored, so a close only reaches the caller that
     * supplied it.
     */
    public interface CloseCallback{
        void invoke(ParseEngine.Event event, Bundle bundle);
    }

    public enum Event {
        JUMP,
        TBSHARE,
        IMGSHARE,
        LONGSHARE,
        CLOSE
    }

    /**
     * Created eagerly, so callbacks set on it apply to every later parse call from any caller.
     */
    private static ParseEngine sInstance = new ParseEngine();

    public static ParseEngine getInstance() {
        return sInstance;
    }

    private ParseEngine() {

    }

    public void setTbShareCallback(TBShareCallback tbShareCallback) {
        this.tbShareCallback = tbShareCallback;
    }

    public void setImgShareCallback(ImgShareCallback imgShareCallback) {
        this.imgShareCallback = imgShareCallback;
    }

    public void parse(String url) {
        parse(url, null);
    }

    public void parse(String url, CloseCallback callback) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        // Strings without a scheme carry no routing information and are dropped without any
        // callback.
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        // Checked before the event branch, so http or etao URIs never reach event handling.
        if (scheme.startsWith(Constant.HTTP) || scheme.equals(Constant.ETAO)) {
            if(jumpCallback != null){
                jumpCallback.invoke(Event.JUMP, url);
            }else{
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
            }
        } else if (UriUtils.isMatchSchema(uri, Constant.EVENT)) {
            if (UriUtils.isMatchHost(uri, Constant.CLOSE)) {
                invokeClose(callback);
            } else if (UriUtils.isMatchHost(uri, Constant.TBSHARE)) {
                if (tbShareCallback != null) {
                    tbShareCallback.invoke(UriUtils.paramsToBundle(uri));
                }
            } else if (UriUtils.isMatchHost(uri, Constant.IMGSHARE)) {
                if (imgShareCallback != null) {
                    imgShareCallback.invoke(uri);
                }
            }else if (UriUtils.isMatchHost(uri, Constant.LONGSHARE)) {
                if (tbShareCallback != null) {
                    tbShareCallback.invoke(UriUtils.paramsToBundle(uri));
                }
            }
        }
    }

    /**
     * Sends the CLOSE event with an empty Bundle; nothing happens if the caller passed no
     * callback.
     */
    private void invokeClose(CloseCallback callback) {
        if (callback != null) {
            callback.invoke(Event.CLOSE, new Bundle());
        }
    }

    public interface TBShareCallback {
        void invoke(Bundle bundle);
    }

    public interface JumpCallback {
        void invoke(ParseEngine.Event event, String url);
    }


    public interface ImgShareCallback {
        void invoke(Uri uri);
    }

}
