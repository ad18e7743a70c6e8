/*
 * Hosts a FavorAnimView inflated from a ViewStub and forwards favor-picture and show settings to
 * it; both setters do nothing until onCreateView has inflated the view.
 */
package com.taobao.taolive.room.ui.favor;

import android.content.Context;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.singledog.view.FavorAnimView;

public class FavorFrame extends BaseFrame {

    private FavorAnimView mFavorView;

    public FavorFrame(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.xv);
            mFavorView = (FavorAnimView) viewStub.inflate();
            // The animation view itself serves as the frame's container.
            mContainer = mFavorView;
        }
    }

    public void checkFavorPicByUrl(String favorPicArrayString) {
        if (mFavorView != null) {
            mFavorView.checkFavorPicByUrl(favorPicArrayString);
        }
    }

    public void setNeedShowFavor(boolean needShowFavor) {
        if (mFavorView != null) {
            mFavorView.setNeedShowFavor(needShowFavor);
        }
    }

    /**
     * Releases nothing; the inflated view is left as it is.
     */
    @Override
    public void onDestroy() {

    }
}
