/*
 * Renders a titled home block with up to two product tiles. Each tile shows an image, a
 * struck-through price, a promotion text and an estimated buying price. createView inflates the
 * shared two-item layout and caches the inflater and views, so it must run before
 * onBindViewHolder. Each bind clears and rebuilds the tiles, and a click on a tile routes to the
 * product's src link.
 */
package com.taobao.etao.app.home.holder;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeTitleItemBlock;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeTopListViewHolder implements HomeBaseViewHolder<HomeTitleItemBlock> {

    private LayoutInflater mInflater;
    private EtaoDraweeView mIcon;
    private TextView mDesc;
    private LinearLayout mItemContainer;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        mInflater = inflater;
        View view = mInflater.inflate(R.layout.home_two_item_block_layout, null);
        mIcon = (EtaoDraweeView) view.findViewById(R.id.block_icon);
        mDesc = (TextView) view.findViewById(R.id.desc);
        mItemContainer = (LinearLayout) view.findViewById(R.id.item_container);
        return view;
    }

    @Override
    public void onBindViewHolder(int position, HomeTitleItemBlock t) {
        // An empty title image leaves the icon as an earlier bind set it; only the description is
        // hidden when empty.
        if (!TextUtils.isEmpty(t.titleBlock.titleIamge)) {
            float h = t.titleBlock.imgHeight;
            float w = t.titleBlock.imgWidth;
            ViewGroup.LayoutParams params = mIcon.getLayoutParams();
            // The height is fixed at 19dp and the width follows the image ratio, rounded to the
            // nearest pixel. For example, imgWidth 90 and imgHeight 38 at a 38 px height give
            // 90.5, so the width is 90.
            float height = 19;
            if (params == null) {
                // A 45dp by 19dp default applies when the view has no params, and it stays if
                // either image dimension is not positive.
                params = new LinearLayout.LayoutParams(LocalDisplay.dp2px(45), LocalDisplay.dp2px(height));
            }
            if (h > 0 && w > 0) {
                params.height = LocalDisplay.dp2px(height);
                params.width = (int) (params.height*(w/h) + 0.5f);
            }
            mIcon.setLayoutParams(params);
            mIcon.setAnyImageUrl(t.titleBlock.titleIamge);
        }
        if (!TextUtils.isEmpty(t.titleBlock.desc)) {
            mDesc.setText(t.titleBlock.desc);
            mDesc.setVisibility(View.VISIBLE);
        } else {
            mDesc.setVisibility(View.INVISIBLE);
        }

        // Old tiles are removed so a rebind does not accumulate them.
        mItemContainer.removeAllViews();
        // At most two products are shown; an empty list leaves the container empty.
        for (int i = 0; i < 2 && i < t.itemsBlock.size(); i++) {
            final HomeTitleItemBlock.ItemBlock product = t.itemsBlock.get(i);
            View view = mInflater.inflate(R.layout.home_flash_sale_item_view, null, false);
            EtaoDraweeView img = (EtaoDraweeView) view.findViewById(R.id.img);
            TextView price = (TextView) view.findViewById(R.id.price);
            TextView rebate = (TextView) view.findViewById(R.id.rebate_amount);
            TextView buyPrice = (TextView) view.findViewById(R.id.est_buy_price);

            if (!TextUtils.isEmpty(product.img)) {
                img.setAnyImageUrl(product.img);
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(product.priceText)) {
                price.setText(product.priceText);
                price.setVisibility(View.VISIBLE);
                // setFlags replaces every paint flag with strike-through plus anti-aliasing.
                price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                // A missing price becomes INVISIBLE and keeps its space, while a missing promotion
                // text below becomes GONE and frees it.
                price.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(product.promotionText)) {
                rebate.setText(product.promotionText);
                rebate.setVisibility(View.VISIBLE);
            } else {
                rebate.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(product.estBuyPrice)) {
                // The estimated price is parsed as HTML, so markup renders as styled text.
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
            // Width 0 with weight 1 splits the row equally between the tiles, overriding any width
            // from the tile layout.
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
