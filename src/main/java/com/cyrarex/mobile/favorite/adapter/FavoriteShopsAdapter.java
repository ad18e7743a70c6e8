/*
 * Shows favorited shops with title, picture and three counts: new goods, promotions and hot goods.
 * Each count area is clickable. One shared listener reads the ShopDO stored in the clicked area's
 * tag and opens the shop through FavoriteViewUtil, with a sort chosen by which area was clicked.
 * The tags are rewritten on every bind, so a recycled row always opens the shop it currently
 * shows.
 */
package com.cyrarex.mobile.favorite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.favorite.data.ShopDO;
import com.cyrarex.mobile.favorite.util.FavoriteViewUtil;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;

import java.util.List;

/**
 * 店铺收藏列表适配器
 *
 * @param <T>
 */
public class FavoriteShopsAdapter<T> extends FavoriteListBaseAdapter<T> {

    public FavoriteShopsAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public final class ViewHolder {
        public LinearLayout article;
        public LinearLayout imageBackground;
        public CubeImageView image;
        public TextView title;
        public View newAuctionAmountArea;
        public TextView newAuctionAmount;
        public View promotionAmountArea;
        public TextView promotionAmount;
        public View hotAmountArea;
        public TextView hotAmount;
        public LinearLayout separateLine;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.favorite_shop_template, null);
            holder.article = (LinearLayout) convertView.findViewById(R.id.shop);
            holder.imageBackground = (LinearLayout) convertView.findViewById(R.id.shop_image_layout);
            holder.imageBackground.getBackground().setAlpha(25);
            holder.image = (CubeImageView) convertView.findViewById(R.id.shop_image);
            holder.title = (TextView) convertView.findViewById(R.id.shop_title);

            holder.newAuctionAmountArea = convertView.findViewById(R.id.new_auction_amount_area);
            // The listener is attached once, at creation; it can be shared by every row because it
            // takes the shop from the view's tag and not from a position.
            holder.newAuctionAmountArea.setOnClickListener(amountClickListener);
            holder.newAuctionAmount = (TextView) convertView.findViewById(R.id.new_auction_amount);

            holder.promotionAmountArea = convertView.findViewById(R.id.promotion_amount_area);
            holder.promotionAmountArea.setOnClickListener(amountClickListener);
            holder.promotionAmount = (TextView) convertView.findViewById(R.id.promotion_amount);

            holder.hotAmountArea = convertView.findViewById(R.id.hot_amount_area);
            holder.hotAmountArea.setOnClickListener(amountClickListener);
            holder.hotAmount = (TextView) convertView.findViewById(R.id.hot_amount);

            holder.separateLine = (LinearLayout) convertView.findViewById(R.id.separate_line);
            holder.separateLine.getBackground().setAlpha(25);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the recycled row's text and tags from its last bind.
        ShopDO data = (ShopDO) dataList.get(position);
        if (data != null) {
            holder.title.setText(data.getTitle());

            // The tag binding is what ties a click to the shop now shown in this row.
            holder.newAuctionAmountArea.setTag(data);
            holder.newAuctionAmount.setText(String.valueOf(data.getNewAuctionAmount()));
            holder.promotionAmountArea.setTag(data);
            holder.promotionAmount.setText(String.valueOf(data.getPromotionAmount()));
            holder.hotAmountArea.setTag(data);
            holder.hotAmount.setText(String.valueOf(data.getHotAmount()));

            String imageUrl = data.getPicUrl();
            // No image load is started when the URL is null.
            if (imageUrl != null) {
                holder.image.loadImage(mImageLoader, imageUrl);
            }
        }
        return convertView;
    }

    /**
     * Maps the clicked area to a sort value: new goods gives 1, promotions gives 3 and hot gives
     * 2; any other view keeps the default of 1.
     */
    private View.OnClickListener amountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShopDO shopDO = (ShopDO) v.getTag();
            // The tag is null only if the area was never bound to a non-null shop; such clicks do
            // nothing.
            if (shopDO != null) {
                int defaultSort = 1;
                if (v.getId() == R.id.new_auction_amount_area) {
                    defaultSort = 1;
                } else if (v.getId() == R.id.promotion_amount_area) {
                    defaultSort = 3;
                } else if (v.getId() == R.id.hot_amount_area) {
                    defaultSort = 2;
                }
                FavoriteViewUtil.viewShop(shopDO, defaultSort);
            }
        }
    };
}
