/*
 * Shows a share banner row in the cart list. A factory builds the holder, the row is inflated from
 * a layout, and its background image and button are looked up once. Each bind then fills them from
 * the component's result. When a background image link is present, tapping the image opens the
 * banner link and tapping the button opens the button link, each only if that link is non-empty.
 * Without an image, the row turns gray and the image stops reacting.
 */
package com.taobao.android.trade.cart.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.taobao.android.trade.cart.component.CartShareBannerComponent;
import com.taobao.etao.R;
import com.taobao.parse.ParseEngine;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.image.EtaoDraweeView;

public class CartShareBannerViewHolder extends AbsCartViewHolder<View, CartShareBannerComponent>  implements View.OnClickListener{

    private Button btn;

    /**
     * Factory the cart engine uses to create this holder for share banner components; it always
     * binds to the base component class.
     */
    public static final IViewHolderFactory FACTORY = new IViewHolderFactory() {
        @Override
        public CartShareBannerViewHolder create(Context context, AbsCartEngine engine) {
            return new CartShareBannerViewHolder(context, engine, CartShareBannerComponent.class);
        }
    };
    private EtaoDraweeView bgView;
    public CartShareBannerViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends CartShareBannerComponent> componentClass) {
        super(context, engine, componentClass);
    }

    public CartShareBannerViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends CartShareBannerComponent> componentClass, Class<? extends AbsCartViewHolder<View, CartShareBannerComponent>> viewHolderClass) {
        super(context, engine, componentClass, viewHolderClass);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        // Inflated with attachToRoot false so the parent list, not the inflater, adds the row.
        return LayoutInflater.from(mContext).inflate(R.layout.cart_share_banner_layout,parent,false);
    }

    @Override
    public void onViewCreated(@NonNull View item) {
        bgView = (EtaoDraweeView)item.findViewById(R.id.cart_share_banner_bg);
        // Turning off bounds adjustment and cropping to center makes the image fill the row at the
        // row's own size instead of resizing the row to fit the image.
        bgView.setAdjustViewBounds(false);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        btn = (Button)item.findViewById(R.id.cart_share_banner_btn);
    }

    @Override
    public void onBind(final CartShareBannerComponent cartShareBannerComponent) {
        // All three checks matter: a null component, a null result or an empty background link
        // each fall through to the gray, inert state below.
        if(cartShareBannerComponent != null && cartShareBannerComponent.result != null
                && !TextUtils.isEmpty(cartShareBannerComponent.result.bannerBg)){
            bgView.setAnyImageUrl(cartShareBannerComponent.result.bannerBg);
            btn.setClickable(true);
            // Clears any gray left on this view by an earlier bind that had no image.
            bgView.setBackgroundColor(Color.TRANSPARENT);
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(cartShareBannerComponent.result.bannerUrl)){
                        ParseEngine.getInstance().parse(cartShareBannerComponent.result.bannerUrl);
                    }
                    AutoUserTrack.CartPage.triggeShareBanner();
                }
            });
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(cartShareBannerComponent.result.btnUrl)){
                        ParseEngine.getInstance().parse(cartShareBannerComponent.result.btnUrl);
                    }
                }
            });
        }else {
            // Gray marks a banner with no image, and the image's tap listener is removed so an
            // earlier bind's link cannot open from it.
            bgView.setBackgroundColor(Color.GRAY);
            btn.setClickable(false);
            bgView.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
