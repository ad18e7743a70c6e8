/*
 * Handles a cart share event. The event's parameter is read as a list of cart components, and an
 * optional share URL string is taken from the event extras under the share_url key. The handler
 * stores the event's engine and that engine's context in fields before calling the share routine,
 * which needs the context for its toast. The routine joins the item components into a
 * comma-separated itemId_skuId_quantity string and then shows a short toast naming the share URL.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareGoodsSubscriber extends AbsCartSubscriber {

    private Activity mContext;
    private AbsCartEngine mEngine;
    public static final String KEY_SHARE_URL = "share_url";

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        // A null parameter returns FAILURE without touching the engine or context fields. Any
        // non-null parameter is cast, unchecked, to a list of components.
        if (event.getParam() != null) {
            mEngine = event.getEngine();
            mContext = mEngine.getContext();
            List<Component> shareItemList = (List<Component>) event.getParam();
            String shareUrl = null;
            Map<String, Object> extras = event.getExtras();
            if (extras != null) {
                Object urlObj = extras.get(KEY_SHARE_URL);
                // A value under the key that is not a String is ignored and the URL stays null;
                // string concatenation then renders it as "null" in the toast.
                if (urlObj != null && urlObj instanceof String) {
                    shareUrl = (String) urlObj;
                }
            }
            cartShareItem(shareItemList, shareUrl);
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }

    /**
     * Only ItemComponent entries contribute, and other components add no separator. Example: item
     * 11 with sku 22 and quantity 1, then item 33 with no sku and quantity 2, gives
     * "11_22_1,33_0_2".
     */
    protected void cartShareItem(List<Component> selectedComponents, String sharedUrl) {
        Map<String, String> exParams = new HashMap<String, String>();
        StringBuilder selectedCartItemSku = new StringBuilder();
        int size = 0;
        for (Component c : selectedComponents) {
            if (c instanceof ItemComponent) {
                ItemComponent itemComponent = (ItemComponent) c;
                String skuId = "0";
                // A missing sku or an empty sku id falls back to "0".
                if (itemComponent.getSku() != null && !TextUtils.isEmpty(itemComponent.getSku().getSkuId())) {
                    skuId = itemComponent.getSku().getSkuId();
                }
                // size counts the entries already appended, so commas go only between entries and
                // never lead.
                if (size > 0) {
                    selectedCartItemSku.append(",");
                }
                selectedCartItemSku.append(itemComponent.getItemId());
                selectedCartItemSku.append("_");
                selectedCartItemSku.append(skuId);
                selectedCartItemSku.append("_");
                selectedCartItemSku.append(itemComponent.getItemQuantity().getQuantity());

                size++;

                // For the first item only, a trailing "_sum.jpg" (8 chars) or "_m.jpg"/"_b.jpg" (6
                // chars) is cut off; for example "a.png_sum.jpg" becomes "a.png".
                if (size == 1) {
                    String tbkItemPict = itemComponent.getPic();
                    if (tbkItemPict.endsWith("_sum.jpg")) {
                        tbkItemPict = tbkItemPict.substring(0, tbkItemPict.length() - 8);
                    } else if (tbkItemPict.endsWith("_m.jpg") || tbkItemPict.endsWith("_b.jpg")) {
                        tbkItemPict = tbkItemPict.substring(0, tbkItemPict.length() - 6);
                    }
                }
            }
        }
        exParams.put("cartItemSku", selectedCartItemSku.toString());

        // Uses the context captured in onHandleEvent, so this method relies on that call having
        // run first.
        ACKWidgetFactory.showToast(mContext, "分享商品：" + sharedUrl, Toast.LENGTH_SHORT);
    }
}
