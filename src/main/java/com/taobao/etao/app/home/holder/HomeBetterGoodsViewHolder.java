/*
 * Renders a home-page block made of a title row (icon image, title and description) and up to
 * three product tiles laid side by side. createView inflates the layout once and caches the
 * inflater and child views in fields, and onBindViewHolder reuses them on every bind, so
 * createView must run first. Each bind clears the tile container and inflates fresh tiles, and
 * tapping a tile opens that product's src through the page router.
 */
package com.taobao.etao.app.home.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeBetterGoodsBlock;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeBetterGoodsViewHolder implements HomeBaseViewHolder<HomeBetterGoodsBlock> {

    /**
     * Kept from createView because each bind inflates a new tile view per product.
     */
    private LayoutInflater mInflater;
    private EtaoDraweeView mIcon;
    private TextView mTitle;
    private TextView mDesc;
    private LinearLayout mItemContainer;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.home_better_goods, null);
        mIcon = (EtaoDraweeView) view.findViewById(R.id.icon);
        mTitle = (TextView) view.findViewById(R.id.title);
        mDesc = (TextView) view.findViewById(R.id.desc);
        mItemContainer = (LinearLayout) view.findViewById(R.id.item_container);
        return view;
    }

    @Override
    public void onBindViewHolder(int position, HomeBetterGoodsBlock t) {
        // Empty fields hide their view with INVISIBLE rather than GONE, so the title row keeps its
        // space.
        if (TextUtils.isEmpty(t.titleBlock.titleImg)) {
            mIcon.setVisibility(View.INVISIBLE);
        } else {
            // The icon height is fixed at 19dp and the width follows the image aspect ratio,
            // rounded to the nearest pixel. For example, if 19dp is 38 px, then imgWidth 68 and
            // imgHeight 38 give 38*(68/38)+0.5 = 68.5, so the width is 68.
            float h = t.titleBlock.imgHeight;
            float w = t.titleBlock.imgWidth;
            ViewGroup.LayoutParams params = mIcon.getLayoutParams();
            float height = 19;
            // With no existing params the default is 34dp by 19dp, and that default stays if
            // either image dimension is not positive.
            if (params == null) {
                params = new LinearLayout.LayoutParams(LocalDisplay.dp2px(34), LocalDisplay.dp2px(height));
            }
            if (h > 0 && w > 0) {
                params.height = LocalDisplay.dp2px(height);
                params.width = (int) (params.height*(w/h) + 0.5f);
            }
            mIcon.setLayoutParams(params);
            mIcon.setAnyImageUrl(t.titleBlock.titleImg);
            mIcon.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(t.titleBlock.title)) {
            mTitle.setVisibility(View.INVISIBLE);
        } else {
            mTitle.setText((t.titleBlock.title));
            mTitle.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(t.titleBlock.desc)) {
            mDesc.setVisibility(View.INVISIBLE);
        } else {
            mDesc.setText(t.titleBlock.desc);
            mDesc.setVisibility(View.VISIBLE);
        }

        // Removing the previous tiles first keeps a rebind from stacking new tiles after the old
        // ones.
        mItemContainer.removeAllViews();
        // At most three products are shown. A shorter list shows fewer tiles, and an empty one
        // shows none.
        for (int i = 0; i < 3 && i < t.itemsBlock.size(); i++) {
            final HomeBetterGoodsBlock.ItemBlock product = t.itemsBlock.get(i);
            View view = mInflater.inflate(R.layout.home_flash_sale_item_view, null, false);
            EtaoDraweeView img = (EtaoDraweeView) view.findViewById(R.id.img);
            TextView buyPrice = (TextView) view.findViewById(R.id.est_buy_price);

            if (!TextUtils.isEmpty(product.img)) {
                img.setAnyImageUrl(product.img);
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(product.estBuyPrice)) {
                // The estimated price string is parsed as HTML, so markup inside it renders as
                // styled text.
                buyPrice.setText(Html.fromHtml(product.estBuyPrice));
                buyPrice.setVisibility(View.VISIBLE);
            } else {
                buyPrice.setVisibility(View.INVISIBLE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageRouter.getInstance().gotoPage(product.src);
                }
            });
            // Width 0 with weight 1 splits the container width equally among the tiles, whatever
            // width the tile layout declared.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            } else {
                params.width = 0;
                params.weight = 1;
            }
            mItemContainer.addView(view, params);
        }
    }
}
