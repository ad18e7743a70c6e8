/*
 * Binds a PromotionBarComponent to a promotion bar row for cross-shop carts. onCreateView inflates
 * the row, onViewCreated caches its child views and attaches the click listener, and onBind fills
 * in the background, icon, texts and text colors, or hides the row when the component is null. The
 * component saved by onBind is the state the click listener later reads. Clicking the cross-store
 * view of a visible row that has a non-blank URL posts a tracking event tagged with a source taken
 * from CrossShopManager, then posts a cross-shop promotion list event that carries the component.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.extra.crossshop.CrossShopManager;
import com.alibaba.android.cart.kit.protocol.image.ACKImageLoader;
import com.alibaba.android.cart.kit.protocol.image.ACKImageOption;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.Image;
import com.alibaba.android.cart.kit.utils.SafeParser;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionBarComponent;
import com.taobao.wireless.trade.mcart.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CrossShopPromotionBarViewHolder extends AbsCartViewHolder<View, PromotionBarComponent> {
    // Fallback passed to SafeParser so an unparsable color can be detected
    public static final int INVALID_COLOR = 291;
    /**
     * Last component passed to onBind. It is null before the first bind and after a null bind, and
     * in both cases the click listener does nothing.
     */
    public PromotionBarComponent mPromotionBarComponent = null;
    public View contentView;
    public ImageView iconView;

    public View crossStoreView;
    public TextView mCrossShopTitle;
    public TextView mTextViewPromotion;
    public TextView mNextTitle;

    public ImageView bgView;
    public View promotionContentContainer;

    private String mCrossStoreUrl;

    /**
     * The cart kit uses this factory to create holders that are tied to
     * PromotionBarComponent.class.
     */
    public static final IViewHolderFactory<View, PromotionBarComponent, CrossShopPromotionBarViewHolder> FACTORY =
            new IViewHolderFactory<View, PromotionBarComponent, CrossShopPromotionBarViewHolder>() {
                @Override
                public CrossShopPromotionBarViewHolder create(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
                    return new CrossShopPromotionBarViewHolder(context, engine, PromotionBarComponent.class);
                }
            };

    public CrossShopPromotionBarViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine,
                                           Class<? extends PromotionBarComponent> componentClass) {
        super(context, engine, componentClass);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.ah, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {

        // All view lookups below depend on the view that onCreateView produced, so this method
        // must run after inflation and before any onBind.
        contentView = getView();
        iconView = getView().findViewById(R.id.image_view_icon);

        crossStoreView = contentView.findViewById(R.id.aod);
        mCrossShopTitle = contentView.findViewById(R.id.by5);

        mTextViewPromotion = contentView.findViewById(R.id.textview_promotion);
        mNextTitle = contentView.findViewById(R.id.bzr);

        bgView = contentView.findViewById(R.id.image_view_background);
        promotionContentContainer = contentView.findViewById(R.id.b2o);


        // Only crossStoreView gets the shared listener, and the listener also checks the view id
        // before it acts.
        crossStoreView.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onBind(PromotionBarComponent data) {
        mPromotionBarComponent = data;

        // A null component hides the whole row and returns before any child view is touched.
        if (mPromotionBarComponent == null) {
            contentView.setVisibility(View.GONE);
            return;
        }

        String bgPic = mPromotionBarComponent.getBackgroundPic();

        // A non-blank background picture takes priority, and the container is painted plain white
        // instead of using the left and right colors.
        if (!StringUtils.isBlank(bgPic)) {
            bgView.setVisibility(View.VISIBLE);
            ACKImageOption option = new ACKImageOption.ImageOptionBuilder().setBizId(97).build();
            ACKImageLoader.loadImage(bgPic, bgView, option);

            promotionContentContainer.setBackgroundColor(Color.WHITE);
        } else {
            bgView.setVisibility(View.GONE);
            String backgroundLeftColor = mPromotionBarComponent.getBackgroundLeftColor();
            String backgroundRightColor = mPromotionBarComponent.getBackgroundRightColor();
            // A color string that is blank or cannot be parsed comes back as INVALID_COLOR, so the
            // checks below can tell which sides are usable.
            int leftColor = SafeParser.parseColor(backgroundLeftColor, INVALID_COLOR);
            int rightColor = SafeParser.parseColor(backgroundRightColor, INVALID_COLOR);

            // A valid left color with an invalid right color gives a solid left color, and the
            // reverse gives a solid right color. Two invalid colors give white, and two valid
            // colors give the gradient below.
            if (leftColor == INVALID_COLOR || rightColor == INVALID_COLOR) {
                if (leftColor != INVALID_COLOR && rightColor == INVALID_COLOR) {
                    promotionContentContainer.setBackgroundColor(leftColor);
                } else if (leftColor == INVALID_COLOR && rightColor != INVALID_COLOR) {
                    promotionContentContainer.setBackgroundColor(rightColor);
                } else {
                    promotionContentContainer.setBackgroundColor(Color.WHITE);
                }
            } else {
                int[] colors = new int[]{leftColor, rightColor};
                // The two colors are blended from left to right in a rectangle with square
                // corners.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(0f);
                promotionContentContainer.setBackgroundDrawable(gradientDrawable);
            }
        }

        String icon = mPromotionBarComponent.getPic();

        if (!StringUtils.isBlank(icon)) {
            iconView.setVisibility(View.VISIBLE);
            // The icon string is handed to Image.setImageViewLayout, and the view is shown only
            // when the string is not blank.
            Image.setImageViewLayout(iconView, icon);
        } else {
            iconView.setVisibility(View.GONE);
        }

        String crossShopTitle = mPromotionBarComponent.getCrossShopTitle();

        if (!StringUtils.isBlank(crossShopTitle)) {
            mCrossShopTitle.setVisibility(View.VISIBLE);
            mCrossShopTitle.setText(crossShopTitle);
        } else {
            mCrossShopTitle.setVisibility(View.GONE);
        }

        // The same font color is used for the cross-shop title and the promotion text, with opaque
        // 0xff999999 as the fallback when it is missing or cannot be parsed.
        int color = SafeParser.parseColor(mPromotionBarComponent.getFontColor(), 0xff999999);
        mCrossShopTitle.setTextColor(color);

        String text = mPromotionBarComponent.getTitle();

        if (!StringUtils.isBlank(text)) {
            mTextViewPromotion.setVisibility(View.VISIBLE);
            mTextViewPromotion.setText(text);
        } else {
            mTextViewPromotion.setVisibility(View.GONE);
        }

        color = SafeParser.parseColor(mPromotionBarComponent.getFontColor(), 0xff999999);
        mTextViewPromotion.setTextColor(color);

        mCrossStoreUrl = mPromotionBarComponent.getUrl();
        String nextTitle = mPromotionBarComponent.getNextTitle();
        if (StringUtils.isBlank(nextTitle)) {
            // A blank next title is replaced with a fixed default label.
            nextTitle = "去领取";
        }
        // Without a URL the label is emptied rather than hidden, which matches the click handler's
        // own check that does nothing on a blank URL.
        if (!StringUtils.isBlank(mCrossStoreUrl)) {
            mNextTitle.setText(nextTitle);
        } else {
            mNextTitle.setText("");
        }

        // The next-title label uses the same font color but falls back to the darker 0xff333333.
        color = SafeParser.parseColor(mPromotionBarComponent.getFontColor(), 0xff333333);
        mNextTitle.setTextColor(color);

        // The row is made visible only at the end, which also shows it again if an earlier null
        // bind hid it.
        contentView.setVisibility(View.VISIBLE);
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is ignored while the row is hidden, and for any view other than the
            // cross-store view.
            if (contentView.getVisibility() == View.VISIBLE && v.getId() == R.id.aod) {
                if (mPromotionBarComponent != null && !StringUtils.isBlank(mPromotionBarComponent.getUrl())) {
                    Map<String, String> trackMap = new HashMap<>();
                    Map<String, String> sourceMeta = mEngine.getService(CrossShopManager.class).parseSourceMeta(mEngine.getContext());
                    // The Source value falls back to a single space when the source meta is null
                    // or has no promotionBusinessId.
                    String type = sourceMeta != null && sourceMeta.get("promotionBusinessId") != null ? sourceMeta.get("promotionBusinessId") : " ";
                    trackMap.put("Source", type);
                    UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UC_CROSS_SHOP_SHOW_PROMOTION).putExtraByMap(trackMap).build());
                    // The tracking event is posted first, then the business event that carries the
                    // bound component for whatever handles the promotion list.
                    mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_CROSS_SHOP_PROMOTION_LIST, mEngine).putParam(mPromotionBarComponent).build());
                }
            }
        }
    };
}
