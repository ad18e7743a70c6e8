package com.taobao.avplayer.player;

import android.view.TextureView;

import com.taobao.avplayer.DWContext;

/*
 * Plain stand-in for the player that draws into a TextureView (a device): the view is there to be
 * laid out; BaseVideoView keeps the player's state.
 */
public class TextureVideoView extends BaseVideoView {

    public TextureVideoView(DWContext context, boolean useTexture) {
        this(context, useTexture, null);
    }

    public TextureVideoView(DWContext context, boolean useTexture, String token) {
        super(context, token);
        mView = new TextureView(context.getActivity());
    }
}
