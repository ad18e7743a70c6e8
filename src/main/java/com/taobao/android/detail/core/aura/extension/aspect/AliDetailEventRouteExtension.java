/*
 * Handles one kind of AURA aspect error: an event that the event service raised with domain
 * "AURAEventServiceDomain" and code "-1001". It takes the AURAEventIO stored under "event" in the
 * error's extra params. ROUTE_TABLE and AliDetailEventRouteUtils turn that into a trade Event,
 * which is posted on the EventCenter of the host DetailCoreActivity. If no Event can be built, a
 * debug build shows a toast, and the page is sent to the old detail screen with a reason string.
 * Nothing happens unless the user context's Context is a DetailCoreActivity.
 */
package com.taobao.android.detail.core.aura.extension.aspect;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.aura.AURAError;
import com.alibaba.android.aura.annotation.AURAExtensionImpl;
import com.alibaba.android.aura.service.aspect.extension.AbsAURAAspectErrorExtension;
import com.alibaba.android.aura.service.event.AURAEventIO;
import com.taobao.android.detail.core.aura.utils.AliDetailDowngradeUtil;
import com.taobao.android.detail.core.aura.utils.AliDetailEventRouteUtils;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.android.utils.Debuggable;

import java.util.HashMap;
import java.util.Map;

@AURAExtensionImpl(code = "aldetail.impl.aspect.error.eventrouter")
public final class AliDetailEventRouteExtension extends AbsAURAAspectErrorExtension {
    private static final String KEY_EVENT = "event";
    /**
     * Maps an incoming event type to a route key, e.g. "openWW" to "open_ww". "openGuarantee" and
     * "open_guarantee" both map to "open_guarantee", so either spelling routes the same way.
     */
    public static final Map<String, String> ROUTE_TABLE;

    static {
        ROUTE_TABLE = new HashMap<>();
        ROUTE_TABLE.put("openWW", "open_ww");
        ROUTE_TABLE.put("openProductParams", "open_product_params");
        ROUTE_TABLE.put("openGuarantee", "open_guarantee");
        ROUTE_TABLE.put("openRate", "open_rate");
        ROUTE_TABLE.put("openFloatDialog", "open_common_float_dialog");
        ROUTE_TABLE.put("openShare", "share");
        ROUTE_TABLE.put("addToCart", "add_to_cart");
        ROUTE_TABLE.put("buyNow", "buy_now");
        ROUTE_TABLE.put("openDesc", "open_desc");
        ROUTE_TABLE.put("openPopLayer", "open_poplayer");
        ROUTE_TABLE.put("openRedPacket", "open_redpacket");
        ROUTE_TABLE.put("openTmallApp", "open_tmall_app");
        ROUTE_TABLE.put("open_url", "open_url");
        ROUTE_TABLE.put("user_track", "user_track");
        ROUTE_TABLE.put("ut_exposure", "ut_exposure");
        ROUTE_TABLE.put("update_item", "update_item");
        ROUTE_TABLE.put("open_guarantee", "open_guarantee");
    }

    @Override
    public void onError(@NonNull AURAError error) {
        // Every other domain and code pair returns here untouched.
        if (!shouldHandleError(error)) {
            return;
        }
        Map<String, Object> extParams = error.getExtParams();
        if (extParams == null) {
            return;
        }
        // instanceof is false for null as well, so a missing "event" entry also ends here.
        if (!(extParams.get(KEY_EVENT) instanceof AURAEventIO)) {
            return;
        }
        if (!(getUserContext().getContext() instanceof DetailCoreActivity)) {
            return;
        }
        DetailCoreActivity activity = (DetailCoreActivity) getUserContext().getContext();

        AURAEventIO eventIO = (AURAEventIO) extParams.get(KEY_EVENT);
        if (eventIO == null) {
            return;
        }
        // A null result means no routed Event could be built for this event type.
        Event detailEvent = AliDetailEventRouteUtils.generateRouteEvent(activity, eventIO, ROUTE_TABLE);
        if (detailEvent == null) {
            if (Debuggable.isDebug()) {
                toastEventRouteError(activity, eventIO.getEventType());
            }
            // The reason names the type, e.g. type "openFoo" gives "can_not_find_event_openFoo".
            AliDetailDowngradeUtil.jumpOldDetail(getUserContext().getContext(), "can_not_find_event_" + eventIO.getEventType());
        } else {
            // The EventCenter is looked up per activity; if none is found, the event is dropped
            // without a fallback.
            EventCenter ec = EventCenterCluster.getInstance(activity);
            if (ec == null) {
                return;
            }
            ec.postEvent(detailEvent);
        }
    }

    private boolean shouldHandleError(@NonNull AURAError error) {
        // The constants are on the left, so a null domain or code yields false instead of
        // throwing.
        return "AURAEventServiceDomain".equals(error.getDomain()) && "-1001".equals(error.getCode());
    }

    private void toastEventRouteError(@NonNull final Activity activity, @NonNull final String eventType) {
        // A Toast has to be shown on the UI thread; runOnUiThread posts it there, or runs it at
        // once if already on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "未找到路由事件：" + eventType, Toast.LENGTH_LONG).show();
            }
        });
    }
}
