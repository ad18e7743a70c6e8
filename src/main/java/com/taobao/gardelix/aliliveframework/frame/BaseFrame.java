package com.taobao.gardelix.aliliveframework.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import java.util.ArrayList;

/**
 * A part of the live room's screen. It builds its view (mContainer) in a stub, shows and hides it,
 * and hands the room's lifecycle and video status on to the frames added to it.
 */
public class BaseFrame {

    protected Context mContext;

    protected View mContainer;

    protected boolean mLandscape;

    protected ArrayList<BaseFrame> mComponents = new ArrayList<BaseFrame>();

    public BaseFrame(Context context) {
        this(context, false);
    }

    public BaseFrame(Context context, boolean landscape) {
        mContext = context;
        mLandscape = landscape;
    }

    /**
     * Builds this frame's view in the stub; a frame without a view leaves it alone.
     */
    public void onCreateView(ViewStub viewStub) {
    }

    /**
     * Adds a child frame that gets this frame's lifecycle and video status from now on.
     */
    public void addComponent(BaseFrame frame) {
        if (frame != null && !mComponents.contains(frame)) {
            mComponents.add(frame);
        }
    }

    public void removeComponent(BaseFrame frame) {
        mComponents.remove(frame);
    }

    public String getComponentName() {
        return null;
    }

    public View getComponentView() {
        return mContainer;
    }

    /**
     * The named view of this frame; a frame without named views has none.
     */
    public View getViewByName(String name) {
        return null;
    }

    public void show() {
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
    }

    public void onCreate() {
        for (BaseFrame frame : new ArrayList<BaseFrame>(mComponents)) {
            frame.onCreate();
        }
    }

    public void onResume() {
        for (BaseFrame frame : new ArrayList<BaseFrame>(mComponents)) {
            frame.onResume();
        }
    }

    public void onPause() {
        for (BaseFrame frame : new ArrayList<BaseFrame>(mComponents)) {
            frame.onPause();
        }
    }

    public void onStop() {
        for (BaseFrame frame : new ArrayList<BaseFrame>(mComponents)) {
            frame.onStop();
        }
    }

    public void onVideoStatusChanged(int status) {
        for (BaseFrame frame : new ArrayList<BaseFrame>(mComponents)) {
            frame.onVideoStatusChanged(status);
        }
    }

    /**
     * Destroys the child frames and forgets them.
     */
    public void onDestroy() {
        for (BaseFrame frame : new ArrayList<BaseFrame>(mComponents)) {
            frame.onDestroy();
        }
        mComponents.clear();
    }
}
