/*
 * Builds the cart's title bar by inflating the title layout into the parent group given to the
 * constructor. It shows a back icon only when the cart's from-page is DETAIL or TMALL_SUPERMARKET,
 * and puts the goods count in the title. The from-page is read from the CartGlobal singleton in
 * the constructor and again in refreshBackIconState. setOnclickListener, setTitle and
 * refreshBackIconState use the views found in inflateContentView, so they must run after it.
 */
package com.taobao.android.trade.cart.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.cart.protocol.global.CartFromPage;
import com.taobao.cart.protocol.global.CartGlobal;
import com.taobao.cart.protocol.utils.DiffSizeTextUtils;
import com.taobao.cart.protocol.view.holder.ActionBarViewHolder;
import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

public class CartActionBarViewHolderExt extends ActionBarViewHolder{

    private TextView mTextViewCartTitle;

    private TextView mButtonInfo;

    private TextView mButtonEdit;

    private TIconFontTextView mBackToDetail;

    private CartFromPage mCartFromPage;

    public CartActionBarViewHolderExt(Context context, ViewGroup parent) {
        super(context);
        this.parent = parent;
        // This captured value is what inflateContentView uses; later changes only show up through
        // refreshBackIconState.
        mCartFromPage = CartGlobal.getInstance().getCartFromPage();
    }

    @Override
    protected View inflateContentView() {
        // With a non-null root, View.inflate attaches the layout to parent and returns parent
        // itself, so the findViewById calls below search the whole parent.
        View mViewLayout = View.inflate(mContext, R.layout.cart_activity_title, parent);
        mBackToDetail = (TIconFontTextView) mViewLayout.findViewById(R.id.imageview_back_to_detail);
        mTextViewCartTitle = (TextView) mViewLayout.findViewById(R.id.textview_title);
        if (mCartFromPage == CartFromPage.DETAIL || mCartFromPage == CartFromPage.TMALL_SUPERMARKET) {
            mBackToDetail.setVisibility(View.VISIBLE);
        } else {
            mBackToDetail.setVisibility(View.GONE);
        }
        mButtonEdit = (TextView) mViewLayout.findViewById(R.id.button_edit);
        mButtonInfo = (TextView) mViewLayout.findViewById(R.id.expand_action_item);
        return mViewLayout;
    }

    public void refreshBackIconState() {
        // Re-reads the global from-page, so the icon can follow a change made after inflation.
        mCartFromPage = CartGlobal.getInstance().getCartFromPage();
        if (mCartFromPage == CartFromPage.DETAIL || mCartFromPage == CartFromPage.TMALL_SUPERMARKET) {
            mBackToDetail.setVisibility(View.VISIBLE);
        } else {
            mBackToDetail.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindData() {

    }

    @Override
    public void setOnclickListener(View.OnClickListener listener) {
        // One listener serves all three views; it has to tell them apart by view id.
        mBackToDetail.setOnClickListener(listener);
        mButtonEdit.setOnClickListener(listener);
        mButtonInfo.setOnClickListener(listener);
    }

    @Override
    public void setTitle(int goodsNum) {
        // A positive count gets the formatted title, passed with '(' to DiffSizeTextUtils, plus
        // the edit button. Zero or a negative count shows the plain title and hides edit, so an
        // empty cart cannot enter edit mode from here.
        if (goodsNum > 0) {
            String title = mContext.getString(R.string.cart_title_count, goodsNum);
            DiffSizeTextUtils.setTitleText(mTextViewCartTitle, title, '(');
            mButtonEdit.setVisibility(View.VISIBLE);

        } else {
            mTextViewCartTitle.setText(R.string.cart_title);
            mButtonEdit.setVisibility(View.GONE);

        }
    }
}
