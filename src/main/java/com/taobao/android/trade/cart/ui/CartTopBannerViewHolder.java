/*
 * Shows the cart's header banner: the total rebate in the cart, a title and a description from the
 * component's header data, and a tips label that opens a page. Views are looked up once after
 * inflation. Each bind reads the rebate total from a singleton manager and stores the jump link in
 * the tips label's tag. The holder's own click handler later reads that tag back to route to the
 * page and send a tracking event.
 */
package com.taobao.android.trade.cart.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.taobao.EtaoComponentManager;
import com.taobao.android.trade.cart.CartBannerDataModel;
import com.taobao.android.trade.cart.CartRebateInfoManager;
import com.taobao.android.trade.cart.component.CartHeaderBannerComponent;
import com.taobao.etao.R;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.LocalDisplay;

public class CartTopBannerViewHolder extends AbsCartViewHolder<View,CartHeaderBannerComponent> implements View.OnClickListener{

    private static final String DEFAULT_FIRST = "省钱小Tip：实时同步您淘宝购物车的宝贝";
    private static final String DEFAULT_SECOND = "通过一淘购买还能拿返利哦~";
    /**
     * Factory used by the cart engine to create this holder for header banner components.
     */
    public static final IViewHolderFactory FACTORY = new IViewHolderFactory() {
        @Override
        public CartTopBannerViewHolder create(Context context, AbsCartEngine engine) {
            return new CartTopBannerViewHolder(context, engine, CartHeaderBannerComponent.class);
        }
    };
    private RelativeLayout mContentView;
    private TextView mCartRebateCount;
    private TextView mCartHeaderTips;
    private TextView mCartHeaderTitle;
    private TextView mCartHeaderDesc;
    private View mTopView;


    public CartTopBannerViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends CartHeaderBannerComponent> componentClass) {
        super(context, engine, componentClass);
    }

    public CartTopBannerViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends CartHeaderBannerComponent> componentClass, Class<? extends AbsCartViewHolder<View, CartHeaderBannerComponent>> viewHolderClass) {
        super(context, engine, componentClass, viewHolderClass);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.cart_header_banner_layout,parent,false);
    }

    @Override
    public void onViewCreated(@NonNull View item) {

        mContentView = (RelativeLayout) item.findViewById(R.id.fav_content_view);
        mCartRebateCount = (TextView) item.findViewById(R.id.tv_point_count);
        mCartHeaderTitle = (TextView) item.findViewById(R.id.tv_point_value_desc);
        mCartHeaderDesc = (TextView) item.findViewById(R.id.tv_cart_header_desc);
        mCartHeaderTips = (TextView) item.findViewById(R.id.tv_cart_header_tips);

        // The root is kept so bind can stretch it to full screen width.
        mTopView = item;
    }

    @Override
    public void onBind(final CartHeaderBannerComponent component) {
        // A component without header data leaves every view as it was, including text and width
        // set by an earlier bind.
        CartBannerDataModel mHeaderData = component.mHeaderData;
        if(mHeaderData == null){
            return;
        }
        double totalRebateAmountInCart = CartRebateInfoManager.getInstance().getTotalRebateAmountInCart();
        // Zero and negative totals both show a plain 0 rather than a formatted amount.
        if (Double.compare(totalRebateAmountInCart,0) <= 0) {
            mCartRebateCount.setText("0");
        } else {
            // Formats to two decimals before simplifying: 12.5 becomes "12.50" and 3 becomes
            // "3.00" before the helper produces the shown text. String.format uses the default
            // locale, so the decimal separator follows it.
            String totalRebate = String.format("%.2f", totalRebateAmountInCart);
            mCartRebateCount.setText(CommonUtils.getSimpleDoubleStr(totalRebate));
        }
        // Title and description keep their previous text when the new value is missing or empty.
        if(mHeaderData.mTitle != null && !TextUtils.isEmpty(mHeaderData.mTitle.mText))
        {
            mCartHeaderTitle.setText(mHeaderData.mTitle.mText);
        }
        if(mHeaderData.mDesc != null && !TextUtils.isEmpty(mHeaderData.mDesc.mText)){
            mCartHeaderDesc.setText(mHeaderData.mDesc.mText);
        }
        mCartHeaderTips.setOnClickListener(this);
        // The jump link travels on the view tag so the shared onClick can read it; a null link
        // gives a tap that does nothing.
        mCartHeaderTips.setTag(mHeaderData.mJumpUrl);
        // Sets both the root and the content layout to the full screen width by changing their
        // existing layout params, which takes effect on the next layout pass.
        mTopView.getLayoutParams().width = LocalDisplay.SCREEN_WIDTH_PIXELS;
        mContentView.getLayoutParams().width = LocalDisplay.SCREEN_WIDTH_PIXELS;
        return;
    }



    @Override
    public void onClick(View v) {
        // Only the tips label gets this listener, so the tag is that label's link; the cast
        // expects the tag to be a String or null.
        String path = (String)v.getTag();
        if(!TextUtils.isEmpty(path)){
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(path);
            AutoUserTrack.CartPage.triggerTopTips();
        }
    }
}
