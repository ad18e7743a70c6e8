package com.taobao.taolive.room.ui.shop.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.ptr.PtrClassicFrameLayout;

/**
 * The pull-to-refresh frame of the live shop list, with the classic header; it keeps the header
 * shown while the list reloads.
 */
public class LiveShopPtrFrameLayout extends PtrClassicFrameLayout {

    public LiveShopPtrFrameLayout(Context context) {
        this(context, null);
    }

    public LiveShopPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveShopPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setKeepHeaderWhenRefresh(true);
    }
}
