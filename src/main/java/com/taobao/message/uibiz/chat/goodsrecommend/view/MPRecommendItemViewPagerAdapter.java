/*
 * Supplies the pages of a ViewPager of recommended goods, where each page shows a GoodsItem's
 * image, title, prices and a collect button. instantiateItem takes a page view from a
 * position-keyed LRU cache or inflates one, then updatePageContent binds the item's data to it;
 * updatePage later rebinds a page only if its view is still cached. A tap on the collect button
 * records the item id in collectOperSet and asks the listener to collect or uncollect.
 * updateCollectionState then clears that id, shows a result toast if the index matches
 * currentPosition, and rebinds the page. MyPageTransform scales and fades neighbouring pages by
 * their offset.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.view.PriceTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashSet;
import java.util.List;

public class MPRecommendItemViewPagerAdapter extends PagerAdapter {

    /**
     * Ids of items whose collect or uncollect request is still pending; a click on an id already
     * here is ignored, and updateCollectionState removes it whether or not the request succeeded.
     */
    public HashSet<Long> collectOperSet = new HashSet<>(8);
    public OnItemCollectionOperateListener onItemCollectionOperateListener;
    private final Context context;
    private List<GoodsItem> items;
    public OnPageItemClickListener onPageItemClickListener;
    /**
     * Stays 0 until onPageItemSelect is called, so result toasts are tied to whatever position was
     * last reported.
     */
    private int currentPosition;
    /**
     * The last toast of each kind is kept so it can be cancelled before a new result toast is
     * shown.
     */
    private CollectionToast addToast;
    private CollectionToast delToast;
    private int maxImageSize;
    /**
     * Pixel width a title must reach before it is left to wrap naturally; shorter titles get a
     * trailing newline in updatePageContent.
     */
    private int maxGoodsInfoWidth;
    /**
     * Holds up to 20 page views by position, so a page that re-enters the pager reuses its view
     * and updatePage can reach it; once a position is evicted, updatePage leaves it alone until it
     * is instantiated again.
     */
    private final LruCache<Integer, View> viewLRUCache = new LruCache<>(20);

    public MPRecommendItemViewPagerAdapter(Context context, List<GoodsItem> items) {
        this.context = context;
        maxImageSize = DisplayUtil.dip2px(context, 210);
        maxGoodsInfoWidth = DisplayUtil.dip2px(context, 192);
        this.items = items;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = viewLRUCache.get(position);
        if (view == null) {
            // Inflated with no parent; container.addView attaches it below.
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.sp, null);
            viewLRUCache.put(position, view);
        }

        // noCheck is false here, so a placeholder item shows the spinner while the network is
        // available.
        updatePageContent(view, position, false);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPageItemClickListener != null) {
                    // Reads the item from the view tag rather than capturing it, so the click
                    // reports whatever item the tag holds at click time.
                    GoodsItem itemInPage = (GoodsItem) view.getTag();
                    onPageItemClickListener.onPageItemClick(itemInPage);
                }
            }
        };
        view.setTag(items.get(position));
        view.setOnClickListener(clickListener);
        container.addView(view);
        return view;
    }

    public void updateCollectionState(final int index, boolean isAdd, boolean isAddSuccess) {
        // Removed before anything else, so a later click on the same item sends a new request even
        // after a failure.
        collectOperSet.remove(items.get(index).getGoodsItemId());
        // Toasts appear only for the page recorded as current; results for other pages just rebind
        // them.
        if (currentPosition == index && context != null) {
            if (addToast != null) {
                addToast.cancel();
            }
            if (delToast != null) {
                delToast.cancel();
            }
            // The layout follows the pair (isAddSuccess, isAdd): for example a successful add uses
            // sl and a failed removal uses sm.
            if (isAddSuccess) {
                if (isAdd) {
                    addToast = new CollectionToast(context, R.layout.sl);
                    addToast.show();
                } else {
                    delToast = new CollectionToast(context, R.layout.sn);
                    delToast.show();
                }
            } else {
                if (isAdd) {
                    addToast = new CollectionToast(context, R.layout.sk);
                    addToast.show();
                } else {
                    delToast = new CollectionToast(context, R.layout.sm);
                    delToast.show();
                }
            }

        }
        // noCheck is true, so if the item is a placeholder its spinner is hidden and the a4t text
        // is shown.
        updatePage(index, true);
    }

    public void updatePage(int position, boolean noCheck) {
        // Rebinds only when the position's view is still cached.
        synchronized (viewLRUCache) {
            View view = viewLRUCache.get(position);
            if (view != null) {
                updatePageContent(view, position, noCheck);
            }
        }
    }

    /**
     * Binds one item to a page view; a null item leaves the view as it was. The same view may be
     * rebound many times, so each branch sets the visibilities it needs.
     */
    private void updatePageContent(View view, int position, boolean noCheck) {
        final GoodsItem itemBean = items.get(position);
        if (itemBean != null) {
            TUrlImageView picture = view.findViewById(R.id.aso);
            TUrlImageView iconView = view.findViewById(R.id.asi);
            picture.setPlaceHoldImageResId(R.drawable.ag7);
            picture.setErrorImageResId(R.drawable.ag7);
            picture.setMaxHeight(maxImageSize);
            picture.setMaxWidth(maxImageSize);
            View emptyContainer = view.findViewById(R.id.asn);
            View infoContainer = view.findViewById(R.id.ask);
            if (itemBean.isEmpty()) {
                //处于刷新状态
                iconView.setVisibility(View.GONE);
                infoContainer.setVisibility(View.INVISIBLE);
                emptyContainer.setVisibility(View.VISIBLE);
                picture.setImageResource(R.drawable.ag7);
                ProgressBar progressBar = emptyContainer.findViewById(R.id.asm);
                TextView textView = emptyContainer.findViewById(R.id.asl);
                // With noCheck set or no network, the spinner is hidden and a4t is shown;
                // otherwise the spinner runs with a4u.
                if (noCheck || !NetworkUtil.isNetworkAvailable(context)) {
                    progressBar.setVisibility(View.INVISIBLE);
                    textView.setText(R.string.a4t);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    textView.setText(R.string.a4u);
                }
            } else {
                //正常状态
                View collectContainer = view.findViewById(R.id.ash);
                collectContainer.setVisibility(View.VISIBLE);
                ImageView collectImage = view.findViewById(R.id.asg);
                infoContainer.setVisibility(View.VISIBLE);
                picture.setBackgroundColor(0);
                emptyContainer.setVisibility(View.GONE);
                TextView titleView = view.findViewById(R.id.asj);
                picture.asyncSetImageUrl(itemBean.getMainImageUrl());
                iconView.asyncSetImageUrl(itemBean.getIconImageUrl());
                // The recommendation text, when present, replaces the plain goods title.
                if (TextUtils.isEmpty(itemBean.getRecommendInfo())) {
                    titleView.setText(itemBean.getGoodsItemTitle());
                } else {
                    titleView.setText(itemBean.getRecommendInfo());
                }
                //没有图标标签的情况下优化排版
                if (!TextUtils.isEmpty(itemBean.getIconImageUrl())) {
                    iconView.setVisibility(View.VISIBLE);
                    titleView.setSingleLine(true);
                } else {
                    iconView.setVisibility(View.GONE);
                    float textLength = titleView.getPaint().measureText(titleView.getText().toString());
                    if (textLength < maxGoodsInfoWidth) {
                        titleView.setText(titleView.getText() + "\n");
                    }
                    titleView.setMaxLines(2);
                }
                titleView.setEllipsize(TextUtils.TruncateAt.END);

                PriceTextView nowPriceText = view.findViewById(R.id.asp);
                PriceTextView originPriceText = view.findViewById(R.id.asq);
                if (!TextUtils.isEmpty(itemBean.getNowPrice())) {
                    nowPriceText.setPrice(itemBean.getNowPrice());
                    if (!TextUtils.isEmpty(itemBean.getOriginPrice())) {
                        originPriceText.setPrice(itemBean.getOriginPrice());
                        // Whether the original price fits depends on the length of the displayed
                        // current price, as decided by needShowOriginPrice.
                        if (needShowOriginPrice(nowPriceText.getText().toString())) {
                            originPriceText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        originPriceText.setVisibility(View.GONE);
                    }
                } else {
                    nowPriceText.setVisibility(View.INVISIBLE);
                    originPriceText.setVisibility(View.GONE);
                }

                // Replaced on each rebind so it captures the item currently bound to this page.
                // onItemCollectionOperateListener must be set before the first click, as it is
                // called without a null check.
                collectContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!collectOperSet.contains(itemBean.getGoodsItemId())) {
                            collectOperSet.add(itemBean.getGoodsItemId());
                            // A collected item is sent with false (uncollect) and an uncollected
                            // one with true (collect).
                            if (itemBean.isCollected()) {
                                onItemCollectionOperateListener.onCollectionOperate(itemBean, false);
                            } else {
                                onItemCollectionOperateListener.onCollectionOperate(itemBean, true);
                            }
                        }

                    }
                });
                if (itemBean.isCollected()) {
                    collectImage.setImageResource(R.drawable.agb);
                } else {
                    collectImage.setImageResource(R.drawable.agd);
                }
            }
        }
    }

    /**
     * Allows 7 characters when the price has a decimal point and 6 when it has none: "1234.56"
     * passes, while "1234567" fails.
     */
    private boolean needShowOriginPrice(String priceTxt) {
        if (priceTxt.contains(".")) {
            return !(priceTxt.length() > 7);
        } else {
            return !(priceTxt.length() > 6);
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity is enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in viewLRUCache for reuse.
        container.removeView((View) object);
    }

    /**
     * Must be called when the pager selects a page so that updateCollectionState toasts the right
     * page.
     */
    public void onPageItemSelect(int position) {
        currentPosition = position;
    }

    public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    public void setOnItemCollectionOperateListener(OnItemCollectionOperateListener onItemCollectionOperateListener) {
        this.onItemCollectionOperateListener = onItemCollectionOperateListener;
    }

    /**
     * Receives the GoodsItem stored in a tapped page's tag.
     */
    interface OnPageItemClickListener {
        void onPageItemClick(GoodsItem item);
    }

    /**
     * collect is true to request collecting and false to request uncollecting.
     */
    interface OnItemCollectionOperateListener {
        void onCollectionOperate(GoodsItem item, boolean collect);
    }

    public static class MyPageTransform implements ViewPager.PageTransformer {
        private static final float SCALE_MAX = 0.83f;
        private static final float ALPHA_MAX = 0.35f;

        @Override
        public void transformPage(@NonNull View view, float position) {
            // Both branches reduce to scale = 1 - 0.17 * |position| and alpha = 1 - 0.65 *
            // |position|, so a page one slot away (position ±1) is at scale 0.83 and alpha 0.35.
            float scaleK = position < 0 ? (1.0f - SCALE_MAX) : (SCALE_MAX - 1.0f);
            float scale = 1.0f + position * scaleK;
            float alphaK = position < 0 ? (1.0f - ALPHA_MAX) / 1.0f : (ALPHA_MAX - 1.0f) / 1.0f;
            float alpha = 1.0f + position * alphaK;
            // The pivot sits on the edge facing the centre page (right edge for left pages, left
            // edge for right pages), so pages shrink toward the centre.
            if (position < 0) {
                view.setPivotX(view.getWidth());
                view.setPivotY(view.getHeight() / 2);
            } else {
                view.setPivotX(0);
                view.setPivotY(view.getHeight() / 2);
            }
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Past |position| 1/0.65 alpha turns negative, and abs makes it rise again; at
            // position 2 it is |1 - 1.3| = 0.3.
            view.setAlpha(Math.abs(alpha));
        }
    }
}
