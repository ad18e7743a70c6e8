/*
 * Shows one unavailable cart item as a list row and handles taps and long presses on it.
 * onViewCreated finds the child views and registers the holder as the root's click and long-click
 * listener. onBind fills the picture, status button, reason and title, then shows either a
 * discovery panel or a find-similar button, and stores the component and its ItemComponent in
 * fields. onClick and onLongClick read those fields to post show-similar, open-detail or delete
 * events, each followed by a tracking event, so they rely on onBind having run first.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.CartGlobal;
import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.model.CartGoodsComponent;
import com.alibaba.android.cart.kit.model.InvalidGoodsComponent;
import com.alibaba.android.cart.kit.protocol.image.ACKImageLoader;
import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.protocol.widget.IACKDiscoveryView;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.CartUIBusiness;
import com.alibaba.android.cart.kit.utils.HolderCornerUtils;
import com.alibaba.android.cart.kit.utils.SPMResolver;
import com.alibaba.android.cart.kit.utils.SafeParser;
import com.alibaba.android.cart.kit.utils.SafeString;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.Locale;

/**
 * 失效商品ViewHolder
 * <p>
 * CHECKSTYLE IGNORE Check
 */
public class InvalidGoodsViewHolder extends AbsCartViewHolder<View, InvalidGoodsComponent> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Base for the detail URL built in onClick when the item has no outer URL; the item id, ".htm"
     * and the spm query are appended to it.
     */
    private static final String NAV_URL_DETAIL_BASE = "http://a.m.taobao.com/i";

    /**
     * Shared factory the engine calls to build holders of this type; it always binds
     * InvalidGoodsComponent.class as the component class.
     */
    public static final IViewHolderFactory<View, InvalidGoodsComponent, InvalidGoodsViewHolder> FACTORY = new IViewHolderFactory<View, InvalidGoodsComponent, InvalidGoodsViewHolder>() {
        @Override
        public InvalidGoodsViewHolder create(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
            return new InvalidGoodsViewHolder(context, engine, InvalidGoodsComponent.class);
        }
    };

    public View mViewBottomLine;
    public TextView mTextViewGoodsTitle;
    public TextView mTextViewInvalidReason;
    public ViewGroup mLayoutIcon;
    public ViewGroup mLayoutGoodsDetail;
    public ImageView mImageViewGoodsIcon;
    public TextView mButtonSimilarity;
    //商品推荐导购
    public LinearLayout mDiscoveryLayout;

    public Button mButtonInvalid;
    /**
     * Component from the latest onBind, kept for the click and long-click handlers.
     */
    private CartGoodsComponent mCartInvalidGoodsComponent;
    /**
     * Item part of that component, which may be null; every section of onBind checks it before
     * use.
     */
    private ItemComponent mItemComponent;

    public InvalidGoodsViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends InvalidGoodsComponent> cls) {
        super(context, engine, cls, InvalidGoodsViewHolder.class);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false gives the row its layout params without
        // adding it; the list attaches the row later.
        return mLayoutInflater.inflate(R.layout.am, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        mViewBottomLine = mRootView.findViewById(R.id.c8c);
        mTextViewGoodsTitle = (TextView) mRootView.findViewById(R.id.textview_goods_title);
        mTextViewInvalidReason = (TextView) mRootView.findViewById(R.id.textview_invalid_reason);
        mLayoutIcon = (ViewGroup) mRootView.findViewById(R.id.layout_icon);
        mLayoutGoodsDetail = (ViewGroup) mRootView.findViewById(R.id.layout_goods_detail);
        mImageViewGoodsIcon = (ImageView) mRootView.findViewById(R.id.imageview_goods_icon);
        mButtonSimilarity = (TextView) mRootView.findViewById(R.id.ms);
        mDiscoveryLayout = (LinearLayout) mRootView.findViewById(R.id.a0i);
        mButtonInvalid = (Button) mRootView.findViewById(R.id.mr);
        // The root takes both taps and long presses, while the similarity view gets its listener
        // only in updateSimilarity.
        mRootView.setOnClickListener(this);
        mRootView.setOnLongClickListener(this);
    }

    @Override
    public void onBind(InvalidGoodsComponent invalidGoodsComponent) {
        // A null component hides the whole row and leaves every field from the previous bind
        // unchanged.
        if (invalidGoodsComponent == null) {
            mRootView.setVisibility(View.GONE);
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
        mCartInvalidGoodsComponent = invalidGoodsComponent;

        // Corners are drawn only for a corner type other than NONE, using the corner size for the
        // engine's cart source.
        if (invalidGoodsComponent.getCornerType() != Component.CornerType.NONE) {
            HolderCornerUtils.setCorner(mRootView, -1, invalidGoodsComponent.getCornerType(),
                HolderCornerUtils.getCornerSize(mEngine.getCartFrom()));
        }
        mItemComponent = mCartInvalidGoodsComponent.getItemComponent();

        // 图标
        if (mItemComponent != null) {
            String goodsImageUrl = mItemComponent.getPic();
            // The picture URL has any thumbnail suffix removed first, and an empty result loads no
            // image.
            goodsImageUrl = getOriPicLinker(goodsImageUrl);
            if (!TextUtils.isEmpty(goodsImageUrl)) {
                ACKImageLoader.loadImage(goodsImageUrl, mImageViewGoodsIcon);
            }
        }

        if (mItemComponent != null) {
            // A non-empty title from the item labels the status button; otherwise the built-in
            // string resource is used.
            String buttonTitle = mItemComponent.getTitleInCheckBox();
            if (buttonTitle != null && buttonTitle.length() > 0) {
                mButtonInvalid.setText(buttonTitle);
            } else {
                mButtonInvalid.setText(R.string.bs);
            }

            String buttonTitleColor = mItemComponent.getTitleInCheckBoxColor();
            if (buttonTitleColor != null && buttonTitleColor.length() > 0) {
                // A colour that cannot be parsed falls back to opaque 0xFF999999. The fill changes only
                // when the background is a GradientDrawable; any other background is left as it
                // is.
                int bgColor = SafeParser.parseColor(buttonTitleColor, 0xFF999999);
                // mutate() gives this button its own drawable state, so the new fill does not
                // change other views that share the same background resource.
                if (mButtonInvalid.getBackground() instanceof GradientDrawable) {
                    ((GradientDrawable) mButtonInvalid.getBackground().mutate()).setColor(bgColor);
                }
            } else {
                // With no colour given, the default background resource is restored, replacing any
                // fill set by an earlier bind.
                mButtonInvalid.setBackgroundResource(R.drawable.ba);
            }
        }

        //如果无效原因没有，隐藏reason
        if (mItemComponent != null && mItemComponent.getCodeMsg() != null && mItemComponent.getCodeMsg().length() > 0) {
            // The reason line shows only for a non-empty code message and is hidden for null or
            // empty.
            mTextViewInvalidReason.setVisibility(View.VISIBLE);
            String reason = mItemComponent.getCodeMsg();
            mTextViewInvalidReason.setText(reason);
        } else {
            mTextViewInvalidReason.setVisibility(View.GONE);
        }

        // 标题
        if (mItemComponent != null) {
            String title = mItemComponent.getTitle();
            // A null or empty title hides the title view instead of showing blank text.
            if (!TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(mItemComponent.getTitle())) {
                    title = "";
                }
                mTextViewGoodsTitle.setText(title);
                mTextViewGoodsTitle.setVisibility(View.VISIBLE);
            } else {
                mTextViewGoodsTitle.setVisibility(View.GONE);
            }
        } else {
            mTextViewGoodsTitle.setVisibility(View.GONE);
        }

        // Only these two cart sources try the discovery panel, and the similarity button appears
        // only when the panel could not be shown; the other sources always go through
        // updateSimilarity.
        if (mEngine.getCartFrom() == CartFrom.TMALL_CLIENT || mEngine.getCartFrom() == CartFrom.TSM_NATIVE_TMALL) {
            if (updateDiscovery()) {//discovery下发是否正常
                mButtonSimilarity.setVisibility(View.GONE);
                mButtonSimilarity.setOnClickListener(null);
            } else {
                updateSimilarity();
            }
        } else {
            updateSimilarity();
        }
    }

    //更新推荐同款
    private void updateSimilarity() {
        //详情操作之一 - 找相似
        if (mItemComponent != null && mItemComponent.hideAction("similar")) {
            mButtonSimilarity.setVisibility(View.GONE);
            mButtonSimilarity.setOnClickListener(null);
        } else {
            // Without a recommend URL from the engine's Mtop instance, the button is hidden and
            // its listener removed, so a recycled row takes no stale taps.
            String url = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getInvalidItemRecommendUrl();
            if (!TextUtils.isEmpty(url)) {
                mButtonSimilarity.setOnClickListener(this);
                mButtonSimilarity.setVisibility(View.VISIBLE);
                // The label comes from the engine's control parameter "findSimilarBtnText", and a
                // null or empty value falls back to the built-in text.
                String findSimilarText = CartEngine.getInstance(mEngine.getCartFrom()).getContext().getControlParas().getString("findSimilarBtnText");
                if (TextUtils.isEmpty(findSimilarText)) {
                    findSimilarText = "找相似";
                }
                mButtonSimilarity.setText(findSimilarText);

                // The cast requires the button's parent to be a FrameLayout, and the gravity pins
                // it to the bottom-right corner.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mButtonSimilarity.getLayoutParams();
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                mButtonSimilarity.setLayoutParams(params);
            } else {
                mButtonSimilarity.setVisibility(View.GONE);
                mButtonSimilarity.setOnClickListener(null);
            }
        }
    }

    //更新推荐导购
    private boolean updateDiscovery() {
        // The panel needs a discovery payload on the item; without one the layout is hidden and
        // false sends the caller to updateSimilarity.
        if (mItemComponent != null && mItemComponent.getDiscover() != null) {
            // A fresh discovery view is built on every bind, and removeAllViews keeps the layout
            // to a single child.
            IACKDiscoveryView discoveryView = ACKWidgetFactory.newDiscoveryView(mContext);
            View v = discoveryView.getRealView();
            // A factory view with no real view also counts as failure, so false makes the caller
            // show the similarity button instead.
            if (v != null) {
                mDiscoveryLayout.removeAllViews();
                mDiscoveryLayout.addView(v);
                mDiscoveryLayout.setVisibility(View.VISIBLE);
                discoveryView.show(mItemComponent.getDiscover());
                return true;
            } else {
                mDiscoveryLayout.setVisibility(View.GONE);
                return false;
            }
        } else {
            mDiscoveryLayout.setVisibility(View.GONE);
            return false;
        }
    }

    // 去掉缩略图后缀 "_sum.jpg"，得到原图地址
    private String getOriPicLinker(String goodsImageUrl) {
        // The suffix "_sum.jpg" has 8 characters, so "abc_sum.jpg" becomes "abc"; a null URL or
        // one without the suffix is returned unchanged.
        if (goodsImageUrl != null && goodsImageUrl.endsWith("_sum.jpg")) {
            goodsImageUrl = goodsImageUrl.substring(0, goodsImageUrl.length() - 8);
        }
        return goodsImageUrl;
    }

    @Override
    public void onApplyStyle() {
        // Styles only the similarity view, using the style key "invalid_button_similarity".
        StyleRender.renderSingleView(mButtonSimilarity, "invalid_button_similarity");
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Tap on the view with id ms, the one held in mButtonSimilarity.
        if (i == R.id.ms) {
            //失效宝贝-点击找相似
            String ttid = SafeString.get(CartGlobal.INSTANCE.getTtid());

            String url = CartUIBusiness.getInvalidRecommendUrl(mCartInvalidGoodsComponent, ttid);
            // The spm value is joined with "&", so a URL "u?x=1" becomes "u?x=1&spm=<value>".
            url = String.format(Locale.getDefault(), "%s&spm=%s", url, SPMResolver.Convenience.goToSimilarFromInvalidGoods());
            // The finished URL is the only event parameter, and the same URL is written into the
            // tracking event below.
            mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_SHOW_SIMILAR, mEngine).putParam(url).build());
            UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_INVALID_GOODS_GOTO_SIMILAR).putParam(mCartInvalidGoodsComponent).
                putExtraByKeyValue("url", url).build());
        } else if (i == R.id.layout_root) {
            // 跳转到详情
            if (mItemComponent != null) {
                // A non-empty outer URL is opened directly with its spm appended and no extras
                // bundle.
                String outerUrl = mItemComponent.getOuterUrl();
                if (!TextUtils.isEmpty(outerUrl)) {
                    outerUrl = String.format(Locale.getDefault(), "%s&spm=%s", outerUrl, SPMResolver.Convenience.goToDetailFromValidGoods());
                    ACKNavigator.openUrl(mContext, outerUrl, null);
                } else {
                    //购物车失效商品点击跳转时传进去一个Bundle包含picurl 和 price 信息
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "buycart");
                    // The real picture URL is used when present, and the item's own picture is the
                    // fallback.
                    if (mCartInvalidGoodsComponent.getRealPicUrl() != null) {
                        bundle.putString("picurl", mCartInvalidGoodsComponent.getRealPicUrl());
                    } else {
                        bundle.putString("picurl", mItemComponent.getPic());
                    }
                    bundle.putString("title", mItemComponent.getTitle());
                    if (mItemComponent.getItemPay() != null) {
                        // The current price title from the item's pay info is used, and an empty
                        // string is passed when the item has no pay info.
                        bundle.putString("price", mItemComponent.getItemPay().getNowTitle());
                    } else {
                        bundle.putString("price", "");
                    }

                    // For item id 123 this gives the base followed by "123.htm?spm=" and the spm
                    // value.
                    outerUrl = String.format(Locale.getDefault(), "%s%s.htm?spm=%s", NAV_URL_DETAIL_BASE, mItemComponent.getItemId(), SPMResolver.Convenience.goToDetailFromValidGoods());
                    ACKNavigator.openUrl(mContext, outerUrl, bundle);
                }
                // The tracking event records whichever URL was opened, the outer one or the built
                // detail one.
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_INVALID_GOODS_GOTO_DETAIL).putParam(mItemComponent).
                    putExtraByKeyValue("url", outerUrl).build());
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // 长按删除
        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_DELETE, mEngine).putParam(mCartInvalidGoodsComponent.getItemComponent()).build());
        // Two tracking events follow each delete event, one for the delete and one for showing the
        // long-press dialog, and both carry the bound item component.
        UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_DELETE_INVALID_GOODS_ON_LONG_CLICK_DIALOG).putParam(mCartInvalidGoodsComponent.getItemComponent()).build());
        UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_INVALID_GOODS_SHOW_LONG_CLICK_DIALOG).putParam(mItemComponent).build());

        // Returning true consumes the long press, so onClick is not delivered when the finger
        // lifts.
        return true;
    }
}
