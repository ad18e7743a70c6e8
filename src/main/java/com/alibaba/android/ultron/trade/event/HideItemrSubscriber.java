package com.alibaba.android.ultron.trade.event;

import android.content.Context;

import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * "hideItem": a component that its fields mark hidden ("hidden": true) is kept out of sight; the decision is
 * kept in the component's ext map under KEY_SHOULD_SHOW for the views that show it.
 */
public class HideItemrSubscriber extends BaseSubscriber {
    public static final String KEY_SHOULD_SHOW = "shouldItemShow";

    @Override
    protected void onHandleEvent(TradeEvent event) {
        processShouldItemShow(mContext, mComponent);
    }

    public static void processShouldItemShow(Context context, IDMComponent component) {
        if (component == null || component.getExtMap() == null) {
            return;
        }
        JSONObject fields = component.getFields();
        boolean hidden = fields != null && fields.getBooleanValue("hidden");
        component.getExtMap().put(KEY_SHOULD_SHOW, !hidden);
    }
}
