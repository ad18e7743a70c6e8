/*
 * Captures network responses for two hosts and keeps them in memory for the debug views.
 * injectInterceptor registers an interceptor that, for requests carrying an x-pv header, copies
 * every response body chunk into a buffer while still forwarding each event to the next callback.
 * On finish it stores the query string plus the body under a key made of the time and the API
 * path. putData writes the two static collections: requestKeyList holds keys newest first for list
 * display, and mtopContent maps each key to its text, which getData returns indented by
 * formatString.
 */
package com.taobao.sns.app.uc.debug.netcatch;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class MtopRequestUtil {
    public static transient volatile IpChange $ipChange;

    /**
     * Placed between query and response only for the staging host.
     */
    public static final String SPE = "========================\n";
    /**
     * Both collections are synchronized or concurrent, so putData can run on network threads while
     * the UI reads; entries are never removed in this class.
     */
    private static Vector<String> requestKeyList = new Vector<String>();
    private static ConcurrentHashMap<String, String> mtopContent = new ConcurrentHashMap<String, String>();

    public static void putData(String key, String value) {
        IpChange $change = $ipChange;
        if ($change instanceof IpChange) {
            $change.ipc$dispatch("putData.(Ljava/lang/String;Ljava/lang/String;)V",
                    new Object[]{key, value});
            return;
        }

        // Inserting at index 0 keeps the newest key first. A repeated key adds a second list entry
        // while its map value is replaced by the latest one; keys carry the time only to the
        // second, so two calls to the same API in one second share a key.
        requestKeyList.add(0, key);
        mtopContent.put(key, value);
    }

    public static int getDataLength() {
        IpChange $change = $ipChange;
        if ($change instanceof IpChange) {
            return ((Number) $change.ipc$dispatch("getDataLength.()I",
                    new Object[]{})).intValue();
        }

        return requestKeyList.size();
    }

    public static List<String> getKeyList() {
        IpChange $change = $ipChange;
        if ($change instanceof IpChange) {
            return (List<String>) $change.ipc$dispatch("getKeyList.()Ljava/util/List;",
                    new Object[]{});
        }

        // Returns the live Vector, not a copy, so later putData calls show through it.
        return requestKeyList;
    }

    public static String getData(String key) {
        IpChange $change = $ipChange;
        if ($change instanceof IpChange) {
            return (String) $change.ipc$dispatch("getData.(Ljava/lang/String;)Ljava/lang/String;",
                    new Object[]{key});
        }
        // A key with no stored value makes requireNonNull throw NullPointerException.
        return formatString(Objects.requireNonNull(mtopContent.get(key)));
    }

    /**
     * Indents JSON-like text with tabs by bracket depth: each [ or { goes on its own line and
     * opens a deeper level, each comma ends a line, and each } or ] closes a level on a new line;
     * characters inside quoted strings get the same treatment. For {a:1,b:[2]} the result is
     * \n{\n\ta:1,\n\tb:\n\t[\n\t\t2\n\t]\n}.
     */
    private static String formatString(String key) {
        IpChange $change = $ipChange;
        if ($change instanceof IpChange) {
            return (String) $change.ipc$dispatch("formatString.(Ljava/lang/String;)Ljava/lang/String;",
                    new Object[]{key});
        }
        StringBuilder sb = new StringBuilder();
        String blank = "";
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            switch (c) {
                case '[':
                case '{':
                    sb.append("\n" + blank + c + "\n");
                    blank += "\t";
                    sb.append(blank);
                    break;
                case ',':
                    sb.append(c + "\n" + blank);
                    break;
                case '}':
                case ']':
                    // Removing one tab steps back a level; at depth zero there is no tab, so blank
                    // stays empty on an unbalanced closer.
                    blank = blank.replaceFirst("\t", "");
                    sb.append("\n" + blank + c);
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    public static void injectInterceptor() {
        IpChange $change = $ipChange;
        if ($change instanceof IpChange) {
            $change.ipc$dispatch("injectInterceptor.()V",
                    new Object[]{});
            return;
        }

        InterceptorManager.addInterceptor(new Interceptor() {
            @Override
            public Future intercept(Chain chain) {
                final Request request = chain.request();
                final Map<String, String> headers = request.getHeaders();
                // Requests without an x-pv header never get a buffer, so nothing is recorded for
                // them.
                final boolean isMtopRequest = headers.containsKey("x-pv");
                // Each request gets its own Callback, so bos is per request; every method forwards
                // to chain.callback() so the caller still receives the code, the data and the
                // finish event.
                return chain.proceed(request, new Callback() {

                    public ByteArrayOutputStream bos = null;

                    @Override
                    public void onResponseCode(int code, Map<String, List<String>> map) {
                        if (isMtopRequest) {
                            // The buffer is created when the response code arrives; if that never
                            // happens, bos stays null and onFinish records nothing.
                            bos = new ByteArrayOutputStream();
                        }

                        chain.callback().onResponseCode(code, map);
                    }

                    @Override
                    public void onDataReceiveSize(int index, int size, ByteArray byteArray) {
                        if (bos != null) {
                            // Only the first getDataLength bytes of the chunk's buffer are copied.
                            bos.write(byteArray.getBuffer(), 0, byteArray.getDataLength());
                        }

                        chain.callback().onDataReceiveSize(index, size, byteArray);
                    }

                    @Override
                    public void onFinish(DefaultFinishEvent defaultFinishEvent) {
                        String urlString = chain.request().getUrlString();
                        // 记录api.mall.example的请求
                        if (isMtopRequest && bos != null && urlString.contains("api.mall.example")) {
                            String _response = new String(new String(bos.toByteArray()));
                            String query = "";
                            try {
                                // getQuery returns null when the URL has no query string; that case
                                // and a parse failure both leave "".
                                query = Objects.toString(new URI(urlString).getQuery(), "");
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                            Log.d("mtopget", _response);
                            int start = urlString.indexOf("api.mall.example") + "api.mall.example".length();
                            int end = urlString.indexOf("?");
                            if (end < 0) {
                                end = urlString.length();
                            }
                            String api = urlString.substring(start, end);
                            // A new SimpleDateFormat per response means no instance is shared
                            // between network threads; it formats in the default time zone.
                            SimpleDateFormat dayFormat = new SimpleDateFormat();
                            dayFormat.applyPattern("HH:mm:ss");
                            String key = "[" + dayFormat.format(new Date()) + "]\n" + "mtop." + api;
                            // Empty bodies are skipped; the stored value is the raw query string
                            // followed directly by the body, with no separator.
                            if (!TextUtils.isEmpty(_response)) {
                                String _request = query;
                                MtopRequestUtil.putData(key, _request + _response);
                            }
                        }
                        // A URL containing api.mall.example is recorded only by the block above;
                        // this block records the staging host.
                        if (isMtopRequest && bos != null && urlString.contains("api-staging.mall.example")) {
                            String _response = new String(new String(bos.toByteArray()));
                            String query = "";
                            try {
                                query = Objects.toString(new URI(urlString).getQuery(), "");
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                            Log.d("mtopget", _response);
                            // Unlike the block above, the key uses the full URL path with no mtop.
                            // prefix, and SPE separates the query from the body.
                            String api = Uri.parse(urlString).getPath();
                            SimpleDateFormat dayFormat = new SimpleDateFormat();
                            dayFormat.applyPattern("HH:mm:ss");
                            String key = "[" + dayFormat.format(new Date()) + "]\n" + api;
                            if (!TextUtils.isEmpty(_response)) {
                                String _request = query;
                                MtopRequestUtil.putData(key, _request + SPE + _response);
                            }
                        }
                        // Forwarded last for every request, whether or not anything was stored.
                        chain.callback().onFinish(defaultFinishEvent);
                    }
                });
            }
        });
    }
}
