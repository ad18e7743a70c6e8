/*
 * Decides which activities are tracked pages and holds the feature's on/off switch. A static map
 * turns an activity class name into an "id|label" entry, and the page methods pass that entry to a
 * PageRunnable only for names in the map. The switch comes from the Orange config group and is
 * persisted to private SharedPreferences. It reaches the listener when it changes, and setListener
 * replays the stored value at once.
 */
package com.taobao.android.hresource;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Hardware Resource Management
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class HResourceEnv {

    public final static String TAG = HResourceEnv.class.getSimpleName();
    private final static boolean STATUS_DEFAULT = false;
    private final static String ORANGE_NAME = "hardwareResource";
    private final static String HARDWARE_RESOURCE_SWITCHER = "switcher";
    // A regex for a literal pipe, as String.split takes a pattern; an unescaped "|" would match
    // the empty string and split between every character.
    public final static String SPLIT_PATTERN = "\\|";

    interface StatusListener {
        void onStatusChanged(boolean status);
    }

    // Keys are class names as returned by Class.getName(); values are "id|label" with an integer
    // id that callers parse from the text before the pipe.
    public static Map<String, String> ACTIVITY_WHITE_LIST = new HashMap<>(15);
    static {
        ACTIVITY_WHITE_LIST.put("com.taobao.search.searchdoor.SearchDoorActivity", "2|搜索页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.wetao.home.WeTaoMainActivity", "3|微淘页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.msgcenter.activity.MsgCenterCategoryActivity", "5|消息页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.android.trade.cart.CartActivity", "6|购物车页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.mytaobao.MyTaoBaoActivity", "7|我的淘宝页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.homepage.MainActivity3", "18|首页");
        // 扫描跳转
        ACTIVITY_WHITE_LIST.put("com.taobao.taobao.scancode.gateway.activity.ScancodeGatewayActivity", "16|扫描页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.tao.detail.activity.DetailActivity", "10|宝贝详情页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.order.list.OrderListActivity", "12|我的订单页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.order.detail.ui.OrderDetailActivity", "13|订单详情页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.android.shop.activity.ShopHomePageActivity", "14|店铺页面");
        ACTIVITY_WHITE_LIST.put("com.taobao.ju.android.ui.main.TabMainActivity", "8|聚划算");
        ACTIVITY_WHITE_LIST.put("com.taobao.search.sf.MainSearchResultActivity", "19|搜索结果");
    }

    public StatusListener statusListener;

    public final Context context;

    public HResourceEnv(Context context) {
        // Keeping only the application context means a passed Activity is not retained by this
        // object.
        this.context = context.getApplicationContext();
        init();
    }

    /**
     * 硬件资源功能系统初始化
     */
    private void init(){
        configOrange();
    }

    /**
     * 硬件资源功能状态改变监听
     */
    public void setListener(StatusListener listener) {
        this.statusListener = listener;
        // A null listener just clears the field; otherwise the persisted switch, or false if
        // nothing was stored yet, is delivered synchronously.
        if (statusListener != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(TAG,
                    Context.MODE_PRIVATE);
            boolean status = sharedPreferences.getBoolean(HARDWARE_RESOURCE_SWITCHER, STATUS_DEFAULT);
            statusListener.onStatusChanged(status);
        }
    }

    /**
     * Activity idle , post a Task
     */
    public void idlePage(Activity activity, final PageRunnable postTask) {
        final String name = activity.getClass().getName();
        if (!ACTIVITY_WHITE_LIST.containsKey(name))
            return;
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, normally the main thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Post again so the task runs once the activity is idle.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        postTask.run(ACTIVITY_WHITE_LIST.get(name));
                    }
                });
            }
        });
    }

    // Runs the callback synchronously on the caller's thread; a name not in the map is ignored.
    public void report(String pageName, PageRunnable runnable) {
        if (!ACTIVITY_WHITE_LIST.containsKey(pageName))
            return;
        runnable.run(ACTIVITY_WHITE_LIST.get(pageName));
    }

    public void enterPage(String pageName, PageRunnable runnable) {
        if (!ACTIVITY_WHITE_LIST.containsKey(pageName))
            return;
        runnable.run(ACTIVITY_WHITE_LIST.get(pageName));
    }

    private void configOrange() {
        OrangeConfig.getInstance().getConfigs(ORANGE_NAME);
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAME}, new OrangeListener(), false);
    }

    public class OrangeListener implements OConfigListener {
        private OrangeListener() {}

        @Override
        public void onConfigUpdate(String groupName, Map<String, String> configMap) {
            // The group is re-read rather than taken from configMap; a null map leaves the stored
            // status and the listener untouched.
            Map<String, String> map = OrangeConfig.getInstance().getConfigs(ORANGE_NAME);
            if (map != null) {
                // Only "open" in any case turns it on: "OPEN" gives true, while a missing key or
                // any other text gives false.
                boolean status = "open".equalsIgnoreCase(map.get(HARDWARE_RESOURCE_SWITCHER));
                SharedPreferences sharedPreferences = context.getSharedPreferences(TAG,
                        Context.MODE_PRIVATE);
                boolean oldStatus = sharedPreferences.getBoolean(HARDWARE_RESOURCE_SWITCHER,
                        STATUS_DEFAULT);
                // Persisting before notifying means the stored value already matches when the
                // listener runs; an unchanged value causes neither a write nor a callback.
                if (oldStatus != status) {
                    sharedPreferences.edit().putBoolean(HARDWARE_RESOURCE_SWITCHER, status)
                            .commit();
                    if (statusListener != null)
                        statusListener.onStatusChanged(status);
                }
            }
        }
    }
}
