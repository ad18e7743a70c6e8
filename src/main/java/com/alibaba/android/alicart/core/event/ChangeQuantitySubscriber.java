/*
 * Handles a cart item's quantity event: the second extra parameter selects decrease, increase or
 * typed change. The new value is derived from the event's min, max and step fields and the
 * component's current "quantity" field. A rejected step shows a hint and stops. Typed input is
 * bounded or rounded down to a step multiple, and a result equal to the current quantity only
 * refreshes the view. An accepted value is written to both component and event, the view is
 * refreshed, the component key is attached as "operateItems", and the event is sent through the
 * data manager.
 */
package com.alibaba.android.alicart.core.event;

import android.text.TextUtils;

import com.alibaba.android.alicart.core.event.model.ChangeQuantityEventModel;
import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.alibaba.android.alicart.core.utils.AliCartUTUtil;
import com.alibaba.android.alicart.core.utils.UserTrackUtils;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.rollback.DefaultRollbackHandler;
import com.alibaba.android.ultron.trade.utils.TypeConvertUtils;
import com.alibaba.android.ultron.vfw.widget.UToast;
import com.alibaba.fastjson.JSON;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeQuantitySubscriber extends BaseSubscriber {

    private static final int EVENT_PARAMS_TYPE_INDEX = 1;
    private static final int INPUT_TYPE_PARAM_INDEX = 0;
    private static final String TYPE_CHANGE_QUANTITY_DECREASE = "decrease";
    private static final String TYPE_CHANGE_QUANTITY_INCREASE = "increase";
    private static final String TYPE_CHANGE_QUANTITY_CHANGE = "change";
    /** inputView中文本的参数索引 **/
    private static final int INPUT_TEXT_PARAM_INDEX = 1;
    private static final String KEY_CHANGE_QUANTITY = "quantity";

    public ChangeQuantitySubscriber(){
        enableControlFrequency();
    }

    @Override
    public void onHandleEvent(TradeEvent event) {
        UmbrellaMonitor.logEvent(event);

        String eventParamsType = (String) getExtraParams(EVENT_PARAMS_TYPE_INDEX);

        // Limits come from the event's own fields; a null parse ends handling before anything
        // changes.
        ChangeQuantityEventModel changeQuantityEventModel = JSON.parseObject(getIDMEvent().getFields().toJSONString(), ChangeQuantityEventModel.class);
        if (changeQuantityEventModel == null) {
            return;
        }

        event.setRollbackListener(new DefaultRollbackHandler(mComponent, mPresenter));

        int minQuantity = TypeConvertUtils.string2int(changeQuantityEventModel.getMin());
        int maxQuantity = TypeConvertUtils.string2int(changeQuantityEventModel.getMax());
        int step = TypeConvertUtils.string2int(changeQuantityEventModel.getStep());

        // The current quantity is read from the component, not the event; without it nothing is
        // written, refreshed or sent.
        Object quantityFieldObject = mComponent.getFields().get(KEY_CHANGE_QUANTITY);
        if (quantityFieldObject == null) {
            return;
        }

        int quantity = TypeConvertUtils.string2int(String.valueOf(quantityFieldObject));

        switch (eventParamsType) {
            case TYPE_CHANGE_QUANTITY_CHANGE:
                CharSequence inputText = (CharSequence) getViewParams(INPUT_TEXT_PARAM_INDEX);
                if (TextUtils.isEmpty(inputText)) {
                    mPresenter.getViewManager().refresh();
                    return;
                }
                // Parsed as a long so oversized input is compared with the maximum before
                // narrowing; the int cast further down only runs on values already between min and
                // max.
                long num = TypeConvertUtils.string2long(inputText.toString());
                int tmp = -1;
                int hintId = 0;
                if (num > maxQuantity) {
                    tmp = quantity;
                    hintId = R.string.ph;
                } else if (num < minQuantity) {
                    tmp = quantity;
                    hintId = R.string.pi;
                } else {
                    // Off-step input is rounded down to a step multiple and moved up one step if
                    // that gives zero or less than min. If that step up passes max, it falls back
                    // to the current quantity. Example: min 1, max 10, step 3, input 8 gives
                    // remainder 2, so 6 with a hint; with min 2 and input 2, 0 becomes 3.
                    long remainder = num % step;
                    if (remainder != 0) {
                        hintId = R.string.pe;
                        tmp = (int) (num - remainder);
                        if (tmp == 0 || tmp < minQuantity) {
                            tmp += step;
                            if (tmp > maxQuantity) {
                                tmp = quantity;
                            }
                        }
                    } else {
                        tmp = quantity;
                    }

                }
                // 步长余数为0时，取数字本身;
                if (hintId != 0) {
                    UToast.showToast(mContext, mContext.getString(hintId));
                } else {
                    tmp = (int) num;
                }
                // Every out-of-range input ends here too, since those branches set the current
                // quantity; only a refresh runs, so the input shows the stored value again, with
                // no tracking or request.
                if (tmp == quantity) {
                    // 恢复到未改变前的状态
                    mPresenter.getViewManager().refresh();
                    return;
                } else {
                    quantity = tmp;
                    UserTrackUtils.click("Page_ShoppingCart_Item_ChangeQuantity", AliCartUTUtil.buildItemArgs(mComponent, mPresenter, "action=change", "containerName=" + mComponent.getContainerInfo().getString("name")));
                }
                break;
            case TYPE_CHANGE_QUANTITY_DECREASE:
                // Example: quantity 2, step 1, min 2 gives 1 < 2, so only the under-min hint
                // shows, with no refresh or request.
                if (quantity - step < minQuantity) {
                    UToast.showToast(mContext, mContext.getString(R.string.pi));
                    return;
                } else {
                    quantity -= step;
                }
                UserTrackUtils.click("Page_ShoppingCart_Item_ChangeQuantity", AliCartUTUtil.buildItemArgs(mComponent, mPresenter, "action=decrease", "containerName=" + mComponent.getContainerInfo().getString("name")));
                break;
            case TYPE_CHANGE_QUANTITY_INCREASE:
                if (quantity + step > maxQuantity) {
                    UToast.showToast(mContext, mContext.getString(R.string.ph));
                    return;
                } else {
                    quantity += step;
                }
                UserTrackUtils.click("Page_ShoppingCart_Item_ChangeQuantity", AliCartUTUtil.buildItemArgs(mComponent, mPresenter, "action=increase", "containerName=" + mComponent.getContainerInfo().getString("name")));
                break;
            // An unknown type keeps the quantity as read and still goes on to write-back and the
            // request.
            default:
                break;
        }
        //write back data
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(KEY_CHANGE_QUANTITY, String.valueOf(quantity));
        // The same one-entry map goes to component and event, so both carry the new quantity when
        // the request is sent.
        writeDataBackToComponent(dataMap);
        writeDataBackToEvent(dataMap);
        //refresh whole view
        mPresenter.getViewManager().refresh();

        List<String> operateItems = new ArrayList<>();
        operateItems.add(mComponent.getKey());
        event.setExtraData("operateItems", operateItems);

        mPresenter.getDataManager().sendRespondRequest(mComponent, event, false, null, null);
    }

}
