/*
 * Keeps one process-wide registry of live interaction instances, keyed by room id, plus settings
 * shared by all of them: a business code, a default URL, a weakly held context, and adapters for
 * web views, H5 rendering and navigation. Incoming interaction messages enter through notify,
 * which reports monitoring points, parses the payload and hands the result to the instance
 * registered for that room. Callers should call init, register an instance per room, then forward
 * host lifecycle events through resume, pause and destroy, which fan out to every registered
 * instance.
 */
package com.taobao.gardelix.interactive;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.gardelix.interactive.adapter.DefaultH5RenderAdapter;
import com.taobao.gardelix.interactive.adapter.DefaultWebViewAdapter;
import com.taobao.gardelix.interactive.adapter.IH5RenderAdapter;
import com.taobao.gardelix.interactive.adapter.INavAdapter;
import com.taobao.gardelix.interactive.adapter.IWebViewAdapter;
import com.taobao.gardelix.interactive.protocol.DWInteractiveObject;
import com.taobao.gardelix.interactive.protocol.DWProtocolParser;
import com.taobao.gardelix.interactive.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 互动业务
 */
public class TBDWInteractiveCenter {

    private static final String TAG = "TBDWInteractiveCenter";
    /**
     * Held weakly so this static field does not keep the context alive; init replaces it and
     * destroy sets it to null.
     */
    private static WeakReference<Context> sContext;
    private static String sDefaultUrl;
    private static IWebViewAdapter sWebViewAdapter;
    private static IH5RenderAdapter sH5RenderAdapter;
    private static String sBizCode;
    private static INavAdapter sNavAdapter;

    /**
     * Key——roomId
     * Value——该房间对应的直播互动实例
     */
    private static HashMap<String, TBDWLiveInstance> sLiveInstanceMap = new HashMap<>();


    /**
     * Both null and "" fall back to "default", the same key TBDWLiveInstance tries when no URL
     * matches the business code; for example, init(ctx, null) makes this return "default".
     */
    public static String getBizCode(){
        if(!TextUtils.isEmpty(sBizCode)){
            return sBizCode;
        }else{
            return "default";
        }
    }

    public static String getDefaultUrl() {
        return sDefaultUrl;
    }

    public static void init(Context context, String bizCode) {
        init(context, bizCode, null);
    }

    /**
     * Each call overwrites all three values, so the two-argument form resets the default URL to
     * null; destroy does not reset the business code or the default URL.
     */
    public static void init(Context context, String bizCode, String defaultUrl) {
        sBizCode = bizCode;
        sContext = new WeakReference<Context>(context);
        sDefaultUrl = defaultUrl;
    }

    public static void setWebViewAdapter(IWebViewAdapter webViewAdapter) {
        sWebViewAdapter = webViewAdapter;
    }

    /**
     * Created lazily on first use and cached, so later calls return the same default until a
     * setter or destroy replaces it.
     */
    public static IWebViewAdapter getWebViewAdapter() {
        if (sWebViewAdapter == null) {
            sWebViewAdapter = new DefaultWebViewAdapter();
        }
        return sWebViewAdapter;
    }

    public static void setH5RenderAdapter(IH5RenderAdapter adapter) {
        sH5RenderAdapter = adapter;
    }

    /**
     * Unlike the web view getter, the default is not stored, so each call returns a fresh
     * DefaultH5RenderAdapter while no adapter is set.
     */
    public static IH5RenderAdapter getH5RenderAdapter() {
        if (sH5RenderAdapter == null) {
            return new DefaultH5RenderAdapter();
        }
        return sH5RenderAdapter;
    }

    public static void setNavAdapter(INavAdapter adapter) {
        sNavAdapter = adapter;
    }

    /**
     * Has no default: this stays null until setNavAdapter is called, and destroy sets it back to
     * null.
     */
    public static INavAdapter getNavAdapter() {
        return sNavAdapter;
    }


    /**
     * A null or empty room id or a null instance is logged and ignored; registering the same room
     * id again replaces the earlier map entry without destroying the earlier instance.
     */
    public static void register(String roomId, TBDWLiveInstance liveInstance) {

        if (TextUtils.isEmpty(roomId) || liveInstance == null) {
            Log.e(TAG, "enterLiveInteractiveRoom >>> roomId||instance can not be null, enter interactive room failed.");
            return;
        }

        sLiveInstanceMap.put(roomId, liveInstance);
    }

    /**
     * The instance is destroyed before it is removed; an unknown room id does nothing.
     */
    public static void unregister(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        TBDWLiveInstance liveInstance = sLiveInstanceMap.get(roomId);
        if (liveInstance != null) {
            liveInstance.destroy();
            sLiveInstanceMap.remove(roomId);
        }
    }

    public static TBDWLiveInstance getDWLiveInstance(String roomId) {
        if(TextUtils.isEmpty(roomId)){
            return null;
        }
        return sLiveInstanceMap.get(roomId);
    }


    /**
     * The "interactive_msg" point is counted for every call, before parsing, while
     * "interactive_parse" is counted only when parsing yields an object. The return value reflects
     * parsing alone: with an empty room id or no registered instance, a parsable message still
     * returns true but renders nothing.
     */
    public static boolean notify(String msgId, String roomId, String data) {

        TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "interactive_msg", TrackUtils.buildArgs(msgId));
        //解析数据
        DWInteractiveObject dwObject = DWProtocolParser.parse(msgId, roomId, data);

        if (dwObject != null) {

            TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "interactive_parse", TrackUtils.buildArgs(msgId));

            if (!TextUtils.isEmpty(roomId)) {
                TBDWLiveInstance liveInstance = getDWLiveInstance(roomId);
                if (liveInstance != null) {
                    liveInstance.createComponent(msgId, dwObject);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Forwards resume to every registered instance; pause below does the same with pause.
     */
    public static void resume() {
        if (sLiveInstanceMap != null && !sLiveInstanceMap.isEmpty()) {

            Set<String> ids = sLiveInstanceMap.keySet();

            Iterator<String> iterator = ids.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                TBDWLiveInstance liveInstance = sLiveInstanceMap.get(id);
                if (liveInstance != null) {
                    liveInstance.resume();
                }
            }
        }
    }


    public static void pause() {
        if (sLiveInstanceMap != null && !sLiveInstanceMap.isEmpty()) {

            Set<String> ids = sLiveInstanceMap.keySet();

            Iterator<String> iterator = ids.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                TBDWLiveInstance liveInstance = sLiveInstanceMap.get(id);
                if (liveInstance != null) {
                    liveInstance.pause();
                }
            }
        }
    }


    /**
     * Drops the context and all three adapters, then destroys every instance and empties the map,
     * so a later notify finds no instance until rooms are registered again.
     */
    public static void destroy() {
        sContext = null;
        sH5RenderAdapter = null;
        sWebViewAdapter = null;
        sNavAdapter = null;
        if (sLiveInstanceMap != null && !sLiveInstanceMap.isEmpty()) {
            Set<String> ids = sLiveInstanceMap.keySet();

            Iterator<String> iterator = ids.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                TBDWLiveInstance liveInstance = sLiveInstanceMap.get(id);
                if (liveInstance != null) {
                    liveInstance.destroy();
                }
            }
            sLiveInstanceMap.clear();
        }
    }

}
