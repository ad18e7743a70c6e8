/*
 * Routes user-tracking events from the cart to their handlers and logs each event's track name on
 * the way. postEvent logs first. It then either posts the event to the engine's EventCenter, where
 * the NetSubscriber and PageSubscriber registered by regist receive it, or, when isUseEvent is
 * false, calls those subscribers' static doHandleEvent directly. regist and unRegist manage the
 * subscribers for each engine, and the three getters read the listeners held by the engine's
 * UserTrackListener.
 */
package com.alibaba.android.cart.kit.track;

import android.text.TextUtils;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.track.listener.AbsNetTrackListener;
import com.alibaba.android.cart.kit.track.listener.AbsPageTrackListener;
import com.alibaba.android.cart.kit.track.listener.AbsPerformanceTrackListener;
import com.alibaba.android.cart.kit.track.subscriber.NetSubscriber;
import com.alibaba.android.cart.kit.track.subscriber.PageSubscriber;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

public class UserTrackManager {

    public static final String TAG = "UserTrackManager";

    /**
     * Chooses the delivery path for postEvent and also gates regist and unRegist, which do nothing
     * while it is false. Because it is a shared static, changing it affects every engine.
     */
    public static boolean isUseEvent = true;

    public static void postEvent(UserTrackEvent event) {
        //打印轨迹日志
        addTlog(event);
        // addTlog runs before this check and handles null itself, so a null event is dropped with
        // nothing logged.
        if (event == null) {
            return;
        }

        // Without an engine the event is dropped on both paths, including the direct path, which
        // does not read the engine here.
        if (event.getEngine() == null) {
            return;
        }

        if (isUseEvent) {
            EventCenter eventCenter = event.getEngine().getEventCenter();
            if (eventCenter == null) {
                return;
            }
            eventCenter.postEvent(event);
        } else {
            // Only the net and page ids are handled directly. An event with any other id, such as
            // EVENT_USER_TRACK_BUNDLE_SELF, is logged by addTlog but not delivered on this path.
            int actionId = event.getEventId();
            if (actionId == EventDefs.EVENT_USER_TRACK_NET) {
                NetSubscriber.doHandleEvent(event);
            } else if (actionId == EventDefs.EVENT_USER_TRACK_PAGE) {
                PageSubscriber.doHandleEvent(event);
            }
        }
    }

    public static void regist(AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
        if (!isUseEvent) {
            return;
        }
        if (engine == null) {
            return;
        }
        EventCenter eventCenter = engine.getEventCenter();
        if (eventCenter == null) {
            return;
        }
        // The subscribers for both ids are removed first, so a repeated regist for the same engine
        // starts with no subscriber for these ids before adding the new ones.
        eventCenter.unregister(EventDefs.EVENT_USER_TRACK_NET);
        eventCenter.unregister(EventDefs.EVENT_USER_TRACK_PAGE);

        eventCenter.register(EventDefs.EVENT_USER_TRACK_NET, new NetSubscriber());
        eventCenter.register(EventDefs.EVENT_USER_TRACK_PAGE, new PageSubscriber());
    }

    public static void unRegist(AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
        if (!isUseEvent) {
            return;
        }
        if (engine == null) {
            return;
        }
        EventCenter eventCenter = engine.getEventCenter();
        if (eventCenter == null) {
            return;
        }

        eventCenter.unregister(EventDefs.EVENT_USER_TRACK_NET);
        eventCenter.unregister(EventDefs.EVENT_USER_TRACK_PAGE);
        // Also removes the bundle-self id, which regist does not register, so a subscriber added
        // for it elsewhere is cleared along with the two tracking ones.
        eventCenter.unregister(EventDefs.EVENT_USER_TRACK_BUNDLE_SELF);
    }

    /**
     * Returns null when the engine or its UserTrackListener is missing, or when no net listener
     * was set, so callers must check the result before use.
     */
    public static AbsNetTrackListener getNetTrackListener(AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
        if (engine == null || engine.getUserTrackListener() == null) {
            return null;
        }
        return engine.getUserTrackListener().getNetTrackListener();
    }

    /**
     * Returns null in the same cases as getNetTrackListener, including when no page listener was
     * ever set.
     */
    public static AbsPageTrackListener getPageTrackListener(AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
        if (engine == null || engine.getUserTrackListener() == null) {
            return null;
        }
        return engine.getUserTrackListener().getPageTrackListener();
    }

    /**
     * Returns null in the same cases as getNetTrackListener, including when no performance
     * listener was ever set.
     */
    public static AbsPerformanceTrackListener getPerformTrackListener(AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
        if (engine == null || engine.getUserTrackListener() == null) {
            return null;
        }
        return engine.getUserTrackListener().getPerformanceTrackListener();
    }

    /**
     * Writes only the key's track name to CartLogProfiler.e under TAG. Events without a key, or
     * whose key has an empty name, are skipped.
     */
    private static void addTlog(UserTrackEvent evt) {
        if (evt == null) {
            return;
        }
        UserTrackKey key = evt.getUserTrackKey();
        if (key == null || TextUtils.isEmpty(key.trackName)) {
            return;
        }

        // exposure events are not logged
        String name = key.trackName.toLowerCase();
        // The check is a case-insensitive substring test, so "CalExposure", "SKUreelectExpo" and
        // "guess_like_toast_expose" are all skipped, as is any name added later that contains
        // "expo".
        if (name.contains("expo")) {
            return;
        }
        CartLogProfiler.e(TAG, key.trackName);
    }
}
