/*
 * Holds the default mapping from cart event type to the subscribers that handle it, kept as a
 * SparseArray of lists keyed by the int event id. The constructor registers one built-in
 * subscriber per event, and addSubscriber and removeSubscriber let callers change this later.
 * prepare hands out the live map itself, so later edits are visible to whoever already holds it.
 * Adding a subscriber first removes an instance of the same class under that event, so while the
 * lists are changed only through these methods, each event holds at most one subscriber of any
 * given class.
 */
package com.alibaba.android.cart.kit.preparator;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.event.subscriber.AddBagSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.AddFavouriteSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.CheckSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.ClearInvalidSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.DeleteDirectlySubscriber;
import com.alibaba.android.cart.kit.event.subscriber.DeleteSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.EditAllSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.EditGoodsFinishSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.EditGoodsSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.EditShopSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.GotoShopPageSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.GroupSubmitSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.ItemOperationSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.ManageSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.ShowCouponsSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.ShowGroupChargeSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.ShowPromotionChangedTipsSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.ShowPromotionCountTipsSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.ShowQuantityDialogSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.ShowSimilarSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.ShowSkuSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.SubmitSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.UnfoldShopBarSubscriber;
import com.alibaba.android.cart.kit.event.subscriber.UpdateQuantitySubscriber;
import com.alibaba.android.cart.kit.event.subscriber.UpdateSkuSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultEventPreparator implements IEventPreparator {

    /**
     * Lists keep registration order, and a list is created only when the first subscriber for its
     * event is added.
     */
    private SparseArray<List<AbsCartSubscriber>> mSubscribers;

    public DefaultEventPreparator() {
        // The map must exist before the addSubscriber calls below, which read and write it.
        mSubscribers = new SparseArray<>();

        // 初始化事件订阅者集合
        addSubscriber(EventDefs.EVENT_BIZ_EDIT_SHOP, new EditShopSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_EDIT_GOODS, new EditGoodsSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_EDIT_GOODS_FINISH, new EditGoodsFinishSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_GOTO_SHOP, new GotoShopPageSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_DELETE, new DeleteSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_DELETE_DIRECTLY, new DeleteDirectlySubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_SHOW_COUPON, new ShowCouponsSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_ITEM_OPERATION, new ItemOperationSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_SUBMIT, new SubmitSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_GROUP_SUBMIT, new GroupSubmitSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_SHOW_GROUP_CHARGE, new ShowGroupChargeSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_ADD_FAVOURITE, new AddFavouriteSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_EDIT_ALL_GOODS, new EditAllSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_CLEAR_INVALID, new ClearInvalidSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_UPDATE_QUANTITY, new UpdateQuantitySubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_SHOW_SKU, new ShowSkuSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_UPDATE_SKU, new UpdateSkuSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_SHOW_QUANTITY_DIALOG, new ShowQuantityDialogSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_SHOW_SIMILAR, new ShowSimilarSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_CHECK, new CheckSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_SHOW_PROMOTION_COUNT_TIPS, new ShowPromotionCountTipsSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_SHOW_PROMOTION_CHANGED_TIPS, new ShowPromotionChangedTipsSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_CROSS_SHOP_UNFOLD, new UnfoldShopBarSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_ADD_BAG, new AddBagSubscriber());
        addSubscriber(EventDefs.EVENT_BIZ_CLICK_MANAGE, new ManageSubscriber());
    }

    @Override
    public void addSubscriber(int eventType, AbsCartSubscriber subscriber) {
        // Replacement is by exact class. For example, adding a second CheckSubscriber to
        // EVENT_BIZ_CHECK drops the first and leaves one, while a subclass of a registered class
        // counts as a different class, so both stay.
        removeSubscriber(eventType, subscriber.getClass());

        // A negative index means the event has no list yet; creating an empty one here makes the
        // get below non-null.
        if (mSubscribers.indexOfKey(eventType) < 0) {
            mSubscribers.put(eventType, new ArrayList<AbsCartSubscriber>());
        }
        mSubscribers.get(eventType).add(subscriber);
    }

    @Override
    public void removeSubscriber(int eventType, @Nullable Class<? extends AbsCartSubscriber> subscriber) {
        // The result is null when nothing was ever registered for this event, and then there is
        // nothing to remove.
        List<AbsCartSubscriber> subscribers = mSubscribers.get(eventType);
        if(subscribers == null){
            return;
        }
        Iterator<AbsCartSubscriber> iter = subscribers.iterator();
        while(iter.hasNext()){
            // The classes are compared with ==, not instanceof. Since getClass never returns null,
            // passing a null class removes nothing.
            if(iter.next().getClass() == subscriber){
                iter.remove();
                // The loop stops at the first match, so only one instance is removed per call.
                break;
            }
        }
    }

    /**
     * The argument is ignored, and the same SparseArray instance is returned on every call.
     */
    @Override
    public SparseArray<List<AbsCartSubscriber>> prepare(Void Void) {
        return mSubscribers;
    }
}
