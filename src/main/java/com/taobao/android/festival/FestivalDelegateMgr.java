/*
 * Keeps a static registry of festival delegate views grouped by module name, and refreshes them
 * when a festival-change broadcast arrives. Views of any type other than
 * CommonFestivalDelegateView are filed under one shared global key. registerReceiver installs a
 * single application-level receiver, whose onReceive refreshes either the listed modules (plus the
 * global group) or every group, then updates navigation. Each view is refreshed once as soon as it
 * is added. destroy empties the registry and unregisters the receiver, after which
 * registerReceiver can install a fresh one.
 */
package com.taobao.android.festival;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.taobao.util.Globals;

import com.alibaba.fastjson.JSON;
import com.taobao.android.festival.delegate.CommonFestivalDelegateView;
import com.taobao.android.festival.delegate.IFestivalDelegateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按 moduleName 管理节日代理视图，收到节日变更广播后刷新对应视图
 */
public class FestivalDelegateMgr {

    private static final String TAG = "festival.deleMgr";

    /**
     * Non-null only between registerReceiver and destroy, and used as the guard that keeps a
     * second receiver from being registered.
     */
    private static BroadcastReceiver receiver;

    /**
     * 所有的代理view,按照生效tab为key
     */
    private static HashMap<String, List<IFestivalDelegateView>> delegateViews;

    /**
     * Bucket for delegate views that carry no moduleName of their own.
     */
    private static final String GLOBAL_VIEWS_KEY = "global_views";

    static {
        delegateViews = new HashMap<>();
    }

