/*
 * Groups the child components of a cart tab by their tag. setAll walks a list, casts each
 * recognised component to its concrete type and keeps it in a field, and the getters hand back
 * what was kept. The banner, all-item and label slots each keep the last match in the list, while
 * promotion bars build up in list order. Each instance method first checks the static $ipChange
 * hook; when a hook is set, the call goes there with the method's signature string instead of
 * running its own body.
 */
package com.alibaba.android.cart.kit.model;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.base.LabelComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.AllItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BannerComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionBarComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

import java.util.ArrayList;
import java.util.List;

public class CartTabComponent extends Component {
/**
 * Static hook read by every instance method; while it is null, the method bodies below run as
 * written.
 */
public static transient volatile IpChange $ipChange;

    private BannerComponent mBannerComponent;
    private AllItemComponent mAllItemComponent;
    private LabelComponent mLabelComponent;
    /**
     * Stays null until setAll meets the first promotion bar, so getPromotionBars returns null
     * rather than an empty list when there are none.
     */
    private List<PromotionBarComponent> mPromotionBars;

    public CartTabComponent(CartFrom from) {
        super(from);
    }

    public void setAll(List<Component> components) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAll.(Ljava/util/List;)V", new Object[]{this, components});
            return;
        }

        // A null list throws NullPointerException here. A second call does not clear earlier
        // results: single slots are only overwritten by a new match, and promotion bars are
        // appended to the ones already held.
        for (Component component : components) {
            // Tags outside these four cases are skipped. Each cast assumes the tag matches the
            // object's class, so a mismatch throws ClassCastException.
            switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                case BANNER:
                    // With the list [banner A, banner B], the slot ends up holding B.
                    mBannerComponent = (BannerComponent)component;
                    break;
                case ALL_ITEM:
                    mAllItemComponent = (AllItemComponent)component;
                    break;
                case LABEL:
                    mLabelComponent = (LabelComponent)component;
                    break;
                case PROMOTIONBAR:
                    // The list is created lazily, on the first promotion bar only.
                    if (mPromotionBars == null)
                        mPromotionBars = new ArrayList<>();

                    mPromotionBars.add((PromotionBarComponent)component);
                    break;
            }
        }
    }

    public BannerComponent getBannerComponent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (BannerComponent) ipChange.ipc$dispatch("getBannerComponent.()Lcom/taobao/wireless/trade/mcart/sdk/co/biz/BannerComponent;", new Object[]{this});
        }

        return this.mBannerComponent;
    }

    public AllItemComponent getAllItemComponent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AllItemComponent) ipChange.ipc$dispatch("getAllItemComponent.()Lcom/taobao/wireless/trade/mcart/sdk/co/biz/AllItemComponent;", new Object[]{this});
        }

        return this.mAllItemComponent;
    }

    public LabelComponent getLabelComponent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LabelComponent) ipChange.ipc$dispatch("getLabelComponent.()Lcom/taobao/wireless/trade/mcart/sdk/co/base/LabelComponent;", new Object[]{this});
        }

        return mLabelComponent;
    }

    public List<PromotionBarComponent> getPromotionBars() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List<PromotionBarComponent>) ipChange.ipc$dispatch("getPromotionBars.()Ljava/util/List;", new Object[]{this});
        }

        return mPromotionBars;
    }

    // Instant Run super-call hook; no super methods are dispatched, so every name is rejected.
    public static Object ipc$super(CartTabComponent component, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The message carries the requested name and its hash code. A null name fails one line
            // earlier with NullPointerException.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/cart/kit/model/CartTabComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Because the generic T is erased, this throws any Throwable, checked or not, without
     * declaring it; the RuntimeException return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
