/*
 * Handles the cart's coupon-draw event by opening a coupon web page for the shop in a dialog over
 * the cart. The event params are cast to DMEvent, the "mappingData" string in its fields is parsed
 * as JSON, and its "shopID" becomes the sellerId query value of the page URL. A CartWebDialog for
 * that URL is created on the hosting NewCartActivity. Any exception along the way, including a
 * failed cast, is caught and logged rather than thrown to the event dispatcher.
 */
package com.taobao.etao.newcart.event;

import telnenor.com.unwbase.tools.UNWLog;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.presenter.IPresenter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMEvent;
import com.taobao.etao.newcart.NewCartActivity;
import com.taobao.etao.newcart.views.CartWebDialog;
import com.taobao.sns.views.dialog.ISCommonWebViewDialog;

import java.util.ArrayList;

/**
 * UNW领券功能
 */
public class EtaoDrawCouponSubscriber extends BaseSubscriber {
    private static final String TAG = "UNWCart_EtaoDrawCouponSubscriber";

    @Override
    protected void onHandleEvent(TradeEvent tradeEvent) {
        UNWLog.error(TAG, "EtaoDrawCouponSubscriber");
        try {
            DMEvent dmEvent = (DMEvent) tradeEvent.getEventParams();
            JSONObject params = dmEvent.getFields();
            if(params != null){
                // mappingData is carried as a JSON string inside the fields object, so it needs
                // its own parse step.
                JSONObject data = (JSONObject)JSONObject.parse(params.getString("mappingData"));
                if(data != null ){
                    String sellerId = data.getString("shopID");
                    // A missing shopID leaves sellerId null, and string concatenation then puts
                    // the text "null" into the URL.
                    String url = "https://market.shop.example/app/source-app/cart-coupon/pages/index?wh_weex=false&sellerId=" + sellerId;
                    ArrayList<ISCommonWebViewDialog.ButtonAction> list = new ArrayList<>();
                    if(mPresenter instanceof CartPresenter){
                        if( ((CartPresenter) mPresenter).getContext() instanceof NewCartActivity){
                            NewCartActivity mActivity = (NewCartActivity) ((CartPresenter) mPresenter).getContext();
                            mActivity.couponDialog = new CartWebDialog(mPresenter.getContext(), "123", url, list);
                            // The show call is skipped while the activity is finishing, though the
                            // dialog is still created and stored.
                            if (mActivity != null && !mActivity.isFinishing()) {
                                mActivity.couponDialog.show();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e){
            UNWLog.error(TAG, "e=" + e);
        }
        final IPresenter presenter = mPresenter;
    }
}
