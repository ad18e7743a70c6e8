/*
 * Backs a list of group-charge rows. The owner hands in a GroupChargeData list and the cart
 * engine, and getView inflates or recycles a row, binds the shop title, formatted quantity and
 * total price, then styles it. Tapping a row's charge button posts a group-submit event to the
 * engine's EventCenter, logs a tracking event with the row position, and then forwards the click
 * to the optional listener. Clicks do nothing once destroy has cleared the engine. Most methods
 * first hand off to the static $ipChange hook when it is set.
 */
package com.alibaba.android.cart.kit.extra.groupcharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.Price;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeData;

import java.util.List;

public class CartGroupChargeAdapter extends BaseAdapter {
    /**
     * Static hook. When it is non-null, each guarded method passes its signature string and
     * arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Extra click callback that runs after the submit event and tracking are posted; it may be
     * null.
     */
    public View.OnClickListener listener;
    private Context mContext;
    /**
     * Rows to show; a null list counts as empty for getCount and getItem.
     */
    private List<GroupChargeData> mGroupDatas;
    /**
     * Source of the EventCenter service and the tracking page. It is set by setEngine and cleared
     * by destroy, which silences button clicks.
     */
    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;

    public CartGroupChargeAdapter(Context context) {
        this.mContext = context;
    }

    public void setEngine(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setEngine.(Lcom/alibaba/android/cart/kit/core/AbsCartEngine;)V",
                    new Object[]{this, engine});
            return;
        }

        this.mEngine = engine;
    }

    public void setGroupDatas(List<GroupChargeData> groupDatas) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setGroupDatas.(Ljava/util/List;)V", new Object[]{this, groupDatas});
            return;
        }

        // Only the reference is stored, so the owner must call notifyDataSetChanged afterwards, as
        // the float layer's setData does.
        this.mGroupDatas = groupDatas;
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }
        return mGroupDatas != null ? mGroupDatas.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getItemId.(I)J",
                    new Object[]{this, Integer.valueOf(position)})).longValue();
        }
        // Rows have no stable ids, so every position reports 0.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ipChange.ipc$dispatch("getItem.(I)Ljava/lang/Object;", new Object[]{this, Integer.valueOf(position)});
        }
        // Returns null when no list is set or the position is past the end, for example position 3
        // with 3 rows.
        return (mGroupDatas != null && mGroupDatas.size() > position) ? mGroupDatas.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (View) ipChange.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;",
                    new Object[]{this, Integer.valueOf(position), convertView, parent});
        }

        // The row data is read first so the click handler below can capture it.
        final GroupChargeData groupChargeData = mGroupDatas.get(position);
        ViewHolder viewHolder;
        // The first use of a row inflates it and caches its child views in a ViewHolder stored as
        // the view's tag. Recycled rows read the holder back and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.a_, null);

            viewHolder = new ViewHolder();
            viewHolder.root = convertView;
            viewHolder.textviewTitle = (TextView) convertView.findViewById(R.id.bz8);
            viewHolder.textviewQuantity = (TextView) convertView.findViewById(R.id.c1l);
            viewHolder.textviewPrice = (TextView) convertView.findViewById(R.id.c1j);
            viewHolder.buttonCharge = convertView.findViewById(R.id.lm);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The button's tag carries the position so the click handler can read it back for
        // tracking. It is reset on every bind because a recycled row moves to a new position.
        viewHolder.buttonCharge.setTag(position);
        // A new listener is set on each bind so that it captures this row's groupChargeData, not
        // the data of the row the view was recycled from.
        viewHolder.buttonCharge.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }

                // Once destroy has cleared the engine, nothing happens, and the outer listener
                // does not run either.
                if (mEngine != null) {
                    mEngine.getService(EventCenter.class).postEvent(CartEvent.Builder.of(
                            EventDefs.EVENT_BIZ_GROUP_SUBMIT, mEngine)
                            .putParam(groupChargeData)
                            .build());
                    // 记录埋点
                    int position = -1;
                    // The tracked position stays -1 only when the tag is missing or is not an
                    // Integer.
                    Object tag = view.getTag();
                    if (tag != null && (tag instanceof Integer)) {
                        position = (Integer) tag;
                    }
                    // 点击item
                    UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine,
                            UserTrackKey.UT_CHARGE_GROUP_SUBMIT_DIALOG_ITEM_CLICK)
                            .putParam(groupChargeData)
                            .putExtraByKeyValue("position", position)
                            .build());
                    // The outer listener runs last, after the event and tracking are posted.
                    if (null != listener) {
                        listener.onClick(view);
                    }

                }

            }
        });

        // With a null entry no text is set, so a recycled row keeps whatever it showed before;
        // styling still runs.
        if (groupChargeData != null) {
            // The string resource is a format pattern whose placeholder receives the quantity as a
            // string.
            String text = mContext.getResources().getString(R.string.bq);
            viewHolder.textviewQuantity.setText(String.format(text, String.valueOf(groupChargeData.getQuantity())));
            viewHolder.textviewTitle.setText(groupChargeData.getGroupShopTitle());

            Price.renderGroupChargePrice(viewHolder.textviewPrice,
                    groupChargeData.getTotalPriceTitle(),
                    groupChargeData.getCurrencySymbol());
        }

        applyStyle(viewHolder);
        return convertView;
    }


    /**
     * Applies named style keys to the title, the quantity, the button and the row root; the price
     * view is not styled here.
     */
    private void applyStyle(ViewHolder viewHolder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("applyStyle.(Lcom/alibaba/android/cart/kit/extra/groupcharge/CartGroupChargeAdapter$ViewHolder;)V",
                    new Object[]{this, viewHolder});
            return;
        }

        StyleRender.renderSingleView(viewHolder.textviewTitle, "group_charge_item_group_title");
        StyleRender.renderSingleView(viewHolder.textviewQuantity, "group_charge_item_total_quantity");
        StyleRender.renderSingleView(viewHolder.buttonCharge, "group_charge_item_btn_charge");
        StyleRender.renderSingleView(viewHolder.root, "groupCharge_itemRoot");

    }


    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }

        // Only the engine is dropped; the data and the listener stay.
        mEngine = null;
    }

    public void setListener(View.OnClickListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setListener.(Landroid/view/View$OnClickListener;)V", new Object[]{this, listener});
            return;
        }

        this.listener = listener;
    }

    /**
     * No name is matched, so each call ends in an InstantReloadException, which is thrown out
     * through rethrow$.
     */
    public static Object ipc$super(CartGroupChargeAdapter adapter, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/alibaba/android/cart/kit/extra/groupcharge/CartGroupChargeAdapter"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // 以非受检方式重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Child views of one inflated row, stored as that row's tag.
     */
    public static class ViewHolder {
        public static transient volatile IpChange $ipChange;
        public View buttonCharge;
        public TextView textviewPrice;
        public TextView textviewQuantity;
        public TextView textviewTitle;
        public View root;
    }
}
