/* Stand-in for the video player's front cover data (outside SDK, a device): the view shown over the player
   before the video plays. */
package com.taobao.avplayer.interactivelifecycle.frontcover.model;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class DWFrontCover {

    private TUrlImageView mFrontCoverView;

    public void setFrontCoverView(TUrlImageView view) {
        mFrontCoverView = view;
    }

    public TUrlImageView getFrontCoverView() {
        return mFrontCoverView;
    }
}
