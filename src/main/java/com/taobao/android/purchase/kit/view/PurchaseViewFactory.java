/*
 * Turns checkout page components into integer view types and builds a view holder for each type,
 * for a list view that groups rows by type. getItemViewType reads a component's type, and for BIZ
 * components also its tag, to pick a number, and make later turns that same number into a new
 * holder bound to a Context. The two methods must agree on the numbering, so changing a number in
 * one means changing it in the other. Both first check the shared static $ipChange field and, when
 * it is set, hand the call off before any local logic runs.
 */
package com.taobao.android.purchase.kit.view;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.kit.model.BoldGrayLineComponent;
import com.taobao.android.purchase.kit.model.BottomGrayLineComponent;
import com.taobao.android.purchase.kit.model.ItemSyntheticComponent;
import com.taobao.android.purchase.kit.model.NormalGrayLineComponent;
import com.taobao.android.purchase.kit.model.WhiteLineComponent;
import com.taobao.android.purchase.kit.view.holder.AddressViewHolder;
import com.taobao.android.purchase.kit.view.holder.BridgeViewHolder;
import com.taobao.android.purchase.kit.view.holder.CascadeViewHolder;
import com.taobao.android.purchase.kit.view.holder.CouponViewHolder;
import com.taobao.android.purchase.kit.view.holder.DatePickerViewHolder;
import com.taobao.android.purchase.kit.view.holder.DeliverySelectViewHolder;
import com.taobao.android.purchase.kit.view.holder.GiftHolder;
import com.taobao.android.purchase.kit.view.holder.InputViewHolder;
import com.taobao.android.purchase.kit.view.holder.InstallationAddressHolder;
import com.taobao.android.purchase.kit.view.holder.InstallmentPickerHolder;
import com.taobao.android.purchase.kit.view.holder.InstallmentToggleHolder;
import com.taobao.android.purchase.kit.view.holder.InvalidGroupViewHolder;
import com.taobao.android.purchase.kit.view.holder.ItemViewHolder;
import com.taobao.android.purchase.kit.view.holder.LabelViewHolder;
import com.taobao.android.purchase.kit.view.holder.LineViewHolder;
import com.taobao.android.purchase.kit.view.holder.MultiSelectViewHolder;
import com.taobao.android.purchase.kit.view.holder.OrderGroupViewHolder;
import com.taobao.android.purchase.kit.view.holder.OrderInfoViewHolder;
import com.taobao.android.purchase.kit.view.holder.OrderPayViewHolder;
import com.taobao.android.purchase.kit.view.holder.QuantityViewHolder;
import com.taobao.android.purchase.kit.view.holder.RichSelectViewHolder;
import com.taobao.android.purchase.kit.view.holder.SelectViewHolder;
import com.taobao.android.purchase.kit.view.holder.ShipDatePickerHolder;
import com.taobao.android.purchase.kit.view.holder.ShopPromotionDetailViewHolder;
import com.taobao.android.purchase.kit.view.holder.TableViewHolder;
import com.taobao.android.purchase.kit.view.holder.TaxInfoHolder;
import com.taobao.android.purchase.kit.view.holder.TermsViewHolder;
import com.taobao.android.purchase.kit.view.holder.ToggleViewHolder;
import com.taobao.android.purchase.kit.view.holder.TownRemindViewHolder;
import com.taobao.android.purchase.kit.view.holder.VerificationCodeViewHolder;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;

/**
 * Stateless apart from the static hook, so both methods can be called without an instance.
 */
public class PurchaseViewFactory {
    // Hot-patch hook; when set, calls are redirected to the patch implementation.
    public static transient volatile IpChange $ipChange;

