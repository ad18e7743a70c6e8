/*
 * Shows the rebate header banner at the top of the cart from a CartHeaderBannerComponent's
 * HeaderBannerDataModel: a rounded background image, two text lines, a tip and a button. makeView
 * inflates the layout and finds the views, and bindData fills them, so bindData depends on
 * makeView having run. The second line shows the cart's total rebate when it is positive.
 * Otherwise both lines switch to fixed default texts. A tap opens the jump URL that bindData
 * stored as the view's tag.
 */
package com.taobao.android.trade.cart.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.trade.cart.business.CartRebateInfoManager;
import com.taobao.android.trade.cart.model.CartHeaderBannerComponent;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;
import com.taobao.sns.headerbanner.HeaderBannerDataModel;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.CommonUtils;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;

public class CartHeaderBannerViewHolder extends CartBaseViewHolder implements View.OnClickListener {

    private View mTopView;
    private EtaoDraweeView mBgImgView;
    private TextView mFirstLine;
    private TextView mSecondLine;
    private TextView mTip;
    private TextView mButton;

    /**
     * Used for both lines when the cart rebate total is zero or below.
     */
    private static final String DEFAULT_FIRST = "省钱小Tip：实时同步您淘宝购物车的宝贝";
    private static final String DEFAULT_SECOND = "通过一淘购买还能拿返利哦~";

    public CartHeaderBannerViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeView() {
        mTopView = View.inflate(mContext, R.layout.rebate_header_banner_layout, null);
        initView(mTopView);
        return mTopView;
    }

    @Override
    protected void bindData() {
        if (mComponent instanceof CartHeaderBannerComponent) {
            CartHeaderBannerComponent component = (CartHeaderBannerComponent)mComponent;
            HeaderBannerDataModel headerData = component.mHeaderData;

            if (headerData != null) {

                // The 5 dp corner radius is converted to pixels for the current display.
                int radius = LocalDisplay.dp2px(5);
                mBgImgView.setRoundedCorners(radius);

                if (!TextUtils.isEmpty(headerData.mBgImg)) {
                    mBgImgView.setAnyImageURI(Uri.parse(headerData.mBgImg));
                }

                //购物车返利总额
                double rebate = CartRebateInfoManager.getInstance().getTotalRebateAmountInCart();


                // mFirst, mSecond, mTip and mButton are read without null checks, so the model
                // must carry all four.
                String firstText = headerData.mFirst.mText;
                String secondText = headerData.mSecond.mText;

                // Double.compare counts 0.0, -0.0 and negatives as no rebate. NaN compares
                // greater, so it takes the formatted branch.
                if (Double.compare(rebate, 0d) <= 0) {
                    // The model is changed in place for this bind only; the original texts are
                    // put back afterwards.
                    headerData.mFirst.mText = DEFAULT_FIRST;
                    headerData.mSecond.mText = DEFAULT_SECOND;

                    headerData.mSecond.makeUp(mSecondLine);
                } else {
                    // For example, a rebate of 12.5 becomes "12.50", passes through
                    // getSimpleDoubleStr and is given to makeUp with the ${placeholder} token.
                    String value = String.format("%.2f", rebate);
                    headerData.mSecond.makeUp(mSecondLine, "${placeholder}",CommonUtils.getSimpleDoubleStr(value));
                }

                // The first line is made up after the swap, so in the no-rebate case it shows
                // DEFAULT_FIRST; the restore must come after this call.
                headerData.mFirst.makeUp(mFirstLine);
                headerData.mFirst.mText = firstText;
                headerData.mSecond.mText = secondText;
                headerData.mTip.makeUp(mTip);

                headerData.mButton.makeUp(mButton);

                // The jump URL is stored as the view's tag, so onClick needs no reference to the
                // model.
                mTopView.setOnClickListener(this);
                //handle onclick
                mTopView.setTag(headerData.mJumpUrl);
            }
        }
    }

    private void initView(View view) {
        mBgImgView = (EtaoDraweeView)view.findViewById(R.id.header_banner_bg);
        mFirstLine = (TextView)view.findViewById(R.id.header_banner_first);
        mSecondLine = (TextView)view.findViewById(R.id.header_banner_second);
        mTip = (TextView)view.findViewById(R.id.header_banner_tip);
        mButton = (TextView)view.findViewById(R.id.header_banner_more_button);
    }

    @Override
    public void onClick(View v) {
        // When bindData found no header data, the tag was never set. The null tag is then empty,
        // so a tap neither navigates nor tracks.
        String jumpUrl = (String) v.getTag();
        if (!TextUtils.isEmpty(jumpUrl)) {
            PageRouter.getInstance().gotoPage(jumpUrl);
            AutoUserTrack.CartPage.triggerTopGuess();
        }
    }

}
