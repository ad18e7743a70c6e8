/*
 * Handles a click on the verification-code button. It counts the click and stamps the time in the
 * component's fields, then asks the data manager to respond to linkage. A rollback handler is set
 * first. Unlike the quantity and town subscribers, it writes only through writeFields and never
 * calls writeDataBackToComponent or writeDataBackToEvent.
 */
package com.taobao.android.purchase.core.event;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.rollback.DefaultRollbackHandler;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 获取短信验证码
 */

public class VerificationCodeSubscriber extends BaseSubscriber {

    public transient static volatile IpChange $ipChange;

    @Override
    public void onHandleEvent(TradeEvent tradeEvent) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onHandleEvent.(Lcom/alibaba/android/ultron/trade/event/base/TradeEvent;)V", new Object[]{this, tradeEvent});
            return;
        }

        tradeEvent.setRollbackListener(new DefaultRollbackHandler(mComponent, mPresenter));

        // 获取验证码按钮点击次数
        int clickCount = mComponent.getFields().getIntValue("clickCount");
        // The stored clickCount is read, incremented and written back, e.g. 2 becomes 3. beginTime
        // is then set to the current time in milliseconds since the epoch, just before linkage
        // runs.
        ++clickCount;
        // 点击次数+1
        mComponent.writeFields("clickCount", clickCount);
        // 当前时间
        mComponent.writeFields("beginTime", System.currentTimeMillis());

        // 响应联动
        mPresenter.getDataManager().respondToLinkage(mComponent, tradeEvent);

    }

    /**
     * Always throws an InstantReloadException whose message holds the method name, its hash code
     * and this class's path.
     */
    public static Object ipc$super(VerificationCodeSubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/purchase/core/event/VerificationCodeSubscriber"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