    /**
     * Builds a fresh holder on every call and caches nothing. Numbers 30 and 33, any negative
     * number and anything above 34 fall through to null, so callers must be ready for a null
     * holder.
     */
    public static PurchaseViewHolder make(Context context, int viewType) {
        // Reads the volatile field into a local once, so the null check and the dispatch use the
        // same object even if the field changes in between.
        IpChange ipChange2 = $ipChange;
        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
            // The string names the method by its JVM descriptor, and the int is boxed into an
            // Integer because the dispatch takes an Object array; the result is cast back to
            // PurchaseViewHolder.
            return (PurchaseViewHolder) ipChange2.ipc$dispatch("make.(Landroid/content/Context;I)Lcom/taobao/android/purchase/protocol/view/holder/PurchaseViewHolder;", new Object[]{context, new Integer(viewType)});
        } else if (viewType == 0) {
            return new BridgeViewHolder(context);
        } else {
            if (viewType == 1) {
                return new CascadeViewHolder(context);
            }
            if (viewType == 2) {
                return new DatePickerViewHolder(context);
            }
            if (viewType == 3) {
                return new InputViewHolder(context);
            }
            if (viewType == 4) {
                return new LabelViewHolder(context);
            }
            if (viewType == 5) {
                return new MultiSelectViewHolder(context);
            }
            if (viewType == 6) {
                return new SelectViewHolder(context);
            }
            if (viewType == 7) {
                return new TableViewHolder(context);
            }
            if (viewType == 8) {
                return new ToggleViewHolder(context);
            }
            if (viewType == 9) {
                return new AddressViewHolder(context);
            }
            if (viewType == 10) {
                return new DeliverySelectViewHolder(context);
            }
            if (viewType == 11) {
                return new ItemViewHolder(context);
            }
            if (viewType == 12) {
                return new InvalidGroupViewHolder(context);
            }
            if (viewType == 13) {
                return new OrderInfoViewHolder(context);
            }
            if (viewType == 14) {
                return new OrderGroupViewHolder(context);
            }
            if (viewType == 15) {
                return new OrderPayViewHolder(context);
            }
            if (viewType == 16) {
                return new QuantityViewHolder(context);
            }
            if (viewType == 17) {
                return new TermsViewHolder(context);
            }
            if (viewType == 18) {
                return new TaxInfoHolder(context);
            }
            if (viewType == 19) {
                return new GiftHolder(context);
            }
            if (viewType == 20) {
                return new ShipDatePickerHolder(context);
            }
            if (viewType == 21) {
                return new CouponViewHolder(context);
            }
            if (viewType == 22) {
                return new ShopPromotionDetailViewHolder(context);
            }
            if (viewType == 23) {
                return new InstallmentPickerHolder(context);
            }
            if (viewType == 24) {
                return new InstallmentToggleHolder(context);
            }
            if (viewType == 25) {
                return new InstallationAddressHolder(context);
            }
            // All four divider numbers produced for the synthetic line components (bold gray 26,
            // normal gray 27, white 28, bottom gray 29) share one holder class. They stay separate
            // numbers so each kind still gets its own view type from getItemViewType.
            if (viewType == 26 || viewType == 27 || viewType == 28 || viewType == 29) {
                return new LineViewHolder(context);
            }
            // The check skips 30, the number getItemViewType gives EXPAND components, so such a
            // component gets no holder here.
            if (viewType == 31) {
                return new VerificationCodeViewHolder(context);
            }
            if (viewType == 32) {
                return new TownRemindViewHolder(context);
            }
            if (viewType == 34) {
                return new RichSelectViewHolder(context);
            }
            // Reached for 30, 33 and any number not matched above.
            return null;
        }
    }

    /**
     * Worked example: a BIZ component tagged COUPON gives 21, and make(context, 21) then builds a
     * CouponViewHolder. A null component throws NullPointerException at the getType call.
     */
    public static int getItemViewType(Component component) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
            // The hook returns a boxed result, so it is read back through Number.intValue.
            return ((Number) ipChange2.ipc$dispatch("getItemViewType.(Lcom/taobao/wireless/trade/mbuy/sdk/co/Component;)I", new Object[]{component})).intValue();
        }
        ComponentType type = component.getType();
        // The tag is looked up for every component, even though only the BIZ branch reads it.
        ComponentTag tag = ComponentTag.getComponentTagByDesc(component.getTag());
        // Switching on the enum throws NullPointerException if getType returns null.
        switch (type) {
            case BRIDGE:
                return 0;
            case CASCADE:
                return 1;
            case DATEPICKER:
                return 2;
            case INPUT:
                return 3;
            case LABEL:
                return 4;
            case MULTISELECT:
                return 5;
            case SELECT:
                return 6;
            case TABLE:
                return 7;
            case TOGGLE:
                return 8;
            case RICHSELECT:
                return 34;
            // SYNTHETIC components are told apart by their Java class rather than by tag. The
            // instanceof tests run in this order, and the first match wins.
            case SYNTHETIC:
                if (component instanceof ItemSyntheticComponent) {
                    return 11;
                }
                if (component instanceof NormalGrayLineComponent) {
                    return 27;
                }
                if (component instanceof BoldGrayLineComponent) {
                    return 26;
                }
                if (component instanceof WhiteLineComponent) {
                    return 28;
                }
                if (component instanceof BottomGrayLineComponent) {
                    return 29;
                }
                // A synthetic component of any other class leaves the switch here and gets the
                // fallback 33 at the end.
                break;
            case BIZ:
                // If the tag lookup returns null, this inner switch throws NullPointerException
                // instead of reaching the default case.
                switch (tag) {
                    case ORDER_INFO:
                        return 13;
                    case ADDRESS:
                        return 9;
                    case COUPON:
                        return 21;
                    case DELIVERY_METHOD:
                        return 10;
                    case ORDER_GROUP:
                        return 14;
                    case ORDER_PAY:
                        return 15;
                    case QUANTITY:
                        return 16;
                    case INVALID_GROUP:
                        return 12;
                    case TERMS:
                        return 17;
                    case TAX_INFO:
                        return 18;
                    case ACTIVITY:
                        return 19;
                    case SHIP_DATE_PICKER:
                        return 20;
                    case SHOP_PROMOTION_DETAIL:
                        return 22;
                    case INSTALLMENT_PICKER:
                        return 23;
                    case INSTALLMENT_TOGGLE:
                        return 24;
                    case SERVICE_ADDRESS:
                        return 25;
                    case TOWN_REMIND:
                        return 32;
                    // BIZ tags with no case of their own share 33 with the outer fallback, so make
                    // returns null for them as well.
                    default:
                        return 33;
                }
            // EXPAND gets its own number 30, which make does not handle.
            case EXPAND:
                return 30;
            case VERIFICATION_CODE:
                return 31;
        }
        // Unknown components fall back to type 33, which make() does not build.
        return 33;
    }
}
