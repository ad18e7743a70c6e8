/*
 * Handles the town confirmation event. It sets the component's blockOrder field to false and
 * needSaveTown to true, then notifies the presenter's data manager so linked components can
 * respond. A rollback handler is attached before the fields change. The constructor enables the
 * base class's frequency control.
 */
package com.taobao.android.purchase.core.event;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.rollback.DefaultRollbackHandler;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * 乡镇确认按钮的事件处理
 */

public class ConfirmTownSubscriber extends BaseSubscriber {

    public transient static volatile IpChange $ipChange;

    /**
     * Both keys are written with boolean values straight into the component's fields.
     */
    private static final String KEY_BLOCK_ORDER = "blockOrder";
    private static final String KEY_NEED_SAVE_TOWN = "needSaveTown";

    public ConfirmTownSubscriber() {

        enableControlFrequency();
    }

    @Override
    public void onHandleEvent(TradeEvent tradeEvent) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onHandleEvent.(Lcom/alibaba/android/ultron/trade/event/base/TradeEvent;)V", new Object[]{this, tradeEvent});
            return;
        }

        tradeEvent.setRollbackListener(new DefaultRollbackHandler(mComponent, mPresenter));
        // This map stays empty, so the two write-back calls below pass no entries. The flags reach
        // the component only through writeFields.
        Map<String, String> data = new HashMap<>();
        mComponent.writeFields(KEY_BLOCK_ORDER, false);
        mComponent.writeFields(KEY_NEED_SAVE_TOWN, true);
        // 回写数据
        writeDataBackToComponent(data);
        // 回写事件
        writeDataBackToEvent(data);

        // Runs after both flags are set, so linkage sees blockOrder false and needSaveTown true.
        mPresenter.getDataManager().respondToLinkage(mComponent, tradeEvent);

    }

    /**
     * Always throws an InstantReloadException naming the requested method; the subscriber and args
     * are not used.
     */
    public static Object ipc$super(ConfirmTownSubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/core/event/ConfirmTownSubscriber"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
