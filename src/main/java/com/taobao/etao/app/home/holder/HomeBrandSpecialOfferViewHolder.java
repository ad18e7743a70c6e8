/*
 * Shows a row of up to three brand offers, each with a product image, brand logo, brand name and
 * rebate text, plus a "more" button. createView keeps the inflater and container for later use.
 * onBindViewHolder clears the container and inflates fresh cells on every bind, so cells are not
 * reused between binds. Each text or image field is optional: an empty value hides its view with
 * INVISIBLE, so every cell keeps the same shape. Clicks on the button and on each cell open their
 * link through the page router, and empty links are skipped.
 */
package com.taobao.etao.app.home.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeBrandSpecialOfferBlock;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeBrandSpecialOfferViewHolder implements HomeBaseViewHolder<HomeBrandSpecialOfferBlock> {

    public static transient volatile IpChange $ipChange;

    private ImageView mMore;

    private LinearLayout mItemContainer;

    /**
     * Kept from createView so that onBindViewHolder can inflate one cell per offer. It is null
     * until createView has run.
     */
    private LayoutInflater mInflater;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;",
                    new Object[]{this, inflater, parent});
        }

        mInflater = inflater;
        View itemView = inflater.inflate(R.layout.o5, null);
        mMore = itemView.findViewById(R.id.as7);
        mItemContainer = itemView.findViewById(R.id.aiu);
        return itemView;
    }

    @Override
    public void onBindViewHolder(int position, HomeBrandSpecialOfferBlock data) {

        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeBrandSpecialOfferBlock;)V",
                    new Object[]{this, new Integer(position), data});
            return;
        }

        // A new listener is set on each bind. It captures that bind's block, so the button always
        // opens the link of the block bound last.
        mMore.setOnClickListener(new View.OnClickListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                if (!TextUtils.isEmpty(data.moreSrc)) {
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(data.moreSrc);
                }
            }
        });

        // Clearing first stops cells from an earlier bind from piling up, since the new cells are
        // appended after whatever is already there.
        mItemContainer.removeAllViews();

        // Caps the row at three cells. With five offers only the first three show; with one offer
        // a single cell fills the whole row.
        for (int i = 0; i < 3 && i < data.itemsBlock.size(); i++) {
            final HomeBrandSpecialOfferBlock.ItemBlock product = data.itemsBlock.get(i);
            // The cell is inflated without a root, so it usually has no layout params. The code at
            // the end of the loop supplies them.
            View itemView = mInflater.inflate(R.layout.o6, null, false);
            EtaoDraweeView productImg = itemView.findViewById(R.id.ag0);
            EtaoDraweeView brandLogo = itemView.findViewById(R.id.apr);
            TextView brandName = itemView.findViewById(R.id.aps);
            TextView rebate = itemView.findViewById(R.id.aqo);

            if (!TextUtils.isEmpty(product.img)) {
                productImg.setAnyImageUrl(product.img);
                productImg.setVisibility(View.VISIBLE);
            } else {
                productImg.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(product.logo)) {
                brandLogo.setAnyImageUrl(product.logo);
                brandLogo.setAnyImageUrl(product.logo);
                brandLogo.setVisibility(View.VISIBLE);
            } else {
                brandLogo.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(product.logoText)) {
                // The brand name is parsed as HTML, so markup in logoText styles the text instead
                // of showing up as raw tags.
                brandName.setText(Html.fromHtml(product.logoText));
                brandName.setVisibility(View.VISIBLE);
            } else {
                brandName.setVisibility(View.INVISIBLE);
            }


            if (!TextUtils.isEmpty(product.rebateRate)) {
                rebate.setText(product.rebateRate);
                rebate.setVisibility(View.VISIBLE);
            } else {
                rebate.setVisibility(View.INVISIBLE);
            }

            // Because product is declared inside the loop, each listener captures its own cell's
            // offer rather than the last offer in the loop.
            itemView.setOnClickListener(new View.OnClickListener() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    if (!TextUtils.isEmpty(product.src)) {
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(product.src);
                    }
                }
            });

            // A width of 0 with weight 1 gives each cell an equal share of the row: three cells
            // get a third each, and two cells get half each.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            if (p == null) {
                p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            } else {
                p.width = 0;
                p.weight = 1;
            }
            mItemContainer.addView(itemView, p);
        }
    }
}
