/*
 * Toggles a bottom vessel panel for discount details on the cart fragment. If the panel is closed,
 * it opens it with the event's url and then pushes the current cart data to the web service; if it
 * is already showing, it dismisses it. Every event is logged and counted as a discount show before
 * the toggle, even when no fragment exists.
 */
package com.taobao.etao.newcart.event;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.newcart.EtaoCartFragment;
import com.taobao.sns.usertrack.AutoUserTrack;

/**
 * 以层方式展示优惠明细 Subscriber
 */
public class DiscountDetailSubscriber extends BaseSubscriber {
    public static transient volatile IpChange $ipChange;

    @Override
    public void onHandleEvent(TradeEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onHandleEvent.(Lcom/alibaba/android/ultron/trade/event/base/TradeEvent;)V",
                    new Object[]{this, event});
            return;
        }

        UmbrellaMonitor.logEvent(event);
        AutoUserTrack.NewCartPage.triggerDiscountShow();
        // The url extra is read before the fragment check. A missing value is passed on as null.
        String url = (String) event.getExtraData("url");
        // Requires the presenter to be a CartPresenter whose fragment is an EtaoCartFragment. A
        // null fragment ends handling without any change.
        EtaoCartFragment etaoCartFragment = (EtaoCartFragment) ((CartPresenter) mPresenter).getFragment();
        if (etaoCartFragment == null) return;
        if (!etaoCartFragment.isBottomVesselShow()) {
            etaoCartFragment.showBottomVessel(url);
            // The data is pushed after the panel opens and is built from this subscriber's
            // context, presenter and component.
            TBCartWVService.setJsonData(VesselUtils.getVesselJson(mIDMContext, (CartPresenter) mPresenter, mComponent));
        } else {
            // A second event while the panel is showing closes it without pushing new data.
            etaoCartFragment.dismissBottomVessel();
        }
    }

    public static Object ipc$super(DiscountDetailSubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/newcart/event/DiscountDetailSubscriber"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
