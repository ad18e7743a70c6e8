/*
 * A concrete Weex view that passes the analyzer delegate and the inherited size fields to the
 * mTBLiveDynamicInstance inherited from BaseWeexView.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.util.AttributeSet;

public class TBLiveWeexView extends BaseWeexView {
    public TBLiveWeexView(Context context) {
        super(context);
    }

    public TBLiveWeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TBLiveWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWXAnalyzerDelegate(TLiveWXAnalyzerDelegate wxAnalyzerDelegate) {
        // The delegate is dropped if the instance does not exist yet.
        if (null != mTBLiveDynamicInstance) {
            mTBLiveDynamicInstance.setWXAnalyzerDelegate(wxAnalyzerDelegate);
        }
    }

    @Override
    public void setWidthAndHeight() {
        // Unlike the delegate setter, there is no null check here, so the instance must exist
        // before this is called.
        mTBLiveDynamicInstance.setWidth(mWidth);
        mTBLiveDynamicInstance.setHeight(mHeight);
    }

}
