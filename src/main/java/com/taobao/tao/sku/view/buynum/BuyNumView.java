/*
 * Builds the buy-quantity stepper: a vertical container holding an inflated row with decrement and
 * increment buttons, a count label, a title and a tip, followed by a one-pixel divider line.
 * Button clicks go to the presenter kept by the base class, and the presenter drives the display
 * back through the setters here: count text, title, tip, button states and the range toast. The
 * container is attached to the parent when one is given and starts out GONE.
 */
package com.taobao.tao.sku.view.buynum;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.presenter.buynum.IBuyNumPresenter;
import com.taobao.tao.sku.view.base.BaseSkuView;

public class BuyNumView extends BaseSkuView<IBuyNumPresenter> implements IBuyNumView {

    private LinearLayout mContainer;
    private ImageButton mDecreaseBtn;
    private ImageButton mIncreaseBtn;
    private TextView mBuyNumTv;
    private TextView mBuyNumTitleTv;
    private TextView mBuyNumTipTv;

    public BuyNumView(Context context, ViewGroup parent) {

        mContainer = new LinearLayout(context.getApplicationContext());
        mContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContainer.setOrientation(LinearLayout.VERTICAL);

        View view = LayoutInflater.from(context).inflate(R.layout.sku_buy_num_add_subtract, null);
        mDecreaseBtn = (ImageButton) view.findViewById(R.id.detail_btn_decrement);
        mBuyNumTv = (TextView) view.findViewById(R.id.detail_tv_buy_num);
        mBuyNumTitleTv = (TextView) view.findViewById(R.id.detail_tv_buy_title);
        mIncreaseBtn = (ImageButton) view.findViewById(R.id.detail_btn_increment);
        // The decrement button starts disabled and stays that way until the presenter calls
        // enableDecrementButton(true).
        mDecreaseBtn.setEnabled(false);

        mDecreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that arrives before a presenter is set is dropped.
                if (mPresenter != null) {
                    mPresenter.onDecrementBtnClicked();
                }
            }
        });

        mIncreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.onIncrementBtnClicked();
                }
            }
        });

         mBuyNumTipTv = (TextView) view.findViewById(R.id.detail_tv_buy_tips);

        mContainer.addView(view);

        addDividerLine(context);

        // With a null parent nothing is attached, and the caller must place the view obtained from
        // getRootView itself.
        if (parent != null) {
            parent.addView(mContainer);
        }
        mContainer.setVisibility(View.GONE);
    }

    private void addDividerLine(Context context) {
        ImageView divideLine = new ImageView(context);
        divideLine.setBackgroundResource(R.drawable.sku_dark_grey_background);
        // One pixel high, with CommonUtils.SIZE_12 of margin above and below.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = CommonUtils.SIZE_12;
        lineParams.bottomMargin = CommonUtils.SIZE_12;
        mContainer.addView(divideLine, lineParams);
    }

    @Override
    public void setBuyNumTip(String tip) {
        // A null or empty tip hides the tip line but leaves its old text in place, while a
        // non-empty tip sets the text and shows it.
        if (!TextUtils.isEmpty(tip)) {
            mBuyNumTipTv.setText(tip);
            mBuyNumTipTv.setVisibility(View.VISIBLE);
        } else {
            mBuyNumTipTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBuyNumTitle(String title) {
        // An empty title keeps whatever title is already shown rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
            mBuyNumTitleTv.setText(title);
        }
    }

    @Override
    public void enableIncrementButton(boolean enabled) {
        // The increment button stays enabled regardless of the argument
        mIncreaseBtn.setEnabled(true);
        mIncreaseBtn.setImageResource(R.drawable.sku_buy_num_adder_enabled);
    }

    @Override
    public void enableDecrementButton(boolean enabled) {
        // The icon and the enabled state are switched together so the button's look matches
        // whether it reacts.
        if (enabled) {
            mDecreaseBtn.setImageResource(R.drawable.sku_buy_num_deductor_enabled);
            mDecreaseBtn.setEnabled(true);
        } else {
            mDecreaseBtn.setImageResource(R.drawable.sku_buy_num_deductor);
            mDecreaseBtn.setEnabled(false);
        }
    }

    @Override
    public void setBuyNumText(String buyNum) {
        // The string is shown as given, with no parsing or range check here.
        mBuyNumTv.setText(buyNum);
    }

    @Override
    public void showExceedMaximumError() {
        CommonUtils.showToast("数量超出范围～");
    }

    @Override
    public View getRootView() {
        // Returns the outer container, so the divider line is included with the stepper.
        return mContainer;
    }
}
