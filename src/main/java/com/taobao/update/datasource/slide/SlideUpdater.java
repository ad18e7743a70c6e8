/*
 * Turns Slide notifications into one update payload for registered listeners.
 * DefaultSlideSubscriber.onNotify receives a map of pod name to ResultDO and stores it. It passes
 * each non-null ResultDO to parsePeaExtra, which reads the main pod's peaExtra as inline JSON and
 * fetches the others' JSON from a URL. parsePeaExtra folds each "data" object whose hasUpdate is
 * true into one accumulating JSONObject. The result's text goes to every listener through
 * dispatchUpdate under source UpdateConstant.SLIDE. When nothing has an update and the subscriber
 * is not in background mode, a toast says the version is already the latest.
 */
package com.taobao.update.datasource.slide;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.slide.api.SlideSubscriber;
import com.taobao.slide.model.ResultDO;
import com.taobao.update.datasource.IUpdater;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.data.UpdateDataListener;
import com.taobao.update.datasource.logger.Log;
import com.taobao.update.datasource.logger.LoggerWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SlideUpdater implements IUpdater {
    public static transient volatile IpChange $ipChange;
    public Log log = LoggerWrapper.getLog(SlideUpdater.class, null);
    private Handler handler;
    /**
     * Replaced by each non-empty notification map, so it holds the last pods seen even when none
     * had an update.
     */
    public Map<String, ResultDO> mResultDos = new HashMap();
    /**
     * Guarded by synchronizing on the list itself; dispatchUpdate iterates a snapshot taken under
     * that lock.
     */
    private List<UpdateDataListener> mListeners = new ArrayList();

    /**
     * The background flag decides only whether the "already latest" toast is shown when nothing is
     * dispatched.
     */
    public class DefaultSlideSubscriber extends SlideSubscriber {
        private boolean background;

        public DefaultSlideSubscriber(@Nullable Handler handler, boolean background) {
            super(handler);
            this.background = background;
        }

        /**
         * Runs in three steps: reject an empty map, parse every pod into one merged response, then
         * dispatch it or toast.
         */
        @Override
        public void onNotify(Map<String, ResultDO> map) {
            // A null or empty map leaves mResultDos untouched and dispatches nothing.
            if (map == null || map.size() <= 0) {
                SlideUpdater.this.log.e("resultDOs size == 0");
                if (!this.background) {
                    SlideUpdater.this.toast("您使用的版本已是最新的了哦");
                    return;
                }
                return;
            }
            SlideUpdater.this.mResultDos = map;
            // Stays null until the first pod whose data has hasUpdate true; parsePeaExtra then
            // returns the accumulator for the next entry.
            JSONObject response = null;
            for (Map.Entry<String, ResultDO> entry : map.entrySet()) {
                SlideUpdater.this.log.e(entry.getKey() + ":" + entry.getValue());
                if (entry.getValue() != null) {
                    ResultDO value = entry.getValue();
                    // Only the main pod for UpdateDataSource.sGroup is passed as "main", which
                    // makes parsePeaExtra read its peaExtra inline. Example: with group "shop",
                    // the key "com.alibaba.mtl.mudp.shop.main" is read inline and
                    // "com.alibaba.mtl.mudp.shop.dynamic" goes the download route.
                    if (entry.getKey().equals(PodNameGetter.create(UpdateDataSource.sGroup).getPodName("main"))) {
                        response = SlideUpdater.this.parsePeaExtra(value, response, "main");
                    } else {
                        response = SlideUpdater.this.parsePeaExtra(value, response, entry.getKey());
                    }
                }
            }
            // Null means no pod carried data with hasUpdate true, including when every peaExtra
            // was empty or every download failed.
            if (response == null) {
                if (!this.background) {
                    SlideUpdater.this.toast("您使用的版本已是最新的了哦");
                    return;
                }
                return;
            }
            SlideUpdater.this.log.e("dispatch slide response:" + response.toJSONString());
            // Listeners are called on the same thread that delivered the notification.
            SlideUpdater.this.dispatchUpdate(UpdateConstant.SLIDE, this.background, response.toJSONString());
        }
    }

    public Map<String, ResultDO> getmResultDos() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mResultDos : (Map) ipChange.ipc$dispatch("getmResultDos.()Ljava/util/Map;", new Object[]{this});
    }

    public SlideUpdater(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.handler : (Handler) ipChange.ipc$dispatch("getHandler.()Landroid/os/Handler;", new Object[]{this});
    }

    /**
     * Notifies listeners in registration order with a null second argument. Taking a copy under
     * the lock lets a listener register or unregister during its callback without disturbing this
     * loop.
     */
    @Override
    public void dispatchUpdate(String source, boolean background, String data, String... args) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("dispatchUpdate.(Ljava/lang/String;ZLjava/lang/String;[Ljava/lang/String;)V", new Object[]{this, source, new Boolean(background), data, args});
            return;
        }
        ArrayList copy;
        synchronized (this.mListeners) {
            copy = new ArrayList(this.mListeners);
        }
        Iterator it = copy.iterator();
        while (it.hasNext()) {
            ((UpdateDataListener) it.next()).onUpdate(source, null, background, data, args);
        }
    }

    /**
     * No duplicate check is made, so a listener added twice is notified twice per dispatch.
     */
    @Override
    public void registerDataListener(UpdateDataListener updateDataListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            synchronized (this.mListeners) {
                this.mListeners.add(updateDataListener);
            }
            return;
        }
        ipChange.ipc$dispatch("registerDataListener.(Lcom/taobao/update/datasource/data/UpdateDataListener;)V", new Object[]{this, updateDataListener});
    }

    /**
     * Removes one matching registration, the first in the list; a listener never added is ignored.
     */
    @Override
    public void unRegisterDataListener(UpdateDataListener updateDataListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            synchronized (this.mListeners) {
                this.mListeners.remove(updateDataListener);
            }
            return;
        }
        ipChange.ipc$dispatch("unRegisterDataListener.(Lcom/taobao/update/datasource/data/UpdateDataListener;)V", new Object[]{this, updateDataListener});
    }

    @Override
    public String from() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? UpdateConstant.SLIDE : (String) ipChange.ipc$dispatch("from.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Returns the accumulator: merged unchanged when this pod has no usable update, otherwise
     * merged with this pod's "data" object added. Only IOException from the download is caught
     * here; other exceptions thrown while parsing reach the caller.
     */
    public JSONObject parsePeaExtra(ResultDO resultDO, JSONObject merged, String podName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (JSONObject) ipChange.ipc$dispatch("parsePeaExtra.(Lcom/taobao/slide/model/ResultDO;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, resultDO, merged, podName});
        }
        if (TextUtils.isEmpty(resultDO.peaExtra)) {
            this.log.e("peaExtra == null");
            return merged;
        }
        JSONObject extra = null;
        try {
            JSONObject parseObject = JSONObject.parseObject(resultDO.peaExtra);
            // Any podName other than the literal "main" takes the URL route, so a non-main pod
            // without a non-empty "url" contributes nothing.
            if (!podName.equals("main")) {
                // Non-main pods carry only a link to the actual payload
                if (parseObject.containsKey("url")) {
                    String string = parseObject.getString("url");
                    if (!TextUtils.isEmpty(string)) {
                        extra = JSONObject.parseObject(downloadAndRead(string));
                    }
                }
            } else {
                extra = parseObject;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (extra != null && extra.containsKey("data")) {
            JSONObject data = extra.getJSONObject("data");
            // A pod counts only if its "data" object exists and has hasUpdate set to true.
            if (data != null && data.containsKey("hasUpdate") && data.getBoolean("hasUpdate")) {
                if (merged == null) {
                    // The first qualifying pod's "data" object becomes the accumulator itself, and
                    // later pods are merged into it in place.
                    merged = extra.getJSONObject("data");
                } else {
                    mergeJson(merged, extra.getJSONObject("data"));
                }
                this.log.e("merge slide response:" + merged.toJSONString());
            } else {
                this.log.e("no update slide response:" + data);
            }
        }
        return merged;
    }

    /**
     * Copies only the values that are JSON objects, overwriting same-named keys in target; scalar
     * values are dropped. Example: target {"hasUpdate":true,"main":{...}} and source
     * {"hasUpdate":true,"dynamic":{...}} give target
     * {"hasUpdate":true,"main":{...},"dynamic":{...}}.
     */
    private void mergeJson(JSONObject target, JSONObject source) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("mergeJson.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, target, source});
            return;
        }
        for (String key : source.keySet()) {
            Object value = source.get(key);
            if (value != null && (value instanceof JSONObject)) {
                target.put(key, (Object) ((JSONObject) value));
            }
        }
    }

    /**
     * Issues a GET with a 3000 ms connect timeout and an 8000 ms read timeout. The body is decoded
     * with the platform default charset, and the finally block closes the stream and disconnects
     * even when reading throws.
     */
    private String downloadAndRead(String url) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("downloadAndRead.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url});
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setConnectTimeout(3000);
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setReadTimeout(8000);
        InputStream inputStream = null;
        try {
            inputStream = httpURLConnection.getInputStream();
            return new String(readInputStream(inputStream));
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            httpURLConnection.disconnect();
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, so an empty stream yields an empty array.
     * The input stream is left open for the caller to close.
     */
    public static byte[] readInputStream(InputStream inputStream) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (byte[]) ipChange.ipc$dispatch("readInputStream.(Ljava/io/InputStream;)[B", new Object[]{inputStream});
        }
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
            } else {
                byteArrayOutputStream.close();
                return byteArrayOutputStream.toByteArray();
            }
        }
    }

    /**
     * Posting to the main looper lets this run from any thread. The toast uses the application
     * object held by UpdateDataSource.getInstance().
     */
    public void toast(String message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (runChange == null || !(runChange instanceof IpChange)) {
                        Toast.makeText(UpdateDataSource.getInstance().getApplication(), message, Toast.LENGTH_LONG).show();
                    } else {
                        runChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("toast.(Ljava/lang/String;)V", new Object[]{this, message});
        }
    }
}
