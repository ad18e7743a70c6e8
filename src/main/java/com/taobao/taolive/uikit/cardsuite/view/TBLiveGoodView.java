/*
 * Wraps an existing item view inside a card: it fills the view's cover image and price from a
 * LiveItem, and when the view is tapped it opens a jump URL carrying the item details. The
 * constructor looks up the two child views. setParams then stores the item and URL, and the click
 * listener reads them at tap time, so setParams must run before a tap for the tap to do anything.
 * show and hide switch the wrapped view between VISIBLE and GONE.
 */
package com.taobao.taolive.uikit.cardsuite.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taolive.uikit.mtop.LiveItem;
import com.taobao.uikit.extend.feature.view.TPriceTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TBLiveGoodView {
    public static transient volatile IpChange $ipChange;

    public TBLiveBaseCard mCard;
    public TPriceTextView mGoodPrice;
    public TUrlImageView mGoodCover;
    public LiveItem mItemInfo;
    public String mJumpUrl;
    public Context mContext;
    private View mGoodView;


    public TBLiveGoodView(Context ctx, TBLiveBaseCard card, View view) {
        // If any argument is null, every field stays null. hide, show and setOnClickHandler then
        // do nothing, and setParams only records the item and URL.
        if (ctx == null || card == null || view == null) {
            return;
        }

        mCard = card;
        mContext = ctx;
        mGoodView = view;
        mGoodCover = (TUrlImageView) view.findViewById(R.id.bi9);
        mGoodPrice = (TPriceTextView) view.findViewById(R.id.bi_);

    }

    public void setParams(LiveItem itemInfo, String jumpUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setParams.(Lcom/taobao/taolive/uikit/mtop/LiveItem;Ljava/lang/String;)V", new Object[]{this, itemInfo, jumpUrl});
            return;
        }

        // A null item returns before anything is stored, leaving the previous item and jump URL in
        // place.
        if (itemInfo == null) {
            return;
        }

        mItemInfo = itemInfo;
        if (mGoodPrice != null) {
            mGoodPrice.setPrice(itemInfo.itemPrice);
        }
        if (mGoodCover != null) {
            mGoodCover.setImageUrl(itemInfo.itemPic);
        }
        // The URL is stored even when null; it is read only when the view is clicked.
        mJumpUrl = jumpUrl;

    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
            return;
        }
        if (mGoodView != null) {
            mGoodView.setVisibility(View.GONE);
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        if (mGoodView != null) {
            mGoodView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClickHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnClickHandler.()V", new Object[]{this});
            return;
        }
        if (mGoodView == null) {
            return;
        }
        // Each call installs a new listener that replaces the earlier one. The listener reads the
        // outer fields on every tap, so later setParams calls take effect without registering
        // again.
        mGoodView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }

                // Taps before setParams has stored an item, or on a view built without a card, do
                // nothing.
                if (mItemInfo == null || mCard == null) {
                    return;
                }

                Bundle bd = new Bundle();
                Map<String, String> data = new HashMap<String, String>();
                data.put("itemUrl", mItemInfo.itemUrl);
                // The price is sent as text; for example, 12.5f becomes "12.5". Null item fields
                // are stored as null values, which HashMap accepts.
                data.put("itemPrice", Float.toString(mItemInfo.itemPrice));
                data.put("itemTitle", mItemInfo.itemName);
                data.put("itemImg", mItemInfo.itemPic);
                // The map travels in the Bundle under the key goodInfoWeitao, and the navigation
                // to mJumpUrl carries that Bundle as its extras.
                bd.putSerializable("goodInfoWeitao", (Serializable) data);
                Nav.from(mContext).withExtras(bd).toUri(mJumpUrl);
                //埋点
                TBS.Adv.ctrlClicked("Page_TBLiveUIKit", CT.Button, "GardeLixCardClick",
                        "card_type=" + mCard.getCardType(), "card_subtype=" + mCard.getSubType(),
                        "card_scenetype=" + mCard.getSceneType(), "card_good_item_id=" + mItemInfo.itemId);
            }
        });
    }

}
