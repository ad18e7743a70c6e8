/*
 * Renders the footer under a shop's bundle in the cart: a promotion line, an optional icon, and a
 * gather-order button whose click builds a link from the bundle's current selection. bindData
 * takes the text from the shop's Coudan title, or else from the first promotion title, and shows
 * the button only when showCoudan is set and the Coudan has a URL. The click listener on the
 * coudan area reads mCoudanUrl and mCartBundleBottomComponent saved by bindData, appends seller,
 * selected items, fee and weight from CartEngineForMtop, and dispatches operator 20023. When the
 * cart page is TMALL_SUPERMARKET, show tracking is skipped and click tracking carries no shop tag.
 */
package com.taobao.cart.kit.view.holder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.trade.protocol.ImageLoadEvent;
import com.taobao.android.trade.protocol.ImageLoadListener;
import com.taobao.android.trade.protocol.ImageOption;
import com.taobao.cart.kit.utils.CartUtils;
import com.taobao.cart.protocol.global.CartFromPage;
import com.taobao.cart.protocol.global.CartGlobal;
import com.taobao.cart.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.cart.protocol.model.CartBundleBottomComponent;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentCollectInfo;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Coudan;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

public class CartListItemViewBundleBottom extends CartBaseViewHolder {
    /**
     * Replaced only when the bound component is a CartBundleBottomComponent. It stays null, which
     * hides the row, until the first such bind.
     */
    protected CartBundleBottomComponent mCartBundleBottomComponent = null;

