/*
 * The panel is built once in renderView and afterwards only shown or hidden. renderView must run
 * before getView returns a view. A show or hide call made before it only records the flag. The
 * close row hides the panel and asks the goods-list callback to resume play. An item row hands its
 * detail address and item id to the item-click callback.
 */
package com.taobao.avplayer.component.client;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWItemObject;
import com.taobao.avplayer.playercontrol.goodslist.IDWGoodsListCallback;
import com.taobao.avplayer.playercontrol.goodslist.IDWItemClickCallBack;

import java.util.List;

/**
 * The goods list panel over the video for one screen type: a close row and one row per item
 * (picture, title, price); a tap on an item opens its detail. It shows only while the video is in
 * its own screen type.
 */
public class DWGoodsListComponent {

    private final DWContext mDWContext;
    private final List<DWItemObject> mItems;
    private final DWVideoScreenType mScreenType;
    private final IDWItemClickCallBack mItemClickCallBack;
    private IDWGoodsListCallback mGoodsListCallback;
    private FrameLayout mView;
    /**
     * Tracks whether the panel should be visible. It is set even before renderView, so isShowing
     * can be true while getView still returns null.
     */
    private boolean mShowing;

    public DWGoodsListComponent(DWContext dwContext, List<DWItemObject> items, boolean needCart, boolean needLoadMore,
                                DWVideoScreenType screenType, IDWItemClickCallBack itemClickCallBack) {
        mDWContext = dwContext;
        mItems = items;
        mScreenType = screenType;
        mItemClickCallBack = itemClickCallBack;
    }

    public void setGoodsListCallback(IDWGoodsListCallback callback) {
        mGoodsListCallback = callback;
    }

    /**
     * Each call builds a new FrameLayout and replaces mView, so a parent still holding the old
     * view does not see the new one.
     */
    public void renderView() {
        mView = new FrameLayout(mDWContext.getActivity());
        // 0xCC000000 is black with alpha 0xCC, which is 204 of 255, about 80% opaque.
        mView.setBackgroundColor(0xCC000000);
        // The view starts hidden even if showComponentView was called earlier, because the stored
        // flag is not applied here.
        mView.setVisibility(View.GONE);
        LinearLayout list = new LinearLayout(mDWContext.getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        TextView close = new TextView(mDWContext.getActivity());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.END);
        // The panel hides first, then the callback is told with resumePlay true so the video can
        // play on.
        close.setOnClickListener(v -> {
            hideComponentView();
            if (mGoodsListCallback != null) {
                mGoodsListCallback.closeViewEvent(true);
            }
        });
        list.addView(close);
        // mItems must not be null. An empty list gives a panel with only the close row.
        for (final DWItemObject item : mItems) {
            LinearLayout row = new LinearLayout(mDWContext.getActivity());
            row.setOrientation(LinearLayout.HORIZONTAL);
            ImageView pic = new ImageView(mDWContext.getActivity());
            // Without an image adapter the picture stays empty, but the row is still added.
            if (mDWContext.mDWImageAdapter != null) {
                mDWContext.mDWImageAdapter.setImage(item.getPicUrl(), pic);
            }
            row.addView(pic);
            TextView text = new TextView(mDWContext.getActivity());
            text.setTextColor(Color.WHITE);
            // For title "Cap" and price "12.00" the text reads "Cap  ¥12.00". A missing field
            // comes back from optString as an empty string.
            text.setText(item.getTitle() + "  ¥" + item.getPrice());
            row.addView(text);
            // Each row captures its own item, so a tap opens that item's detail. false is passed
            // as fromButton because the tap came from the row.
            row.setOnClickListener(v -> {
                if (mItemClickCallBack != null) {
                    mItemClickCallBack.openDetail(item.getDetailUrl(), item.getItemId(), false);
                }
            });
            list.addView(row);
        }
        // The ScrollView lets a long list scroll inside the panel.
        ScrollView scrollView = new ScrollView(mDWContext.getActivity());
        scrollView.addView(list);
        mView.addView(scrollView);
    }

    public View getView() {
        return mView;
    }

    /** Shows the panel when the video is in this panel's screen type, else hides it. */
    public void showComponentView(DWVideoScreenType screenType) {
        // For a panel built for LANDSCAPE_FULL_SCREEN, a call with NORMAL hides it and a call with
        // LANDSCAPE_FULL_SCREEN shows it.
        mShowing = screenType == mScreenType;
        if (mView != null) {
            mView.setVisibility(mShowing ? View.VISIBLE : View.GONE);
        }
    }

    public void hideComponentView() {
        mShowing = false;
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Hides and empties the panel but keeps mView, so getView still returns an empty frame until
     * renderView runs again.
     */
    public void destroy() {
        hideComponentView();
        if (mView != null) {
            mView.removeAllViews();
        }
    }
}
