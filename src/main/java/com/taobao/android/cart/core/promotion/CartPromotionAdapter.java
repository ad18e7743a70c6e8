/*
 * List adapter for the promotion panel. Each row shows a promotion's discount, description and
 * valid time, plus a take button whose label, color and clickability follow the promotion's state.
 * Tapping take reads the row position stored in the button's tag and passes that PromotionInfo to
 * the listener given to setOnPromotionListener. setHasTake marks entries as taken in place and
 * does not notify the list itself.
 */
package com.taobao.android.cart.core.promotion;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.android.cart.core.core.CartGlobalCore;
import com.taobao.cart.protocol.track.CartTrack;
import com.taobao.etao.R;

import java.util.List;

import mtopclass.com.taobao.mtop.cart.querypromotion.PromotionInfo;

public class CartPromotionAdapter extends BaseAdapter {
    private final Context mContext;

    private List<PromotionInfo> mData;

    private CartPromotion.OnPromotionListener mOnPromotionListener;

    public CartPromotionAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference; setHasTake and destroy then change that same list.
     */
    public void setData(List<PromotionInfo> data) {
        mData = data;
    }

    public void setOnPromotionListener(CartPromotion.OnPromotionListener onPromotionListener) {
        mOnPromotionListener = onPromotionListener;
    }

    public void setHasTake(String activityId, boolean canApply) {
        if (mData == null) {
            return;
        }

        if (activityId == null) {
            return;
        }

        // Each entry with a matching activity id is set to canApply false and own count "1".
        // getView then draws it as the gray, unclickable taken label.
        for (PromotionInfo items : mData) {
            if (activityId.equals(items.getActivityId())) {
                items.setCanApply(false);
                items.setOwnNum("1");
            }
        }
    }

    @Override
    public int getCount() {
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mData != null) {
            // A position past the end returns null instead of throwing.
            if (position >= mData.size()) {
                return null;
            }
            return mData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Rows are inflated once and then recycled; the holder caches the four text views so
            // reused rows skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_promotion_listview_item, null);
            holder = new ViewHolder();

            holder.textviewPrice = (TextView) convertView.findViewById(R.id.textview_promotion_price);
            holder.textviewInfo = (TextView) convertView.findViewById(R.id.textview_promotion_info);
            holder.textviewTime = (TextView) convertView.findViewById(R.id.textview_promotion_time);
            holder.textviewGetPromotion = (TextView) convertView.findViewById(R.id.textview_getpromotion);

            // One shared listener serves every row and tells rows apart by the position tag set
            // further down.
            holder.textviewGetPromotion.setOnClickListener(mOnClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PromotionInfo info = mData.get(position);

        if (mData != null) {
            holder.textviewPrice.setText(info.getDiscountFee());
            holder.textviewInfo.setText(info.getDesc());
            holder.textviewTime.setText(info.getValidTime());

            String ownNum = info.getOwnNum();

            int ownNumInt = 0;

            // The own count is parsed only when it is non-empty and all digits; null, empty or
            // anything else counts as 0. Example: "2" gives 2, "x" gives 0.
            if (!TextUtils.isEmpty(ownNum) && TextUtils.isDigitsOnly(ownNum)) {
                ownNumInt = Integer.parseInt(ownNum);
            }

            // The taken state needs both canApply false and an own count above 0. For example,
            // canApply false with own count "0" still shows the take label and stays clickable.
            if (!info.isCanApply() && ownNumInt > 0) {
                holder.textviewGetPromotion.setText(mContext.getResources().getString(R.string.cart_getpromotion_hastake));
                holder.textviewGetPromotion.setTextColor(mContext.getResources().getColor(R.color.cart_gray));
                holder.textviewGetPromotion.setClickable(false);
            } else {
                holder.textviewGetPromotion.setText(mContext.getResources().getString(R.string.cart_getpromotion_take));
                holder.textviewGetPromotion.setTextColor(mContext.getResources().getColor(R.color.cart_spec_color_D));
                holder.textviewGetPromotion.setClickable(true);

                // The tag holds the row position, which mOnClickListener reads back to find the
                // entry.
                holder.textviewGetPromotion.setTag(position);
            }

        }
        return convertView;
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.textview_getpromotion) {
                // The tag can be null; the tracking event below still fires, but the guarded
                // listener call is then skipped.
                Integer index = (Integer) v.getTag();
                CartGlobalCore cartGlobalCore = CartGlobalCore.getInstance();
                if (cartGlobalCore != null) {
                    CartTrack cartTrack = cartGlobalCore.getCartTrack();
                    if (cartTrack != null) {
                        cartTrack.onViewTrack(v, null);
                    }
                }
                // Skips the callback when there is no tag, no data, no listener, or a position
                // beyond the current list size.
                if (index != null && mData != null && mOnPromotionListener != null && index < mData.size()) {
                    PromotionInfo promotionInfo = mData.get(index);
                    mOnPromotionListener.onPromotionTake(promotionInfo);
                }
            }

        }
    };

    public static class ViewHolder {
        TextView textviewPrice;
        TextView textviewInfo;
        TextView textviewTime;
        TextView textviewGetPromotion;
    }

    public void destroy() {
        // Clears the list in place, which also empties the caller's list because setData kept the
        // same reference.
        if (mData != null) {
            mData.clear();
            mData = null;
        }
    }
}