    protected ImageView iconView;
    protected View coudanView;
    protected TextView mTextViewPromotion;
    protected View mButtonGatherOrder;
    protected TextView mNextTitle;
    /**
     * When false, the Coudan title is never used for the text and the gather button stays hidden.
     */
    protected boolean showCoudan = true;
    private String mCoudanUrl;
    /**
     * Defaults to TAOBAO and is replaced in initView when CartGlobal is available.
     */
    private CartFromPage mCartFromPage = CartFromPage.TAOBAO;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing unless the button is visible, which bindData allows only with
            // showCoudan set and a non-empty Coudan URL.
            if (mButtonGatherOrder.getVisibility() == View.VISIBLE) {
                if (v.getId() == R.id.rl_coudan_view) {

                    if (mCartFromPage == CartFromPage.TMALL_SUPERMARKET) {
                        onViewTrack(v, null);
                    } else {
                        onViewTrack(v, mButtonGatherOrder.getTag());
                    }
                    StringBuilder sb = new StringBuilder();
                    // The query pairs are appended straight after mCoudanUrl with no '?' or '&'
                    // added, so the bound URL's own ending supplies the separator.
                    sb.append(mCoudanUrl);
                    ShopComponent shopComponent = mCartBundleBottomComponent.getShopComponent();
                    if (shopComponent == null) {
                        // A missing shop or collect info ends the click without dispatching,
                        // although tracking has already been sent.
                        return;
                    }
                    ComponentCollectInfo collectInfo = CartEngineForMtop.getInstance().getComponentCollectInfoByBundleId(shopComponent);
                    if (collectInfo == null) {
                        return;
                    }
                    sb.append("seller_id=").append(collectInfo.getSellerId());
                    sb.append("&aucs=").append(collectInfo.getAucs()); // 已选宝贝列表
                    sb.append("&fee=").append(collectInfo.getSumPrice()); // 已选商品总价(带促)
                    sb.append("&weight=").append(collectInfo.getSumWeight()); // 已选商品总重量

                    onViewOperator(v, 20023, sb.toString());
                }
            }
        }
    };

    public CartListItemViewBundleBottom(Context context) {
        super(context);
    }

    public void initView() {
        iconView = (ImageView) mViewLayout.findViewById(R.id.image_view_icon);
        coudanView = mViewLayout.findViewById(R.id.rl_coudan_view);
        mTextViewPromotion = (TextView) mViewLayout.findViewById(R.id.textview_promotion);
        mButtonGatherOrder = mViewLayout.findViewById(R.id.button_gather_order);
        mNextTitle = (TextView) mButtonGatherOrder.findViewById(R.id.tv_next_title);
        CartGlobal cg = CartGlobal.getInstance();
        if (cg != null) {
            mCartFromPage = cg.getCartFromPage();
        }
        coudanView.setOnClickListener(mOnClickListener);
    }

    /**
     * Null, empty, and strings made only of ASCII spaces, full-width spaces or tabs count as
     * blank. Any other character, including a newline, counts as content.
     */
    private boolean isAllBlank(String msg) {
        if (msg == null) {
            return true;
        }
        for (int i = 0; i < msg.length(); i++) {
            char c = msg.charAt(i);
            if ((c != ' ') && (c != '　') && (c != '\t')) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected View makeView() {
        mViewLayout = View.inflate(mContext, R.layout.cart_listview_item_bundlebottom, null);
        initView();
        return mViewLayout;
    }

    @Override
    protected void bindData() {
        if (mComponent instanceof CartBundleBottomComponent) {
            mCartBundleBottomComponent = (CartBundleBottomComponent) mComponent;
        }
        if (mCartBundleBottomComponent == null) {
            mViewLayout.setVisibility(View.GONE);
            return;
        }
        mViewLayout.setVisibility(View.VISIBLE);
        // 带凑单信息的view
        Coudan mCoudan = null;
        // Reset on every bind so a URL from a previous shop cannot survive when this shop has no
        // Coudan.
        mCoudanUrl = null;
        ShopComponent shopComponent = mCartBundleBottomComponent.getShopComponent();
        if (shopComponent != null) {
            mCoudan = shopComponent.getCoudan();
            // This tag becomes the click-tracking value for pages other than TMALL_SUPERMARKET.
            mButtonGatherOrder.setTag("shopid=" + shopComponent.getShopId());
        }

        PromotionComponent promotionComponent = mCartBundleBottomComponent.getPromotionComponent();

        // A Coudan title takes precedence over promotion titles. For example, a title of "  "
        // counts as blank, so the first promotion title is shown instead, run through
        // CartUtils.getCartTextViewString.
        if (showCoudan && (mCoudan != null) && (!isAllBlank(mCoudan.getTitle()))) {
            mTextViewPromotion.setVisibility(View.VISIBLE);
            mTextViewPromotion.setText(mCoudan.getTitle());
        } else if (promotionComponent != null && promotionComponent.getTitles() != null && promotionComponent.getTitles().size() > 0) {
            String promotionText = promotionComponent.getTitles().get(0);
            mTextViewPromotion.setText(CartUtils.getCartTextViewString(promotionText));
            mTextViewPromotion.setVisibility(View.VISIBLE);
        } else {
            mTextViewPromotion.setVisibility(View.GONE);
        }

        // Hidden first so a reused row does not show a previous icon when this Coudan has no
        // picture.
        iconView.setVisibility(View.GONE);
        if (mCoudan != null) {
            String iconUrl = mCoudan.getPic();
            if (!TextUtils.isEmpty(iconUrl)) {
                iconView.setVisibility(View.VISIBLE);
                ImageOption imageOption = new ImageOption.ImageOptionBuilder().setBizId(97).build();
                ImageLoaderWrapper.loadImage(iconUrl, iconView, imageOption, new ImageLoadListener() {
                    @Override
                    public void onSuccess(ImageLoadEvent imageLoadEvent) {
                        if (imageLoadEvent.drawable instanceof BitmapDrawable) {
                            BitmapDrawable bmpDrawable = imageLoadEvent.drawable;
                            int height = bmpDrawable.getBitmap().getHeight();
                            int width = bmpDrawable.getBitmap().getWidth();
                            ViewGroup.LayoutParams params = iconView.getLayoutParams();
                            // This uses the same height-times-aspect-ratio sizing as the promotion
                            // banner.
                            params.width = (int) (params.height * (1.0 * width / height));
                            iconView.setLayoutParams(params);
                        }
                    }

                    @Override
                    public void onFailure(ImageLoadEvent imageLoadEvent) {

                    }
                });

            }
            mCoudanUrl = mCoudan.getUrl();
            if (showCoudan && !TextUtils.isEmpty(mCoudanUrl)) {
                String nextTitle = mCoudan.getNextTitle();
                if (TextUtils.isEmpty(nextTitle)) {
                    // Falls back to a fixed label when the Coudan gives no next title.
                    nextTitle = "去凑单";
                }
                mNextTitle.setText(nextTitle);
                mButtonGatherOrder.setVisibility(View.VISIBLE);

                if (mCartFromPage != CartFromPage.TMALL_SUPERMARKET) {
                    // shopComponent is non-null here because mCoudan can only be set when
                    // shopComponent was.
                    String[] pageTrackParam = new String[]{"_Show-poolorder", shopComponent.getShopId()};
                    onViewTrack(mButtonGatherOrder, pageTrackParam);
                }
            } else {
                mButtonGatherOrder.setVisibility(View.GONE);

                if (mCartFromPage != CartFromPage.TMALL_SUPERMARKET) {

                    String[] pageTrackParam = new String[]{"_Show-discount", shopComponent.getShopId()};
                    onViewTrack(mButtonGatherOrder, pageTrackParam);
                }
            }
        } else {
            // Without a Coudan, the button is hidden and no show tracking is sent.
            mButtonGatherOrder.setVisibility(View.GONE);
        }
    }
}
