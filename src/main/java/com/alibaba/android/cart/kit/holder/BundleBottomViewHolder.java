/*
 * Shows the bottom row of a cart bundle: a promotion text, an optional icon and a gather-order
 * button that opens a coudan page. onCreateView inflates the layout, onViewCreated looks up the
 * child views and onApplyStyle applies named styles to them. onBind chooses the text, the
 * visibility and the target URL, and stores the bound component and that URL in fields. The click
 * listener reads those fields later, so it only works after onBind has run. On a click it adds the
 * shop's collected values to the stored URL as query parameters, opens the page for a result and
 * posts a tracking event.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.core.RequestCode;
import com.alibaba.android.cart.kit.model.CartBundleBottomComponent;
import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.HolderCornerUtils;
import com.alibaba.android.cart.kit.utils.Image;
import com.alibaba.android.cart.kit.utils.SafeParser;
import com.alibaba.android.cart.kit.utils.SafeString;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentCollectInfo;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Coudan;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

public class BundleBottomViewHolder extends AbsCartViewHolder<View, CartBundleBottomComponent> {
    /**
     * Shared factory that builds this holder for CartBundleBottomComponent data, using the engine
     * that is passed in.
     */
    public static final IViewHolderFactory<View, CartBundleBottomComponent, BundleBottomViewHolder> FACTORY = new IViewHolderFactory<View, CartBundleBottomComponent, BundleBottomViewHolder>() {
        @Override
        public BundleBottomViewHolder create(Context mContext, AbsCartEngine<?, ? extends ICartAdapterView<?>> cartEngine) {
            return new BundleBottomViewHolder(mContext, cartEngine, CartBundleBottomComponent.class);
        }
    };
    public ImageView mIconView;
    public View mCoudanView;
    public TextView mTextViewPromotion;
    /**
     * Set on every onBind, including to null, and read back by the click listener when the user
     * taps the row.
     */
    public CartBundleBottomComponent mCartBundleBottomComponent = null;//记录当前数据

    public View mButtonGatherOrder;

    //查看拼单小二跳转的 url
    public String mCoudanUrl;

    public TextView mNextTitle;
    //箭头
    public TextView mNextArrow;

    /**
     * Attached to mCoudanView only while onBind has found a non-empty coudan URL; otherwise onBind
     * removes it.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks are ignored unless the gather-order button is showing, and onBind shows it
            // only in the same branch that attaches this listener.
            if (mButtonGatherOrder.getVisibility() == View.VISIBLE) {
                if (view.getId() == R.id.b7p) {
                    StringBuilder sb = new StringBuilder();
                    // The stored URL is the prefix, and the collected values follow it in a fixed
                    // order: seller_id, aucs, fee, weight, then an optional message.
                    sb.append(mCoudanUrl);

                    //拼采集信息
                    ShopComponent shopComponent = mCartBundleBottomComponent.getShopComponent();
                    // Without a shop component, or without collect info for it, nothing is opened
                    // and no event is posted.
                    if(shopComponent == null){
                        return;
                    }

                    // The collect info comes from the engine instance for this holder's cart
                    // source, looked up by the shop component.
                    ComponentCollectInfo componentCollectInfo = CartEngineForMtop.getInstance(mCartFrom).getComponentCollectInfoByBundleId(shopComponent);
                    if(componentCollectInfo == null){
                        return;
                    }

                    sb.append("seller_id=").append(componentCollectInfo.getSellerId());
                    sb.append("&aucs=").append(componentCollectInfo.getAucs());
                    sb.append("&fee=").append(componentCollectInfo.getSumPrice());
                    sb.append("&weight=").append(componentCollectInfo.getSumWeight());

                    //加上组件里面的文案
                    if (mCartBundleBottomComponent != null && mCartBundleBottomComponent.getShopComponent() != null
                            && mCartBundleBottomComponent.getShopComponent().getCoudan() != null && !TextUtils.isEmpty(mCartBundleBottomComponent.getShopComponent().getCoudan().getTitle())) {
                        // The coudan title is run through Uri.encode so that spaces or '&' in it
                        // cannot split the query, and it is added only when non-empty.
                        sb.append("&message=").append(Uri.encode(mCartBundleBottomComponent
                                .getShopComponent().getCoudan().getTitle()));
                    }

                    String url = sb.toString();
                    // The page is opened with REQUEST_CODE_TO_COUDAN so the result coming back can
                    // be told apart from other requests.
                    ACKNavigator.openUrlForResult(mContext, url, RequestCode.REQUEST_CODE_TO_COUDAN, null);
                    //如果来自于 tsm
                    if (mEngine.comesFromTSM()) {
                        UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_TSM_COUDAN_CLICK).putParam(shopComponent).putExtraByKeyValue("url", url).build());
                    } else {
                        UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_SHOP_COUDAN_CLICK).putParam(shopComponent).putExtraByKeyValue("url", url).build());
                    }
                }
            }
        }
    };

    /**
     * Taken from the engine in the constructor. It selects the engine instance used for collect
     * info and suppresses the discount exposure event for the two TSM native sources.
     */
    public CartFrom mCartFrom;

    public BundleBottomViewHolder(@NonNull Context mContext, AbsCartEngine<?, ? extends ICartAdapterView<?>> cartEngine, Class<? extends CartBundleBottomComponent> mClzComp) {
        super(mContext, cartEngine, mClzComp, BundleBottomViewHolder.class);

        mCartFrom = cartEngine.getCartFrom();
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.ai, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View holderView) {
        mIconView = (ImageView) mRootView.findViewById(R.id.image_view_icon);
        mCoudanView = mRootView.findViewById(R.id.b7p);
        mTextViewPromotion = (TextView) mRootView.findViewById(R.id.textview_promotion);
        mButtonGatherOrder = mRootView.findViewById(R.id.mo);
        mNextTitle = (TextView) mButtonGatherOrder.findViewById(R.id.bzr);
        mNextArrow = (TextView) mButtonGatherOrder.findViewById(R.id.afe);
    }

    @Override
    public void onApplyStyle() {
        StyleRender.renderSingleView(mCoudanView, "bundleBottom_coudanView");
        StyleRender.renderSingleView(mTextViewPromotion, "bundleBottom_textviewPromotion");
        StyleRender.renderSingleView(mNextTitle, "bundleBottom_next");
        StyleRender.renderSingleView(mNextArrow, "bundleBottom_next");
        StyleRender.renderSingleView(mButtonGatherOrder, "bundleBottom_buttonGatherOrder");
    }

    //重新设置字体颜色，如果有颜色就用颜色，没颜色就用默认值
    private void resetArrowColor(boolean styleExist) {
        // The arrow defaults to R.color.ee. When a next title is shown, the "bundleBottom_next"
        // textColor style attribute is parsed instead, with R.color.eq as the fallback value.
        int colorDef = mContext.getResources().getColor(R.color.ee);
        if (styleExist) {
            colorDef = SafeParser.parseColor(StyleRender.getViewStyleAttribute("bundleBottom_next", "textColor"), mContext.getResources().getColor(R.color.eq));
        }
        if (mNextArrow != null) {
            mNextArrow.setTextColor(colorDef);
        }
    }

    @Override
    public void onBind(CartBundleBottomComponent cartBundleBottomComponent) {
        this.mCartBundleBottomComponent = cartBundleBottomComponent;
        // A null component hides the whole row; any other component makes the row visible at the
        // end of the bind.
        if (mCartBundleBottomComponent == null) {
            mRootView.setVisibility(View.GONE);
        } else {
            mCoudanUrl = null;
            // Only the BOTTOM corner type rounds mCoudanView here, with a size based on the cart
            // source; other types leave its corners unchanged.
            if (cartBundleBottomComponent.getCornerType() == Component.CornerType.BOTTOM) {
                HolderCornerUtils.setCorner(mCoudanView, -1, Component.CornerType.BOTTOM, HolderCornerUtils
                        .getCornerSize(mEngine.getCartFrom()));
            }

            ShopComponent shopComponent = this.mCartBundleBottomComponent.getShopComponent();
            Coudan coudan = null;
            if (shopComponent != null) {
                coudan = shopComponent.getCoudan();
                // The tag carries the shop id, for example shop id 123 gives "shopid=123".
                mButtonGatherOrder.setTag("shopid=" + shopComponent.getShopId());
            }

            PromotionComponent promotionComponent = this.mCartBundleBottomComponent.getPromotionComponent();

            // Text priority is coudan subtitle, then coudan title, otherwise hidden. Without a
            // coudan, the first promotion title is used, otherwise the text is hidden.
            if (coudan != null) {
                mTextViewPromotion.setVisibility(View.VISIBLE);
            }

            // True only when the subtitle is shown, and it later selects subUrl over url.
            boolean legoVersion = false;
            if (coudan != null) {
                if (!TextUtils.isEmpty(coudan.getSubTitle())) {
                    legoVersion = true;
                    mTextViewPromotion.setText(coudan.getSubTitle());
                } else if (!TextUtils.isEmpty(coudan.getTitle())) {
                    mTextViewPromotion.setText(coudan.getTitle());
                } else {
                    mTextViewPromotion.setVisibility(View.GONE);
                }
            } else {
                if (promotionComponent != null && promotionComponent.getTitles() != null && promotionComponent.getTitles().size() > 0) {
                    String title = promotionComponent.getTitles().get(0);
                    // SafeString.get handles a null first title, so setText never receives null
                    // from this line.
                    mTextViewPromotion.setText(SafeString.get(title));
                    mTextViewPromotion.setVisibility(View.VISIBLE);
                } else {
                    mTextViewPromotion.setVisibility(View.GONE);
                }

            }

            //无图的时候隐藏图片
            if (coudan != null) {
                // Without a picture URL the icon is hidden rather than showing stale content from
                // a recycled row.
                String iconUrl = coudan.getPic();
                if (!TextUtils.isEmpty(iconUrl)) {
                    mIconView.setVisibility(View.VISIBLE);
                    Image.setImageViewLayout(mIconView, iconUrl);
                } else {
                    mIconView.setVisibility(View.GONE);
                }

                //查看拼单小二
                //有副标题时使用加分版的url，否则使用正常的url
                if (legoVersion) {
                    // For example, a coudan with the subtitle "X" uses its subUrl even when a
                    // normal url is also set.
                    mCoudanUrl = coudan.getSubUrl();
                } else {
                    mCoudanUrl = coudan.getUrl();
                }

                // A non-empty URL makes the row clickable and shows the button with a
                // "_Show-poolorder" exposure, except from TSM. An empty URL removes the listener,
                // hides the button and posts "_Show-discount", except for the two TSM native
                // sources.
                if (!TextUtils.isEmpty(mCoudanUrl)) {
                    mCoudanView.setOnClickListener(mOnClickListener);
                    boolean styleExist = false;
                    // styleExist becomes true only for a non-empty next title, so the styled arrow
                    // color is applied only when that title is shown.
                    String nextTitle = coudan.getNextTitle();
                    if (!TextUtils.isEmpty(nextTitle)) {
                        mNextTitle.setText(nextTitle);
                        styleExist = true;
                    } else {
                        mNextTitle.setText("");
                    }
                    resetArrowColor(styleExist);
                    mButtonGatherOrder.setVisibility(View.VISIBLE);

                    if (!mEngine.comesFromTSM()) {
                        UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_SHOP_COUDAN_EXPOSURE).putParam(shopComponent).putExtraByKeyValue("sign", "_Show-poolorder").build());
                    }
                } else {
                    mCoudanView.setOnClickListener(null);
                    mButtonGatherOrder.setVisibility(View.GONE);

                    if(mCartFrom != CartFrom.TSM_NATIVE_TAOBAO && mCartFrom != CartFrom.TSM_NATIVE_TMALL){
                        UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_SHOP_COUDAN_EXPOSURE).putParam(shopComponent).putExtraByKeyValue("sign", "_Show-discount").build());
                    }
                }
            } else {
                // Without a coudan, both the button and the icon are hidden and no exposure event
                // is posted.
                mButtonGatherOrder.setVisibility(View.GONE);
                mIconView.setVisibility(View.GONE);
            }
            mRootView.setVisibility(View.VISIBLE);
        }
    }
}
