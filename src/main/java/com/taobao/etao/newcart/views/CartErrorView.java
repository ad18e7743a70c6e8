/*
 * Reports cart load failures through the two IError callbacks, with the container and fragment
 * fixed at construction. The shorter overload passes isSystemError as false, so it can only show a
 * toast. A system error rebuilds the given container as a centred column of a message and a retry
 * text. Tapping retry empties and hides the container before the fragment loads the first page
 * again. With a null container a system error shows nothing; with a null fragment retry only
 * clears the display.
 */
package com.taobao.etao.newcart.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.view.status.IError;
import com.alibaba.android.ultron.vfw.widget.UToast;
import com.taobao.etao.newcart.EtaoCartFragment;
import com.taobao.sns.utils.LocalDisplay;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Error display of the cart: a system (network) error fills the status area with a message and
 * a retry button that loads the cart again; a business error is shown as a toast of the server's
 * message.
 */
public class CartErrorView implements IError {
    private final LinearLayout mContainer;
    private final EtaoCartFragment mFragment;

    public CartErrorView(LinearLayout container, EtaoCartFragment fragment) {
        mContainer = container;
        mFragment = fragment;
    }

    @Override
    public void onError(CartPresenter presenter, Context context, int operation, MtopResponse response) {
        // With no system-error flag, the failure counts as a business error, so this overload
        // never touches the status area.
        onError(presenter, context, operation, response, false);
    }

    @Override
    public void onError(CartPresenter presenter, Context context, int operation, MtopResponse response, boolean isSystemError) {
        // A business error leaves the container as it is; with a null response not even a toast
        // appears.
        if (!isSystemError) {
            if (response != null) {
                UToast.showToast(context, response.getRetMsg());
            }
            return;
        }
        if (mContainer == null) {
            return;
        }
        // Clearing first means a second system error replaces the message and retry button instead
        // of stacking another pair under them.
        mContainer.removeAllViews();
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setGravity(Gravity.CENTER);
        TextView message = new TextView(mContainer.getContext());
        message.setText("网络不给力，请稍后重试");
        message.setTextColor(0xFF666666);
        message.setTextSize(14);
        mContainer.addView(message);
        TextView retry = new TextView(mContainer.getContext());
        retry.setText("重新加载");
        retry.setTextColor(0xFFFF5000);
        retry.setTextSize(14);
        retry.setPadding(0, LocalDisplay.dp2px(12), 0, 0);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error display is removed before the reload starts, so a success shows no
                // stale message and a new failure builds a fresh one.
                mContainer.removeAllViews();
                mContainer.setVisibility(View.GONE);
                if (mFragment != null) {
                    mFragment.queryFirstPageWithAnimation();
                }
            }
        });
        mContainer.addView(retry);
        mContainer.setVisibility(View.VISIBLE);
    }
}
