/*
 * When a countdown ends, the event's component loses its countDownTimeStamp field and, by tag, has
 * its text updated. A cartTimePromotion component takes countDownFinishText as its text, drops
 * linkText and refreshes with 4. A fakePoplayerHeader component shows the finish text as a toast,
 * uses it as filterItemTitle and refreshes with 1. Other tags only lose the timestamp.
 */
package com.alibaba.android.alicart.core.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.vfw.widget.UToast;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

public class CountDownFinishSubscriber extends BaseSubscriber {
    private static final String POPLAYERHEADER_TAG = "fakePoplayerHeader";
    private static final String FILTER_ITEM_TITLE_KEY = "filterItemTitle";

    private static final String COUNT_DOWN_FINISH_TEXT = "countDownFinishText";
    private static final String CART_TIME_PROMOTION_TAG = "cartTimePromotion";
    private static final String ENTER_KEY = "linkText";
    private static final String TIP_KEY = "text";
    private static final String COUNT_DOWN_TIME_STAMP_KEY = "countDownTimeStamp";

    @Override
    public void onHandleEvent(TradeEvent event) {
        // Uses the component carried by the event rather than mComponent.
        IDMComponent component = event.getComponent();
        if (component == null) {
            return;
        }
        JSONObject data = component.getFields();
        if (data == null) {
            return;
        }
        // Removed for every tag, before the tag dispatch.
        data.remove(COUNT_DOWN_TIME_STAMP_KEY);

        if (CART_TIME_PROMOTION_TAG.equals(component.getTag())) {
            handleCartTimePromotion(data);

        } else if (POPLAYERHEADER_TAG.equals(component.getTag())) {
            handleFakePoplayerHeader(data, event.getContext());
        }
    }

    private void handleFakePoplayerHeader(JSONObject data, Context context) {
        if (context == null) {
            return;
        }
        String text = data.getString(COUNT_DOWN_FINISH_TEXT);
        // With empty finish text the header is left unchanged and not refreshed.
        if (!TextUtils.isEmpty(text)) {
            UToast.showToast(context, text);

            data.put(FILTER_ITEM_TITLE_KEY, text);
            mPresenter.getViewManager().refresh(1);
        }
    }

    private void handleCartTimePromotion(JSONObject data) {
        String text = data.getString(COUNT_DOWN_FINISH_TEXT);
        if (!TextUtils.isEmpty(text)) {
            data.put(TIP_KEY, text);
        }

        if (data.get(ENTER_KEY) != null) {
            data.remove(ENTER_KEY);
        }

        // Refreshes whether or not finish text was present, since linkText may still have been
        // removed.
        mPresenter.getViewManager().refresh(4);
    }
}
