/*
 * Shows a pop-up over the cart, built on a market dialog, with an image that opens one link and a
 * backdrop that opens another, each tap sending a tracking event first. Tapping the outer layout
 * only dismisses the dialog and sends a cancel event.
 */
package com.taobao.android.trade.cart.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taobao.etao.app.home.market.view.EtaoMarketDialog;
import com.taobao.parse.ParseEngine;
import com.taobao.sns.usertrack.AutoUserTrack;

public class EtaoCartDialog extends EtaoMarketDialog {

    public EtaoCartDialog(Context context, String imageUrl, String mUrl, String mBGUrl) {
        // The image link goes to the parent as its first link, with an empty second link and fixed
        // type and size values. The two links used for taps are then set on the parent's fields
        // once it is built.
        super(context, imageUrl, "", 1, 750, 900);
        this.mUrl = mUrl;
        this.mBGUrl = mBGUrl;
    }

    public EtaoCartDialog(Context context, String mUrl, String mBGUrl, int mType, int mWidth,
                          int mHeight) {
        super(context, mUrl, mBGUrl, mType, mWidth, mHeight);
    }

    public static void doShow(Context context,String imageUrl, String mUrl, String mBGUrl){
        EtaoCartDialog dialog = new EtaoCartDialog(context,imageUrl,mUrl,mBGUrl);
        dialog.show();
        AutoUserTrack.CartGuidePage.triggerPopUpMarket();
    }

    @Override
    public void initView() {

        super.initView();
        // The parent's initView must run first, because it creates the root and image views that
        // get listeners here.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoUserTrack.CartGuidePage.triggerEmpty(mBGUrl);
                if (!TextUtils.isEmpty(mBGUrl)) {
                    ParseEngine.getInstance().parse(mBGUrl, new ParseEngine.CloseCallback() {
                        @Override
                        public void invoke(ParseEngine.Event event, Bundle data) {
                            EtaoCartDialog.this.dismiss();
                        }
                    });
                    // The dialog is dismissed right after the link is handed to the parser, and
                    // the close callback dismisses it again whenever the parser invokes it.
                    EtaoCartDialog.this.dismiss();
                }
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoUserTrack.CartGuidePage.triggerConfirmClick(mUrl);
                if (!TextUtils.isEmpty(mUrl)) {
                    ParseEngine.getInstance().parse(mUrl, new ParseEngine.CloseCallback() {
                        @Override
                        public void invoke(ParseEngine.Event event, Bundle data) {
                            EtaoCartDialog.this.dismiss();
                        }
                    });
                    EtaoCartDialog.this.dismiss();
                }
                // Closes the dialog even when the link is empty, unlike the backdrop tap, which
                // leaves it open in that case.
                if (isShowing()) {
                    EtaoCartDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v == mLayout){
            this.dismiss();
            AutoUserTrack.CartGuidePage.triggerCancelClick();
        }
    }
}
