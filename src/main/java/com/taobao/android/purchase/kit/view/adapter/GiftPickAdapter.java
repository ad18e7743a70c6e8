/*
 * Supplies one list row per ActivityGift for an Android list view. getView inflates a row or
 * reuses one, caches its child views in a ViewHolder kept as the view tag, sets the checkbox from
 * the gift's selected flag, and then calls bindView to fill the text, the icon and the visibility.
 * Every method first reads the static $ipChange field; when it holds an IpChange, the call goes to
 * ipc$dispatch with a signature string and the arguments, and that result is used instead of the
 * method's own body.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ActivityGift;

import java.util.List;

public class GiftPickAdapter extends BaseAdapter {

    /**
     * Null leaves every method on its normal path; once set, each method forwards its call here.
     */
    public static transient volatile IpChange $ipChange;
    private Context context;
    /**
     * Held by reference as passed in; getCount treats a null list as empty.
     */
    private List<ActivityGift> gifts;

    public GiftPickAdapter(Context context, List<ActivityGift> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("getItemId.(I)J", new Object[]{this, new Integer(position)})).longValue();
        }
        // The row index doubles as the item id.
        return (long) position;
    }

    @Override
    public ActivityGift getItem(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ActivityGift)ipChange.ipc$dispatch("getItem.(I)Lcom/taobao/wireless/trade/mbuy/sdk/co/biz/ActivityGift;", new Object[]{this, new Integer(position)});
        }
        return gifts.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View)ipChange.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(position), convertView, parent});
        }
        ViewHolder holder;
        // A null convertView means no row is free for reuse, so one is inflated and its six child
        // views are looked up once and cached in the holder; reused rows skip every findViewById
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.purchase_gift_pick_row, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.cbItem = (CheckBox) convertView.findViewById(R.id.ahv);
            holder.ivIcon = (AliImageView) convertView.findViewById(R.id.ai3);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.bzr);
            holder.tvExtra = (TextView) convertView.findViewById(R.id.ai0);
            holder.tvQuantity = (TextView) convertView.findViewById(R.id.aid);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.aic);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Set on every bind, fresh or reused, so a recycled row does not keep the previous gift's
        // tick.
        holder.cbItem.setChecked(getItem(position).isSelected());
        bindView(holder, position);
        return convertView;
    }

    private void bindView(ViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bindView.(Lcom/taobao/android/purchase/kit/view/adapter/GiftPickAdapter$ViewHolder;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }
        ActivityGift gift = getItem(position);
        if (gift != null) {
            boolean isValid = gift.isValid();
            holder.tvTitle.setText(gift.getTitle());
            // The amount is fixed: a currency symbol "¥" gives "¥0.00" whatever the gift.
            holder.tvPrice.setText(gift.getCurrencySymbol() + "0.00");
            holder.tvQuantity.setText("x" + gift.getQuantity());
            ImageLoaderWrapper.loadImage(gift.getPictureUrl(), holder.ivIcon);
            // The label and the checkbox both follow isValid. A valid gift gets the first label
            // and a visible box. Any other gift gets the second label and an INVISIBLE box, which
            // still takes its layout space so the row's contents do not shift.
            holder.tvExtra.setText(isValid ? "赠品" : "已领完");

            if(isValid) {
                holder.cbItem.setVisibility(View.VISIBLE);
            } else {
                holder.cbItem.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Always throws: the name only feeds the InstantReloadException message, and that exception is
     * caught and passed through rethrow$ so it leaves this method unchecked.
     */
    public static Object ipc$super(GiftPickAdapter adapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/kit/view/adapter/GiftPickAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Caches a row's child views so a recycled row can be rebound without searching the view tree.
     */
    public static class ViewHolder {

        public static transient volatile IpChange $ipChange;
        public CheckBox cbItem;
        public TextView tvTitle;
        public AliImageView ivIcon;
        public TextView tvPrice;
        public TextView tvQuantity;
        public TextView tvExtra;
    }
}
