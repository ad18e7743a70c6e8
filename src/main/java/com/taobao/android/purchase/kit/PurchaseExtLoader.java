/*
 * Wires purchase-page events to their handlers. load gets the EventCenter that EventCenterCluster
 * holds for the stored Context and registers one new subscriber under each numeric event id.
 * unload destroys the center for that same Context. The Context is set once in the constructor, so
 * both methods work on the same center. Each method first reads the static $ipChange field; when a
 * patch object is set, the method hands the call to it and skips its own body.
 */
package com.taobao.android.purchase.kit;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.kit.event.CheckCouponSubscriber;
import com.taobao.android.purchase.kit.event.CheckInstallmentToggleSubscriber;
import com.taobao.android.purchase.kit.event.CheckTermsSubscriber;
import com.taobao.android.purchase.kit.event.CheckToggleSubscriber;
import com.taobao.android.purchase.kit.event.DecreaseQuantitySubscriber;
import com.taobao.android.purchase.kit.event.EditQuantitySubscriber;
import com.taobao.android.purchase.kit.event.IncreaseQuantitySubscriber;
import com.taobao.android.purchase.kit.event.InstallationAddressSubscriber;
import com.taobao.android.purchase.kit.event.MultiSelectSubscriber;
import com.taobao.android.purchase.kit.event.OpenCouponDetailSubscriber;
import com.taobao.android.purchase.kit.event.OpenShopPromotionDetailSubscriber;
import com.taobao.android.purchase.kit.event.OpenUrlSubscriber;
import com.taobao.android.purchase.kit.event.RichSelectSubscriber;
import com.taobao.android.purchase.kit.event.SelectDateSubscriber;
import com.taobao.android.purchase.kit.event.SelectDeliverySubscriber;
import com.taobao.android.purchase.kit.event.SelectGiftSubscriber;
import com.taobao.android.purchase.kit.event.SelectInstallmentSubscriber;
import com.taobao.android.purchase.kit.event.ShipDatePickerSubscriber;
import com.taobao.android.purchase.kit.event.SingleSelectSubscriber;
import com.taobao.android.purchase.kit.event.TownRemindConfirmSubscriber;
import com.taobao.android.purchase.kit.event.TownRemindUpdateSubscriber;
import com.taobao.android.purchase.kit.event.VerificationCodeSubscriber;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.android.trade.protocol.TradeKitLoader;

import java.util.Map;

public class PurchaseExtLoader implements TradeKitLoader {
    /**
     * Patch hook shared by all instances. When it is non-null, load and unload forward to its
     * ipc$dispatch, passing a name-and-descriptor string, the receiver and the arguments.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Key into EventCenterCluster. It decides which center receives the subscribers in load and
     * which center unload destroys.
     */
    private Context context;

    public PurchaseExtLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(Map<String, Object> params) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("load.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }
        // Registrations go to the center the cluster keeps for this Context, which is the same one
        // unload later tears down.
        EventCenter eventCenter = EventCenterCluster.getInstance(this.context);
        eventCenter.register(1000, new InstallationAddressSubscriber());

        eventCenter.register(1003, new SelectGiftSubscriber());
        eventCenter.register(1004, new ShipDatePickerSubscriber());
        eventCenter.register(1005, new OpenCouponDetailSubscriber());
        eventCenter.register(1006, new SelectInstallmentSubscriber());
        eventCenter.register(1007, new SelectDateSubscriber());
        eventCenter.register(1009, new CheckCouponSubscriber());
        //优惠
        eventCenter.register(1010, new OpenShopPromotionDetailSubscriber());

        eventCenter.register(1011, new CheckInstallmentToggleSubscriber());
        eventCenter.register(1014, new SelectDeliverySubscriber());

        // The quantity ids are registered in the order 1019, 1017, 1018. Each call pairs one id
        // with its own new subscriber, so the order of these lines does not decide which handler
        // an id gets.
        eventCenter.register(1019, new DecreaseQuantitySubscriber());
        eventCenter.register(1017, new EditQuantitySubscriber());
        eventCenter.register(1018, new IncreaseQuantitySubscriber());

        eventCenter.register(1016, new MultiSelectSubscriber());
        eventCenter.register(1020, new SingleSelectSubscriber());

        eventCenter.register(1015, new OpenUrlSubscriber());
        eventCenter.register(1022, new CheckToggleSubscriber());
        eventCenter.register(1021, new CheckTermsSubscriber());
        eventCenter.register(1023, new VerificationCodeSubscriber());

        eventCenter.register(10027, new TownRemindConfirmSubscriber());
        eventCenter.register(10028, new TownRemindUpdateSubscriber());

        eventCenter.register(1029, new RichSelectSubscriber());

    }

    @Override
    public void unload() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unload.()V", new Object[]{this});
            return;
        }
        // Tears down the whole center for the stored Context rather than unregistering each
        // subscriber added in load.
        EventCenterCluster.destroy(this.context);

    }
}
