/*
 * Registers the two rebate-order list entries. Each entry ties a type string to a freshly numbered
 * view type, the item class that parses it and the view holder that shows it. The static block
 * builds the entries and passes each to CommonItemFactory.registItem when the class first loads.
 * The constructors chain down to the six-argument one, which fills the inherited descriptor
 * fields.
 */
package com.taobao.sns.app.uc.item;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.factor.CommonItemFactory;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.etao.common.item.CommonBaseItem;
import com.taobao.sns.app.rebateorder.CommonRebateOrderTipsItem;
import com.taobao.sns.app.rebateorder.RebateOrderItem;
import com.taobao.sns.app.rebateorder.viewholder.RebateOrderItemViewHolder;
import com.taobao.sns.app.rebateorder.viewholder.RebateOrderTipViewHolder;

public class RebateItemInfo extends CommonItemInfo {
    /**
     * Passes priority 0 through the five-argument constructor, which in turn sets span size 20.
     */
    public RebateItemInfo(String type, int viewType, Class<? extends CommonBaseItem> clazz, Class<? extends CommonBaseViewHolder> classViewHolder) {
        this(type, viewType, clazz, classViewHolder, 0);
    }

    /**
     * Defaults the span size to 20.
     */
    public RebateItemInfo(String type, int viewType, Class<? extends CommonBaseItem> clazz, Class<? extends CommonBaseViewHolder> classViewHolder, int priority) {
        this(type, viewType, clazz, classViewHolder, priority, 20);
    }

    /**
     * Copies each argument into the inherited fields without checks, so a null class is stored as
     * given.
     */
    public RebateItemInfo(String type, int viewType, Class<? extends CommonBaseItem> clazz, Class<? extends CommonBaseViewHolder> classViewHolder, int priority, int spanSize) {
        this.type = type;
        this.viewType = viewType;
        this.viewClass = clazz;
        this.holderClass = classViewHolder;
        this.priority = priority;
        this.spanSize = spanSize;
    }

    /**
     * Keeps the built entries referenced after the static block; nothing else in this class reads
     * it.
     */
    private static RebateItemInfo[] sHomeItemInfos;

    /**
     * View-type counter, post-incremented per entry: tips gets 6000, the order item 6001, and the
     * counter ends at 6002. It is declared above the static block, so it already holds 6000 when
     * that block runs.
     */
    private static int RB_TYPE_BASE = 6000;

    // Registration happens in the static initializer; calling init() only forces class loading.
    public static void init() {
        // Reads the volatile field once so the null check and the call use the same value.
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.()V", new Object[0]);
        }
    }

    static {
        // Array order fixes the view types, so inserting an entry renumbers every entry after it.
        sHomeItemInfos = new RebateItemInfo[]{

                //订单提示
                new RebateItemInfo("rebate_order_tips", RB_TYPE_BASE++, CommonRebateOrderTipsItem.class, RebateOrderTipViewHolder.class),
                new RebateItemInfo("rebate_order_item", RB_TYPE_BASE++, RebateOrderItem.class, RebateOrderItemViewHolder.class)

        };
        // Static initialisation runs once per class load, so repeated init() calls never register
        // these entries again.
        for (int i = 0; i < sHomeItemInfos.length; i++) {
            CommonItemFactory.registItem(sHomeItemInfos[i]);
        }

    }

    // Instant Run hook for super calls; no super method is routed through this class.
    public static Object ipc$super(RebateItemInfo instance, String methodName, Object... args) {
        try {
            // The message carries the method name and its hash code, for example "foo" gives
            // 101574.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, methodName.hashCode(), "com/taobao/sns/app/uc/item/RebateItemInfo"));
        } catch (Throwable t) {
            // The exception is always thrown; the catch only passes it on unchanged through
            // rethrow$.
            throw rethrow$(t);
        }
    }

    /**
     * The unchecked cast to an erased type parameter lets a checked Throwable leave without a
     * throws clause. The RuntimeException return type lets callers write throw rethrow$(t), so the
     * calling path visibly ends.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Null unless assigned from outside this class; when set, init() forwards to its ipc$dispatch.
     */
    public static transient volatile IpChange $ipChange;

}