    private static BroadcastReceiver getReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // tab 是需要进行更新的moduleName
                String tab = intent.getStringExtra("extra-festival-change-module");
                // The module extra is parsed as a JSON array of module names, so a value such as
                // ["home","cart"] yields a two-element list; a missing or empty extra falls back
                // to refreshing every group.
                String reason = intent.getStringExtra("extra-festival-change-reason");
                Log.w("festival", "receive festival change, extra: " + reason + ", moduleName =" + tab
                    + ", current festival enable=" + FestivalMgr.getInstance().isFestivalEnable());
                if (!TextUtils.isEmpty(tab)) {
                    refreshDelegateViews(JSON.parseArray(tab, String.class));
                } else {
                    refreshAll();
                }
                // Navigation is updated after either refresh path has finished.
                GloblaNavUIConfig.updateNavigation();
            }
        };
    }

    /**
     * 单例模式，保证全局只有有1个
     */
    public static void registerReceiver() {
        if (receiver == null) {
            receiver = getReceiver();
            Globals.getApplication().registerReceiver(receiver,
                new IntentFilter("com.taobao.android.action.FESTIVAL_CHANGE"));
        }

    }

    /**
     * 给代理view控制权
     * 
     * @param view 代理view
     */
    public static boolean delegateView(IFestivalDelegateView view) {
        // Invalid views are rejected before anything is stored or refreshed.
        if (view == null || !view.checkValid()) {
            return false;
        }

        Log.d(TAG, "add delegate view, view=" + view.toString());

        String moduleName = GLOBAL_VIEWS_KEY;
        if (view instanceof CommonFestivalDelegateView) {
            moduleName = ((CommonFestivalDelegateView)view).moduleName;
        }

        // 委托管理
        List<IFestivalDelegateView> tabViews = delegateViews.get(moduleName);
        // The list is created lazily. Adding the same view twice stores it twice, so it is
        // refreshed twice per pass, and one unDelegateView call removes only one copy.
        if (tabViews == null) {
            tabViews = new ArrayList<>();
            delegateViews.put(moduleName, tabViews);
        }
        tabViews.add(view);

        // 默认requestview
        view.refreshView();

        return true;
    }

    /**
     * 给代理views控制权
     * 
     * @param views 代理views
     */
    public static boolean delegateViews(List<IFestivalDelegateView> views) {
        // Returns true even when some of the individual views are rejected.
        if (views == null || views.isEmpty()) {
            return false;
        }
        for (IFestivalDelegateView view : views) {
            delegateView(view);
        }
        return true;
    }

    /**
     * 移除对指定view的控制权
     * 
     * @param deleteView 指定view
     */
    public static boolean unDelegateView(IFestivalDelegateView deleteView) {
        if (deleteView == null) {
            return false;
        }

        // The key is derived the same way as in delegateView, so the view is looked up in the
        // bucket it was filed under.
        String tab = GLOBAL_VIEWS_KEY;
        if (deleteView instanceof CommonFestivalDelegateView) {
            tab = ((CommonFestivalDelegateView)deleteView).moduleName;
        }
        List<IFestivalDelegateView> tabViews = delegateViews.get(tab);
        if (tabViews == null) {
            return false;
        }

        Log.d(TAG, "remove delegate view, view=" + deleteView.toString());
        // Returns false when the view is not in that module's list.
        return tabViews.remove(deleteView);
    }

    /**
     * 移除对指定views的控制权
     * 
     * @param deleteViews 指定views
     */
    public static boolean unDelegateViews(List<IFestivalDelegateView> deleteViews) {
        if (deleteViews == null || deleteViews.isEmpty()) {
            return false;
        }
        // The individual results are ignored, so true only means the input list was non-empty.
        for (IFestivalDelegateView view : deleteViews) {
            unDelegateView(view);
        }
        return true;
    }

    /**
     * 刷新指定tab下的所有delegate view
     */
    public static void refreshDelegateViews(List<String> modules) {
        // 检验delegate结构
        if (delegateViews == null || delegateViews.isEmpty() || modules == null || modules.isEmpty()) {
            return;
        }
        for (String moduleName : modules) {
            List<IFestivalDelegateView> tabViews = delegateViews.get(moduleName);
            // Module names with no registered group are skipped.
            if (tabViews == null || tabViews.isEmpty()) {
                continue;
            }
            for (IFestivalDelegateView festivalView : tabViews) {
                festivalView.refreshView();
            }
        }
        // Global views are refreshed after the named modules even when none of the names matched a
        // group. The early return above skips this step when the module list is null or empty.
        refreshGlobalViews();
    }

    /**
     * 刷新全局委托
     */
    private static void refreshGlobalViews() {
        // 检验delegate结构
        if (delegateViews == null || delegateViews.isEmpty()) {
            return;
        }
        List<IFestivalDelegateView> globalViews = delegateViews.get(GLOBAL_VIEWS_KEY);
        if (globalViews == null || globalViews.isEmpty()) {
            return;
        }
        for (IFestivalDelegateView festivalView : globalViews) {
            festivalView.refreshView();
        }
    }

    /**
     * 刷新全部delegate view
     */
    public static void refreshAll() {
        // 检验delegate结构
        if (delegateViews == null || delegateViews.isEmpty()) {
            return;
        }

        // Every group is walked, the global bucket included, so each stored view is refreshed once
        // per entry.
        for (List<IFestivalDelegateView> festivalViews : delegateViews.values()) {
            if (festivalViews == null || festivalViews.isEmpty()) {
                continue;
            }
            for (IFestivalDelegateView view : festivalViews) {
                view.refreshView();
            }
        }
    }

    public static void clearModule(String moduleName) {
        // 模块名为空时不处理
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }

        Log.i(TAG, "clear delegate module, module=" + moduleName);
        // The whole list for the module is dropped without a refresh; a later delegateView call
        // recreates it.
        delegateViews.remove(moduleName);
    }

    /**
     * 释放delegate引用
     */
    public static void destroy() {
        // The registry is cleared before unregistering, so views are released even if
        // unregistering throws.
        delegateViews.clear();
        if (receiver != null) {
            try {
                Globals.getApplication().unregisterReceiver(receiver);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Resetting in finally lets a later registerReceiver register again even after a
                // failed unregister.
                receiver = null;
            }
        }
    }
}
