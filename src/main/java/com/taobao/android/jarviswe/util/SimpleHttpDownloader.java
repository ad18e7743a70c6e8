/*
 * Downloads a URL synchronously through DegradableNetwork and wraps the body bytes in a Result.
 * The result records an error message and a charset taken from the Content-Type header. It returns
 * null when there is no context, the URL is empty, or the request throws. A status other than 200
 * gives a Result with no data and an error message.
 */
package com.taobao.android.jarviswe.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

public class SimpleHttpDownloader {
    public static transient volatile IpChange $ipChange;

    private static final String LOG_TAG = "SimpleHttpDownloader";
    private final Context mContext;

    /**
     * Holds the body bytes, an error message that is "" on success, and the charset to decode the
     * bytes with. The two-argument constructor keeps the default charset "UTF-8".
     */
    public static class Result {
        public static transient volatile IpChange $ipChange;
        public String charset = "UTF-8";
        public byte[] data;
        public String msg;

        public Result() {
        }

        public Result(byte[] response, String error) {
            this.data = response;
            this.msg = error;
        }

        public Result(byte[] data, String msg, String charset) {
            this.data = data;
            this.msg = msg;
            this.charset = charset;
        }
    }

    public SimpleHttpDownloader(Context context) {
        this.mContext = context;
    }

    /**
     * Blocks the calling thread until the response arrives.
     */
    public Result downloadFile(String urlStr) {
        String charset;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Context context = this.mContext;
            if (context == null || TextUtils.isEmpty(urlStr)) {
                return null;
            }
            try {
                Response response = new DegradableNetwork(context).syncSend(new RequestImpl(urlStr), null);
                int statusCode = response.getStatusCode();
                if (statusCode != 200) {
                    // Any status other than 200 gives data null and a message such as "network
                    // error code 404".
                    return new Result(null, "network error code " + statusCode);
                }
                Map<String, List<String>> headers = response.getConnHeadFields();
                if (headers == null) {
                    charset = "UTF-8";
                } else {
                    String headerCharset = "UTF-8";
                    // Only the first Content-Type value is used. Without "charset=" in it, or
                    // without headers at all, the charset stays "UTF-8".
                    List<String> contentTypeList = headers.get("Content-Type");
                    if (contentTypeList != null && contentTypeList.size() > 0) {
                        String contentType = contentTypeList.get(0);
                        if (contentType.contains("charset=")) {
                            // Everything after "charset=" is taken and trimmed, so "text/html;
                            // charset=gbk" gives "gbk".
                            headerCharset = contentType.substring(contentType.indexOf("charset=") + "charset=".length()).trim();
                        }
                    }
                    charset = headerCharset;
                }
                return new Result(response.getBytedata(), "", charset);
            } catch (Exception e) {
                // The exception is logged only as a fixed message with the URL. The caller cannot
                // tell this null apart from the null returned for missing input.
                Log.e(LOG_TAG, "fail to request with the url" + urlStr);
                return null;
            }
        } else {
            return (Result) ipChange.ipc$dispatch("downloadFile.(Ljava/lang/String;)Lcom/taobao/android/jarviswe/util/SimpleHttpDownloader$Result;", new Object[]{this, urlStr});
        }
    }
}
