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
import com.taobao.sns.app.uc.viewholder.UCGroupViewHolder;
import com.taobao.sns.app.uc.viewholder.UCMidNavViewHolder;
import com.taobao.sns.app.uc.viewholder.UCPromoteViewHolder;
import com.taobao.sns.app.uc.viewholder.UCRebateOrderNavViewHolder;
import com.taobao.sns.app.uc.viewholder.UCTransparentViewHolder;

/**
 * Registers every user centre item type with CommonItemFactory when this class is loaded. Each
 * entry pairs a type string with its item class, view holder and view type.
 */
public class UCItemInfo extends CommonItemInfo {
    public UCItemInfo(String type, int viewType, Class<? extends CommonBaseItem> clazz, Class<? extends CommonBaseViewHolder> classViewHolder) {
        // Priority defaults to 0.
        this(type, viewType, clazz, classViewHolder, 0);
    }

    public UCItemInfo(String type, int viewType, Class<? extends CommonBaseItem> clazz, Class<? extends CommonBaseViewHolder> classViewHolder, int priority) {
        // Span size defaults to 20.
        this(type, viewType, clazz, classViewHolder, priority, 20);
    }

    public UCItemInfo(String type, int viewType, Class<? extends CommonBaseItem> clazz, Class<? extends CommonBaseViewHolder> classViewHolder, int priority, int spanSize) {
        this.type = type;
        this.viewType = viewType;
        this.viewClass = clazz;
        this.holderClass = classViewHolder;
        this.priority = priority;
        this.spanSize = spanSize;
    }

    private static UCItemInfo[] sHomeItemInfos;

    /**
     * View types are taken in array order starting at 2000: uc_empty gets 2000, mid_nav 2001,
     * rebate_nav 2002, promote 2003, bottom_nav 2004, rebate_order_tips 2005 and rebate_order_item
     * 2006. Inserting an entry renumbers every later one.
     */
    private static int UC_TYPE_BASE = 2000;

    // Registration happens in the static initializer; calling init() only forces class loading.
    public static void init() {
        // Forwards to the dispatch hook when one is set. Otherwise the call only forces the class
        // to load.
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.()V", new Object[0]);
        }
    }

    static {
        // RebateItemInfo registers the same two rebate_order type strings with view types 6000 and
        // 6001.
        sHomeItemInfos = new UCItemInfo[]{
                //最上面空白栏
                new UCItemInfo("uc_empty", UC_TYPE_BASE++, UCTransparentItemInfo.class, UCTransparentViewHolder.class),
                //我的会员区
                new UCItemInfo("mid_nav", UC_TYPE_BASE++, UCMidNavItemInfo.class, UCMidNavViewHolder.class),
                //全部订单、待付款、待收货、快速查单
                new UCItemInfo("rebate_nav", UC_TYPE_BASE++, UCRebateNavItemInfo.class, UCRebateOrderNavViewHolder.class),
                //推荐
                new UCItemInfo("promote", UC_TYPE_BASE++, UCPromoteItemInfo.class, UCPromoteViewHolder.class),
                //其他页面的链接
                new UCItemInfo("bottom_nav", UC_TYPE_BASE++, UCGroupNavItemInfo.class, UCGroupViewHolder.class),
                //订单提示
                new UCItemInfo("rebate_order_tips", UC_TYPE_BASE++, CommonRebateOrderTipsItem.class, RebateOrderTipViewHolder.class),
                new UCItemInfo("rebate_order_item", UC_TYPE_BASE++, RebateOrderItem.class, RebateOrderItemViewHolder.class)
        };
        for (int i = 0; i < sHomeItemInfos.length; i++) {
            CommonItemFactory.registItem(sHomeItemInfos[i]);
        }

    }

    // Instant Run hook for super calls; no super method is routed through this class.
    public static Object ipc$super(UCItemInfo instance, String methodName, Object... args) {
        try {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, methodName.hashCode(), "com/taobao/sns/app/uc/item/UCItemInfo"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Rethrows any Throwable unwrapped, so checked exceptions need no declaration.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static transient volatile IpChange $ipChange;

}
