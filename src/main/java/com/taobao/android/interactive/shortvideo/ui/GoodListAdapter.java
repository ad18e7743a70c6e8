/*
 * Binds a list of goods into RecyclerView rows for the short-video goods popups, using the
 * landscape or portrait item layout chosen at construction. Each bind fills the title, price and
 * cover and sends an exposure tracking event. A tap on the cover is tracked and opens a detail
 * page; a tap on the cart button is tracked and calls addToCart. The row count is capped by the
 * detail info's maxItemNum.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.base.data.model.GoodItemInfo;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;

public class GoodListAdapter extends RecyclerView.Adapter<GoodListAdapter.GoodListItemHolder> {

    /**
     * Must be an Activity, because the click handlers cast it for navigation and cart calls.
     */
    Context mContext;
    ArrayList<GoodItemInfo> mGoodList;
    /**
     * Read without null checks in binding and in getItemCount, so the detail info and the activity
     * info must both be set.
     */
    ShortVideoDetailInfo mDetailInfo;
    ShortVideoActivityInfo mActivityInfo;
    private boolean mIsLandscape; //是否是横版


    GoodListAdapter(Context context,ArrayList<GoodItemInfo> goodList,ShortVideoDetailInfo detailInfo,ShortVideoActivityInfo activityInfo,boolean isLandscape){
        mContext = context;
        mGoodList = goodList;
        mDetailInfo = detailInfo;
        mActivityInfo = activityInfo;
        mIsLandscape = isLandscape;
    }


    @Override
    public GoodListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (mIsLandscape){
            view = LayoutInflater.from(mContext).inflate(R.layout.ict_fullscreen_good_item_landscape_layout, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.ict_fullscreen_good_item_layout, parent, false);
        }
        return new GoodListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodListItemHolder holder, final int position) {
        // Returns early when the list is missing, the position is past its end or the holder is
        // null; such a row keeps whatever it showed before.
        if (null == mGoodList || mGoodList.size() <= position || null == holder){
            return;
        }
        final GoodItemInfo itemInfo = mGoodList.get(position);
        if (null == itemInfo){
            return;
        }
        holder.mTitle.setText(itemInfo.title);

        // The plain title set above is replaced by text with an image span when the item is
        // flagged and has a tag URL.
        if (itemInfo.flag1212 && !TextUtils.isEmpty(itemInfo.tagUrl)){
            ShortVideoUtils.setTextWithImageSpan(holder.mTitle,itemInfo.title,itemInfo.tagUrl);
        }

        // The label is optional; an empty label and a price of 99 give "¥99".
        holder.mPrice.setText((TextUtils.isEmpty(itemInfo.priceLabel) ? "" : itemInfo.priceLabel) + "¥" + itemInfo.price);
        holder.mImage.setImageUrl(itemInfo.coverUrl);
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != itemInfo){
                    ArrayList<String> extras = new ArrayList<>();
                    extras.add("itemid="+itemInfo.goodId);
                    // position is captured at bind time, so the reported index is the one this row
                    // had when it was last bound.
                    extras.add("item_num="+position);
                    TrackUtils.trackBtnWithExtras("itemlayerclick",extras, mDetailInfo, mActivityInfo);

                    //如果有淘客详情url优先跳转淘客,否则跳转非淘客
                    if (!TextUtils.isEmpty(itemInfo.taokeDetailUrl)){
                        ShortVideoUtils.goToDetail((Activity) mContext,itemInfo.taokeDetailUrl);
                    } else if (!TextUtils.isEmpty(itemInfo.nonTaokeDetailUrl)) {
                        ShortVideoUtils.goToDetail((Activity) mContext,itemInfo.nonTaokeDetailUrl);
                    }
                }
            }
        });
        holder.mAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != itemInfo){
                    ArrayList<String> extras = new ArrayList<>();
                    extras.add("itemid="+itemInfo.goodId);
                    TrackUtils.trackBtnWithExtras("itemadd",extras, mDetailInfo, mActivityInfo);
                }
                ShortVideoUtils.addToCart((Activity)mContext, mDetailInfo, itemInfo);
            }
        });

        //曝光埋点
        TrackUtils.TrackParams params = new TrackUtils.TrackParams(mDetailInfo);
        params.put("itemid",""+itemInfo.goodId);
        params.put("item_num", ""+position);
        params.put("source", mActivityInfo.mSource);
        params.put("videoid", ""+mDetailInfo.videoId);
        params.put("cid",""+mDetailInfo.contentId);
        params.put("mid",""+mDetailInfo.mediaId);
        params.put("trackInfo",mDetailInfo.trackInfo);
        TrackUtils.singleGoodsView(params);
    }

    @Override
    public int getItemCount() {
        int count = mGoodList != null ? mGoodList.size() : 0;
        // Caps the count; 8 goods with a maxItemNum of 5 show only the first 5 rows.
        if (count > mDetailInfo.maxItemNum){
            count = mDetailInfo.maxItemNum;
        }
        return count;
    }

    public static class GoodListItemHolder extends RecyclerView.ViewHolder{
        public TUrlImageView mImage;
        public TextView mPrice;
        public TextView mTitle;
        public ImageView mAddCard;

        public GoodListItemHolder(View itemView) {
            super(itemView);
            // With a null view, all four view fields stay null.
            if (null != itemView) {
                mImage = itemView.findViewById(R.id.good_item_image_url);
                mPrice = itemView.findViewById(R.id.good_item_image_price);
                mTitle = itemView.findViewById(R.id.good_item_title);
                mAddCard = itemView.findViewById(R.id.good_item_add_cart);
            }
        }
    }
}
