/*
 * Handles a quantity-change event for one component. The change type comes from the extra
 * parameters. The min, max and step bounds come from the event's fields, and the current value
 * comes from the component's quantity field. From these it computes a new quantity, writes it back
 * to the component and then to the event, and asks the presenter's data manager to respond to
 * linkage. A rollback handler is attached to the event before any write. A step past min or max
 * shows a toast and stops without writing.
 */
package com.taobao.android.purchase.core.event;

import android.widget.Toast;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.model.ChangeQuantityEventModel;
import com.alibaba.android.ultron.trade.event.rollback.DefaultRollbackHandler;
import com.alibaba.android.ultron.trade.utils.TypeConvertUtils;
import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 增加/减少数量
 * Ultron改变数量事件
 */
public class ChangeQuantitySubscriber extends BaseSubscriber {
    public transient static volatile IpChange $ipChange;
    
    /**
     * 增加数量
     */
    private static final String TYPE_CHANGE_QUANTITY_INCREASE = "increase";
    /**
     * 减少数量
     */
    private static final String TYPE_CHANGE_QUANTITY_DECREASE = "decrease";
    /**
     * 改变数量
     */
    private static final String TYPE_CHANGE_QUANTITY_CHANGE = "change";

    /**
     * Field key for the current quantity; it is also the only key in the map written back.
     */
    private static final String  KEY_CHANGE_QUANTITY = "quantity";

    private static final int INPUT_TYPE_PARAM_INDEX = 0;
    private static final int INPUT_TEXT_PARAM_INDEX = 1;

    private static final int EVENT_PARAMS_TYPE_INDEX = 1;

    public ChangeQuantitySubscriber() {
        enableControlFrequency();
    }

    @Override
    public void onHandleEvent(TradeEvent tradeEvent) {
        // When a replacement is set in $ipChange, the call is forwarded to it with this and the
        // event, and the body below is skipped.
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onHandleEvent.(Lcom/alibaba/android/ultron/trade/event/base/TradeEvent;)V", new Object[]{this, tradeEvent});
            return;
        }
        // Expected to be increase, decrease or change; any other value falls to the default
        // branch, and a null makes the string switch throw NullPointerException.
        String type = (String) getExtraParams(EVENT_PARAMS_TYPE_INDEX);

        // The event's fields are turned into JSON text and parsed into the model; a null result
        // ends handling before anything is written.
        ChangeQuantityEventModel changeQuantityEventModel =
                JSON.parseObject(getIDMEvent().getFields().toJSONString(), ChangeQuantityEventModel.class);
        if (null == changeQuantityEventModel) {
            return;
        }
        tradeEvent.setRollbackListener(new DefaultRollbackHandler(mComponent, mPresenter));

        int min = TypeConvertUtils.string2int(changeQuantityEventModel.getMin());
        int max = TypeConvertUtils.string2int(changeQuantityEventModel.getMax());
        // Step is a divisor in the change branch, so it must be non-zero there or the division
        // throws ArithmeticException.
        int step = TypeConvertUtils.string2int(changeQuantityEventModel.getStep());

        // A missing quantity field ends handling with no toast and no write.
        Object quantity = mComponent.getFields().get(KEY_CHANGE_QUANTITY);
        if (null == quantity) {
            return;
        }
        int quantityInt = TypeConvertUtils.string2int(String.valueOf(quantity));

        int updateQuantity;
        switch (type) {
            case TYPE_CHANGE_QUANTITY_DECREASE:
                // A decrease that would go below min is refused with a toast, e.g. quantity 2,
                // step 1, min 2 gives 1, which is less than 2.
                updateQuantity = quantityInt - step;
                if (updateQuantity < min) {
                    Toast.makeText(mContext, mContext.getString(R.string.op), Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case TYPE_CHANGE_QUANTITY_INCREASE:
                // An increase that would exceed max is refused, e.g. quantity 9, step 2, max 10
                // gives 11.
                updateQuantity = quantityInt + step;
                if (updateQuantity > max) {
                    Toast.makeText(mContext, mContext.getString(R.string.oq), Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case TYPE_CHANGE_QUANTITY_CHANGE:
                // Typed text is taken from the view parameters at index 1; null input ends
                // handling.
                CharSequence inputParams = (CharSequence) getViewParams(INPUT_TEXT_PARAM_INDEX);
                if (null == inputParams) {
                    return;
                }
                updateQuantity = TypeConvertUtils.string2int(inputParams.toString());
                // Input equal to the current quantity is checked before clamping, so it returns
                // without any write or linkage.
                if (updateQuantity == quantityInt) {
                    return;
                }
                if (updateQuantity > max) {
                    updateQuantity = max;
                } else if (updateQuantity < min) {
                    updateQuantity = min;
                }
                // 按步长向上对齐
                updateQuantity = ((updateQuantity -min + (step -1))/step)*step + min;
                // The line above rounds up to the next value of the form min + k*step; if that
                // passes max, one step is taken back. For example, with min 1, max 9, step 3 and
                // input 9: (9-1+2)/3 = 3, 3*3+1 = 10, which is over 9, so the result is 7.
                if (updateQuantity > max) {
                    updateQuantity -= step;
                }
                break;
            // Unknown types still write back and trigger linkage, with the quantity left
            // unchanged.
            default:
                // 未知类型保持原数量
                updateQuantity = quantityInt;
                break;
        }

        // 更新数量
        Map<String, String> data = new HashMap<>();
        // The new quantity is stored as a string, and the same map is written to the component
        // first and then to the event, before linkage runs.
        data.put(KEY_CHANGE_QUANTITY, String.valueOf(updateQuantity));

        // 回写数据
        writeDataBackToComponent(data);
        // 回写事件
        writeDataBackToEvent(data);

        // 响应联动
        mPresenter.getDataManager().respondToLinkage(mComponent, tradeEvent);
    }

    /**
     * Always throws: an InstantReloadException naming the requested method is built and passed out
     * unchecked through rethrow$.
     */
    public static Object ipc$super(ChangeQuantitySubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/core/event/ChangeQuantitySubscriber"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws its argument as-is; the generic cast lets a checked throwable leave without a throws
     * clause, so no value is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
