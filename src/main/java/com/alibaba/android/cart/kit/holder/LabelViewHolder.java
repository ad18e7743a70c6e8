/*
 * Draws a list row for a label component with an icon, a title and three styled divider lines.
 * onViewCreated finds the child views, onBind loads the icon, sets the title and rounds the
 * content container, and onApplyStyle styles each divider line under its own key.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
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
import com.alibaba.android.cart.kit.protocol.image.ACKImageLoader;
import com.alibaba.android.cart.kit.utils.HolderCornerUtils;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.base.LabelComponent;

/**
 * <p>
 * CHECKSTYLE IGNORE Check
 */
public class LabelViewHolder extends AbsCartViewHolder<View, LabelComponent> {
    private ImageView mImageViewIcon;
    private TextView mLabelTitle;
    private View mDividerLine1;
    private View mDividerLine2;
    private View mDividerLine3;
    /**
     * Container that gets the rounded corners in onBind.
     */
    private ViewGroup mLabelContent;

    /**
     * Shared factory that always binds LabelComponent.class as the component class.
     */
    public static final IViewHolderFactory<View, LabelComponent, LabelViewHolder> FACTORY = new IViewHolderFactory<View, LabelComponent, LabelViewHolder>() {
        @Override
        public LabelViewHolder create(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
            return new LabelViewHolder(context, engine, LabelComponent.class);
        }
    };

    public LabelViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends LabelComponent> cls) {
        super(context, engine, cls, LabelViewHolder.class);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup viewGroup) {
        // Inflated without attaching, so the parent only supplies layout params.
        return mLayoutInflater.inflate(R.layout.an, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        mImageViewIcon = view.findViewById(R.id.ak_);
        mLabelTitle = view.findViewById(R.id.bzc);
        mDividerLine1 = view.findViewById(R.id.a0w);
        mDividerLine2 = view.findViewById(R.id.a0x);
        mDividerLine3 = view.findViewById(R.id.a0y);
        mLabelContent = view.findViewById(R.id.alj);
    }

    @Override
    public void onBind(LabelComponent component) {
        // onBind has no null check, so the component must be non-null here.
        ACKImageLoader.loadImage(component.getLeftIcon(), mImageViewIcon);
        mLabelTitle.setText(component.getTitle());
        // Corners are rounded only for type BOTH, using the banner corner size for the engine's
        // cart source; any other type makes no corner call.
        if (component.getCornerType() == Component.CornerType.BOTH) {
            HolderCornerUtils.setCorner(mLabelContent, -1, Component.CornerType.BOTH,
                    HolderCornerUtils.getBannerCornerSize(getEngine().getCartFrom()));
        }
    }

    @Override
    public void onApplyStyle() {
        // The base styling runs first, and the three divider styles are applied after it.
        super.onApplyStyle();

        StyleRender.renderSingleView(mDividerLine1, "labelView_dividerLine1");
        StyleRender.renderSingleView(mDividerLine2, "labelView_dividerLine2");
        StyleRender.renderSingleView(mDividerLine3, "labelView_dividerLine3");
    }
}
