package com.alibaba.android.ultron.trade.event;

import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * "select": an option of a component was chosen. The event's fields (and the chosen option's id, which the
 * view passes as the first extra param) are written into the component's fields, and the change goes to the
 * server.
 */
public class SelectSubscriber extends BaseSubscriber {
    public static final String KEY_SELECTED_ID = "selectedId";

    @Override
    public void onHandleEvent(TradeEvent event) {
        if (mComponent == null || mPresenter == null) {
            return;
        }
        JSONObject fields = getEventFields();
        if (fields != null) {
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                mComponent.writeFields(entry.getKey(), entry.getValue());
            }
        }
        Object selectedId = getExtraParams(0);
        if (selectedId != null) {
            mComponent.writeFields(KEY_SELECTED_ID, selectedId);
        }
        mPresenter.getDataManager().respondToLinkage(mComponent, event);
    }
}
