/*
 * Backs a list of shop promotions: setData stores a list of PromotionInfo and refreshes it,
 * getView binds each entry's price, description, valid time and a take button, and one shared
 * click listener maps the button's position tag back to an entry. A tap on a matching button
 * passes that entry to the OnPromotionListener and reports a click with its position to the page
 * track listener. Most methods first forward to the static $ipChange hook when one is installed,
 * and then skip their own body. After destroy the list is gone and the adapter reports zero rows.
 */
package com.alibaba.android.cart.kit.extra.promotion;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.android.cart.kit.extra.promotion.model.PromotionInfo;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.listener.AbsPageTrackListener;
import com.alibaba.android.cart.kit.utils.Price;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartPromotionAdapter extends BaseAdapter {
    /**
     * Hook checked at the start of most methods; when it is set, the call goes through
     * ipc$dispatch with a method signature string and the arguments.
     */
    public static transient volatile IpChange $ipChange;
    private Context mContext;
    /**
     * Rows shown by the adapter; null means no data and gives zero rows.
     */
    public List<PromotionInfo> mData;

    /**
     * Receives the entry of a tapped take button; when null, the callback is skipped.
     */
    public OnPromotionListener mPromotionListener;

    public AbsPageTrackListener mPageTrackListener;

    /**
     * The context is used later to inflate rows; the promotion listener and the data are supplied
     * through their own setters.
     */
    public CartPromotionAdapter(Context context, AbsPageTrackListener pageTrackListener) {
        this.mContext = context;
        this.mPageTrackListener = pageTrackListener;
    }

    public void setPromotionListener(OnPromotionListener listener){
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPromotionListener.(Lcom/alibaba/android/cart/kit/extra/promotion/OnPromotionListener;)V", new Object[]{this, listener});
            return;
        }
        this.mPromotionListener = listener;
    }

    public void setData(List<PromotionInfo> data) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Ljava/util/List;)V", new Object[]{this, data});
            return;
        }
        // Keeps the caller's list by reference, so later changes to that list, and the clear in
        // destroy, act on the same object.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
        }
        return null != mData ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("getItem.(I)Ljava/lang/Object;", new Object[]{this, new Integer(position)});
        }
        if (null != mData) {
            // Positions at or past the end return null instead of throwing; for example, size 3
            // and position 3 give null.
            if(position >= mData.size()){
                return null;
            }
            return mData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getItemId.(I)J", new Object[]{this, new Integer(position)})).longValue();
        }
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(position), convertView, parent});
        }
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is given; its child views are looked up
        // once and kept in a ViewHolder stored as the row's tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ar, null);
            holder.textviewPrice = (TextView) convertView.findViewById(R.id.textview_promotion_price);
            holder.textviewInfo = (TextView) convertView.findViewById(R.id.textview_promotion_info);
            holder.textviewTime = (TextView) convertView.findViewById(R.id.textview_promotion_time);
            holder.textviewGetPromotion = (TextView) convertView.findViewById(R.id.textview_getpromotion);
            holder.textviewPromotionUnit = (TextView) convertView.findViewById(R.id.textview_promotion_unit);

            // The listener is attached once per inflated row; which entry it acts on comes from
            // the position tag set on each bind.
            holder.textviewGetPromotion.setOnClickListener(takePromotionClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is refreshed on every bind because a recycled row may have shown another
        // position before.
        if (null != holder.textviewGetPromotion) {
            holder.textviewGetPromotion.setTag(Integer.valueOf(position));
        }
        if (null != mData) {
            PromotionInfo info = mData.get(position);
            Price.renderPromotionPrice(holder.textviewPrice, info.getDiscountFee(), "");
            holder.textviewInfo.setText(info.getDesc());
            holder.textviewTime.setText(info.getValidTime());
            String ownTimeStr = info.getOwnNum();
            int ownTime = 0;
            // ownNum counts only when it is non-empty and all digits; "" or "2a" leave ownTime at
            // 0, while "3" gives 3.
            if(!TextUtils.isEmpty(ownTimeStr) && TextUtils.isDigitsOnly(ownTimeStr)){
                ownTime = Integer.parseInt(ownTimeStr);
            }

            // Disabled only when the entry cannot be applied and the user already owns some;
            // canApply false with ownNum "2" disables it, but canApply false with ownNum "0" keeps
            // it clickable.
            if(!info.isCanApply() && ownTime > 0) {
                holder.textviewGetPromotion.setClickable(false);
                StyleRender.renderSingleView(holder.textviewGetPromotion, "promotion_item_take_btn_disable");
            }else{
                // Clickable and style must be reset here too, since a recycled row may carry the
                // disabled state from another entry.
                holder.textviewGetPromotion.setClickable(true);
                holder.textviewGetPromotion.setTag(Integer.valueOf(position));
                StyleRender.renderSingleView(holder.textviewGetPromotion, "promotion_item_take_btn_normal");
            }
        }
        // Runs even when mData is null, so styles are set on every bind.
        applyStyle(holder);
        return convertView;
    }

    /**
     * Child views of one row, cached as the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public static transient volatile IpChange $ipChange;
        public TextView textviewPrice;
        public TextView textviewInfo;
        public TextView textviewTime;
        public TextView textviewGetPromotion;
        public TextView textviewPromotionUnit;
    }

    /**
     * The price and the take button are styled elsewhere; these three are restyled on every bind.
     */
    private void applyStyle(ViewHolder holder){
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("applyStyle.(Lcom/alibaba/android/cart/kit/extra/promotion/CartPromotionAdapter$ViewHolder;)V", new Object[]{this, holder});
            return;
        }
        StyleRender.renderSingleView(holder.textviewInfo, "promotion_item_info");
        StyleRender.renderSingleView(holder.textviewTime, "promotion_item_time");
        StyleRender.renderSingleView(holder.textviewPromotionUnit, "promotion_item_unit");
    }

    /**
     * One instance serves every row; the row is identified only by the Integer tag on the clicked
     * view.
     */
    private final View.OnClickListener takePromotionClickListener = new View.OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {

            final IpChange ipChange = $ipChange;
            if(ipChange instanceof IpChange){
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;

            }

            if(v.getId() == R.id.textview_getpromotion){
                Integer tag = (Integer)v.getTag();

                // The tag must still index the current list, so a tap after destroy, or after the
                // list has shrunk, does nothing.
                if (tag != null && null != mData && tag < mData.size()) {
                    PromotionInfo trialItem = mData.get(tag);

                    if(null != mPromotionListener && tag < mData.size()){
                        mPromotionListener.onPromotionTake(trialItem);
                    }

                    if(mPageTrackListener != null){
                        Map<String,Object> trackParams = new HashMap<>();
                        // The tracked position is the same Integer tag used to pick the entry.
                        trackParams.put("position",v.getTag());
                        mPageTrackListener.shopCouponDialogItemClick(v.getContext(),UserTrackKey.UT_SHOP_COUPON_DIALOG_ITEM_CLICK.trackName,trialItem,trackParams);
                    }
                }

            }
        }
    };

    /**
     * 释放所有资源
     */
    public void destroy(){
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Clearing the track listener stops click tracking even if a row is still on screen.
        mPageTrackListener = null;
        if(mData != null){
            // Empties the very list given to setData, then nulls mData so getCount returns 0 and
            // the refresh removes all rows; when mData is already null, no refresh is sent.
            mData.clear();
            mData = null;
            notifyDataSetChanged();
        }

    }

    /**
     * No name is matched here, so every call throws InstantReloadException naming the method, its
     * hash code and this class.
     */
    public static Object ipc$super(CartPromotionAdapter adapter, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/alibaba/android/cart/kit/extra/promotion/CartPromotionAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any Throwable unchanged through an unchecked generic cast, so checked exceptions
     * pass without being wrapped or declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
