/*
 * Text button that shows one buy type. bindPurchaseOptionData sets its label and bizId.
 * setSelected switches between two text colours and two backgrounds that initData prepares when
 * the button is created.
 */
package com.taobao.tao.sku.view.purchase_options.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.taobao.android.detail.sdk.model.node.SkuCoreNode;

/**
 * 加入购物车等购购买类型切换按钮
 */
public class PurchaseOptionButton extends AppCompatTextView {

    /**
     * Starts empty and keeps its earlier value when bindPurchaseOptionData receives null.
     */
    private String mBizType = "";

    private boolean mSelected;

    private int mTextColorSel;

    private int mTextColorUnSel;

    private int mSelectedBg;

    private int mUnSelectedBg;

    /**
     * Set by bindPurchaseOptionData even when the argument is null.
     */
    public SkuCoreNode.SkuBuy.BuyPattern.BuyType type;

    public PurchaseOptionButton(Context context) {
        super(context);

        initData();
    }

    public PurchaseOptionButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initData();
    }

    public PurchaseOptionButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initData();
    }

    /**
     * Every constructor calls this, so the colours are ready before setSelected runs. The colours
     * are resolved once, while the backgrounds are stored as resource ids and loaded on each
     * setSelected call.
     */
    private void initData() {
        mTextColorSel = getResources().getColor(2131101021);
        mTextColorUnSel = getResources().getColor(2131100986);

        mSelectedBg = 2131232938; //选中的背景
        mUnSelectedBg = 2131232939;

        mSelected = false;
    }

    /**
     * 绑定button数据
     */
    public void bindPurchaseOptionData(SkuCoreNode.SkuBuy.BuyPattern.BuyType type) {
        this.type = type;
        // A null type leaves the text and the bizType unchanged.
        if (type == null) {
            return;
        }
        mBizType = type.bizId;
        setText(type.desc);
    }

    @Override
    public void setSelected(boolean selected) {
        this.mSelected = selected;
        if (mSelected) {
            setTextColor(mTextColorSel);
            // A new drawable is fetched from the resources on every call.
            setBackgroundDrawable(ContextCompat.getDrawable(getContext(), mSelectedBg));
        } else {
            setTextColor(mTextColorUnSel);
            setBackgroundDrawable(ContextCompat.getDrawable(getContext(), mUnSelectedBg));
        }
    }

    /**
     * False until setSelected is first called.
     */
    public boolean getChecked() {
        return mSelected;
    }

    public String getBizType() {
        return mBizType;
    }
}
