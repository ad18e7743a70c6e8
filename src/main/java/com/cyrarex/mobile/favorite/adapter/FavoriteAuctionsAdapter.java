/*
 * Shows favorited goods (AuctionDO) as list rows. createView builds a row and its holder once, and
 * showView fills it on each bind. A hasStock of 0 gives a grey title, the mask and no-stock tag,
 * and hides prices, tip and badge. Any other value shows the prices, an optional tip and an
 * optional badge. Both branches set the visibility of every view they toggle, so a recycled row
 * never keeps state from the item it showed before.
 */
package com.cyrarex.mobile.favorite.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.mobile.favorite.data.AuctionDO;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;

import java.util.List;

/**
 * 商品收藏列表适配
 * 
 * @param <T>
 */
public class FavoriteAuctionsAdapter<T> extends FavoriteListBaseAdapter<T> {

    public FavoriteAuctionsAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {
        // Only new rows are built; in both cases the holder is read back from the tag that
        // createView set.
        if (convertView == null) {
            convertView = createView();
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A null item skips showView, so a recycled row keeps its old content.
        AuctionDO data = (AuctionDO) dataList.get(position);
        if (data != null) {
            showView(data, holder);
        }
        return convertView;

    }

    /**
     * 创建收藏item的视图
     */

    private View createView() {
        ViewHolder holder = new ViewHolder();
        View convertView = mInflater.inflate(R.layout.favorite_auction_template, null);
        holder.noStockView = convertView.findViewById(R.id.tv_auction_image_tag);
        holder.double11 = (ImageView) convertView.findViewById(R.id.double11_img);
        holder.noStockMaskView = convertView.findViewById(R.id.ly_favorite_auciton_item_mask);
        holder.image = (CubeImageView) convertView.findViewById(R.id.auction_image);
        holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_favorite_auction_title);
        holder.currentPriceTextView = (TextView) convertView.findViewById(R.id.tv_favorite_current_price);
        holder.tipTextView = (TextView) convertView.findViewById(R.id.tv_favorite_auction_item_tip);
        holder.finalPriceTextView = (TextView) convertView.findViewById(R.id.tv_favorite_item_final_price);
        holder.separateLine = convertView.findViewById(R.id.separate_line);
        // Alpha 25 out of 255 makes the separator almost transparent.
        holder.separateLine.getBackground().setAlpha(25);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * 分别显示收藏的内容
     */
    private void showView(AuctionDO data, ViewHolder holder) {
        holder.titleTextView.setText(data.getTitle());
        String imageUrl = data.getPic();
        // No image load is started when the URL is null.
        if (imageUrl != null) {
            holder.image.loadImage(mImageLoader, imageUrl);
        }
        // Only exactly 0 counts as out of stock; any other value takes the in-stock path.
        if (data.getHasStock() == 0) {
            // 商品无库存
            holder.titleTextView.setTextColor(Color.parseColor("#999999"));
            holder.noStockMaskView.setVisibility(View.VISIBLE);
            holder.noStockView.setVisibility(View.VISIBLE);
            holder.double11.setVisibility(View.GONE);
            // The current price is INVISIBLE, so its space is kept, while the tip and final price
            // are GONE.
            holder.currentPriceTextView.setVisibility(View.INVISIBLE);
            holder.tipTextView.setVisibility(View.GONE);
            holder.finalPriceTextView.setVisibility(View.GONE);
        } else {
            // 商品有库存
            holder.noStockMaskView.setVisibility(View.INVISIBLE);
            holder.noStockView.setVisibility(View.INVISIBLE);
            // The badge shows only when the value is the string "1"; putting the literal first
            // means a null value simply hides it.
            if ("1".equals(data.getDouble11())) {
                holder.double11.setVisibility(View.VISIBLE);
            } else {
                holder.double11.setVisibility(View.GONE);
            }
            holder.titleTextView.setTextColor(Color.BLACK);
            holder.currentPriceTextView.setVisibility(View.VISIBLE);
            holder.currentPriceTextView.setText(data.getCurrentPriceString());
            String tip = data.getTipString();
            // The tip shows only when it is non-empty, and its text color and background come from
            // the item as well.
            if (!TextUtils.isEmpty(tip)) {
                holder.tipTextView.setVisibility(View.VISIBLE);
                holder.tipTextView.setText(tip);
                holder.tipTextView.setTextColor(data.getTipColor());
                holder.tipTextView.setBackgroundResource(data.getTipTextViewBackGound());
            } else {
                holder.tipTextView.setVisibility(View.GONE);
            }
            holder.finalPriceTextView.setVisibility(View.VISIBLE);
            holder.finalPriceTextView.setText(data.getFinalPriceStringTip());
        }
    }

    /**
     * Holds the views looked up once in createView so that showView needs no findViewById calls.
     */
    public final class ViewHolder {
        public TextView finalPriceTextView;
        public TextView tipTextView;
        public TextView currentPriceTextView;
        public View noStockMaskView;
        public CubeImageView image;
        public TextView titleTextView;
        public View separateLine;
        public View noStockView;
        public ImageView double11;
    }

}
