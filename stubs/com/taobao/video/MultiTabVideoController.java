/* Stand-in for the video feed SDK's tabbed full-screen player (outside SDK; a player/rendering engine): gives an
 * empty black page that plays nothing; its lifecycle calls do nothing. */
package com.taobao.video;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.contentbase.ValueSpace;
import com.taobao.fscrmid.track.UTCallback;

import java.util.HashMap;
import java.util.Map;

public class MultiTabVideoController {

    private final FrameLayout contentView;

    public MultiTabVideoController(Activity activity, ViewGroup parent, ValueSpace valueSpace, UTCallback utCallback) {
        contentView = new FrameLayout(activity);
        contentView.setBackgroundColor(Color.BLACK);
    }

    public View getContentView() {
        return contentView;
    }

    public boolean handleBackKey() {
        return false;
    }

    public Map<String, String> getPageUTProperties() {
        return new HashMap<>();
    }

    public void enter() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void destroy() {
    }
}
