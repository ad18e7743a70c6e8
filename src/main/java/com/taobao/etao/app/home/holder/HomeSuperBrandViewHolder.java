/*
 * Renders a super-brand block: a title bar with an optional see-more link, a container of brand
 * cards rebuilt on every bind, and, when a see-more link exists, a trailing see-more card. Each
 * card fills logo, title, price, rebate amount, tag image and product image, hiding empty parts
 * with INVISIBLE so each part keeps its space. Every clickable view carries its target in its tag
 * and shares one click handler that routes through goToUrl. The inflater saved in createView is
 * reused while binding, so createView must come first.
 */
package com.taobao.etao.app.home.holder;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeSuperBrandBlock;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.List;

public class HomeSuperBrandViewHolder implements View.OnClickListener, HomeBaseViewHolder<HomeSuperBrandBlock> {
    private LayoutInflater mInflater;
    private EtaoDraweeView mTitlePic;
    private View mTitleContainer;
    private LinearLayout mItemContainer;
    private ImageView mSeeMore;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.home_super_brand_layout, null);
        mTitlePic = (EtaoDraweeView) rootView.findViewById(R.id.title_pic);
        mItemContainer = (LinearLayout) rootView.findViewById(R.id.item_container);
        mTitleContainer = rootView.findViewById(R.id.title_container);
        mSeeMore = (ImageView) rootView.findViewById(R.id.see_more);
        return rootView;
    }

    @Override
    public void onBindViewHolder(int position, HomeSuperBrandBlock homeSuperBrandBlock) {
        if (!TextUtils.isEmpty(homeSuperBrandBlock.titleImg)) {
            mTitlePic.setAnyImageURI(Uri.parse(homeSuperBrandBlock.titleImg));
            mTitlePic.setVisibility(View.VISIBLE);
        } else {
            mTitlePic.setVisibility(View.INVISIBLE);
        }
        // The title bar is clickable only when there is a see-more link; otherwise its tag and
        // listener are cleared, so a reused holder does not keep the previous block's link.
        if (!TextUtils.isEmpty(homeSuperBrandBlock.moreSrc)) {
            mTitleContainer.setTag(homeSuperBrandBlock.moreSrc);
            mSeeMore.setVisibility(View.VISIBLE);
            mTitleContainer.setOnClickListener(this);
        } else {
            mTitleContainer.setTag(null);
            mSeeMore.setVisibility(View.GONE);
            mTitleContainer.setOnClickListener(null);
        }

        // Removes every child, including a see-more card from an earlier bind, before the new
        // cards are added.
        mItemContainer.removeAllViews();
        final List<HomeSuperBrandBlock.HomeSuperBrandItem> items = homeSuperBrandBlock.items;
        for (int i = 0, size = items.size(); i < size; i++) {
            HomeSuperBrandBlock.HomeSuperBrandItem item = items.get(i);
            View itemView = mInflater.inflate(R.layout.home_super_brand_item_view, null);
            EtaoDraweeView logo = (EtaoDraweeView) itemView.findViewById(R.id.img);
            TextView title = (TextView) itemView.findViewById(R.id.title);
            TextView price = (TextView) itemView.findViewById(R.id.price);
            TextView rebateAmount = (TextView) itemView.findViewById(R.id.rebate_amount);
            EtaoDraweeView tag = (EtaoDraweeView) itemView.findViewById(R.id.tag_pic);
            EtaoDraweeView pic = (EtaoDraweeView) itemView.findViewById(R.id.pic);
            if (!TextUtils.isEmpty(item.logo)) {
                logo.setAnyImageURI(Uri.parse(item.logo));
                logo.setVisibility(View.VISIBLE);
            } else {
                logo.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(item.title)) {
                title.setText(item.title);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(item.price)) {
                price.setText(item.price);
                price.setVisibility(View.VISIBLE);
            } else {
                price.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(item.amountText)) {
                // amountText may carry HTML markup, which Html.fromHtml turns into styled text.
                rebateAmount.setText(Html.fromHtml(item.amountText));
                rebateAmount.setVisibility(View.VISIBLE);
            } else {
                rebateAmount.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(item.tag)) {
                tag.setAnyImageURI(Uri.parse(item.tag));
                tag.setVisibility(View.VISIBLE);
            } else {
                tag.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(item.img)) {
                pic.setAnyImageURI(Uri.parse(item.img));
                pic.setVisibility(View.VISIBLE);
            } else {
                pic.setVisibility(View.INVISIBLE);
            }
            itemView.setTag(item.src);
            itemView.setOnClickListener(this);
            mItemContainer.addView(itemView);
        }

        if (!TextUtils.isEmpty(homeSuperBrandBlock.moreSrc)) {
            // With attachToRoot true, inflate adds the see-more layout as the container's last
            // child and returns the container itself, so the findViewById calls below search from
            // the container rather than from the new layout.
            View moreItem = mInflater.inflate(R.layout.home_block_see_home_item_view, mItemContainer, true);
            TextView moreText = (TextView) moreItem.findViewById(R.id.text);
            View moreContainer = moreItem.findViewById(R.id.see_more_container);
            moreContainer.setTag(homeSuperBrandBlock.moreSrc);
            moreContainer.setOnClickListener(this);
            moreText.setText(mItemContainer.getContext().getString(R.string.home_block_more_super_brand));
        }

    }

    @Override
    public void onClick(View v) {
        // Every branch reads the String tag of the tapped view, which bind sets to the target link
        // on each clickable view.
        if (v.getId() == R.id.title_container) {
            goToUrl((String) v.getTag());
        } else if (v.getId() == R.id.see_more_container) {
            goToUrl((String) v.getTag());
        } else {
            goToUrl((String) v.getTag());
        }
    }

    /**
     * Empty or null links are ignored, so a tap on a view whose tag was cleared does nothing.
     */
    private void goToUrl(final String url) {
        if (!TextUtils.isEmpty(url)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
        }
    }

}
