/*
 * Opens the SKU selector for a cart item when the event fields mark it editable, and otherwise
 * shows a toast saying the item can't be changed. Fields come from getEventFields. The itemId is
 * placed into a fixed SKU page URL that is started from the router's current activity. An Umbrella
 * trace is begun before the editability check and ended on the non-editable path.
 */
package com.taobao.etao.newcart.event;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.tools.UNWLog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.alibaba.android.alicart.core.utils.UserTrackUtils;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.vfw.widget.UToast;
import com.alibaba.android.umbrella.trace.UmbrellaTracker;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class CartShowSkuSubscriber extends BaseSubscriber {
    public static transient volatile IpChange $ipChange;

    /**
     * Log tag for the item id message below.
     */
    private static final String TAG = "UNWCart_BaseSubscriber";

    private static final String KEY_ITEM_ID    = "itemId";
    private static final String KEY_SKU_ID     = "skuId";
    private static final String KEY_AREA_ID    = "areaId";
    private static final String KEY_EDITABLE   = "editable";
    private static final String KEY_INVALID_MSG = "invalidMsg";

    @Override
    public void onHandleEvent(TradeEvent event) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onHandleEvent.(Lcom/alibaba/android/ultron/trade/event/base/TradeEvent;)V",
                    new Object[]{this, event});
            return;
        }

        UmbrellaMonitor.logEvent(event);
        JSONObject fields = getEventFields();
        // Without event fields, nothing is traced, shown or opened.
        if (fields == null) {
            return;
        }
        // Begins a showSkuError process trace for the carts module with a 20000 ms time argument.
        UmbrellaTracker.traceProcessBegin("showSkuError", "CartShowSkuSubscriber", "1.0", "carts", "",null,"errorcode","errormsg", 20000L);
        String itemId = fields.getString(KEY_ITEM_ID);
        String skuId = fields.getString(KEY_SKU_ID);
        String areaId = fields.getString(KEY_AREA_ID);
        // A missing or null editable field counts as false, so the item is treated as not
        // editable.
        boolean isEditable = Boolean.TRUE.equals(fields.getBoolean(KEY_EDITABLE));
        UNWLog.error(TAG, "itemId=" + itemId);
        if (!isEditable) {
            String invalidMsg = fields.getString(KEY_INVALID_MSG);
            // An empty or missing message from the fields is replaced by a fixed fallback message.
            if (TextUtils.isEmpty(invalidMsg)) {
                invalidMsg = "对不起，您无法修改这个宝贝";
            }
            UToast.showToast(mContext, invalidMsg);
            UmbrellaTracker.traceProcessEnd("showSkuError", "CartShowSkuSubscriber", "1.0");
            return;
        } else {
            UserTrackUtils.click("Page_ShoppingCart_General-ReselectClick");
        }


        // If no router service is registered, an editable item opens nothing, though the reselect
        // click above is still recorded.
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        if (router != null) {
            Intent  intent = new Intent("com.taobao.android.tbsku.TBXSkuActivity");
            // Each "@@" marker in the template is replaced by the item id.
            String skuUrl = "https://sku.taobao.com/index.htm?itemId=@@&locType=o2o&token=TOKEN_PLACEHOLDER&bottomMode=CONFIRM_ADDCART&transparent_key=locType"
                    .replace("@@", itemId);
            intent.setData(Uri.parse(skuUrl));
            // The intent carries the SKU activity action with the URL as its data, and is started
            // from whatever activity the router reports as current.
            router.getCurrentActivity().startActivity(intent);
        }
    }

    public static Object ipc$super(CartShowSkuSubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/newcart/event/CartShowSkuSubscriber"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
