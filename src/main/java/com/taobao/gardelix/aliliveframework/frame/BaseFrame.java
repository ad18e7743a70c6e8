package com.taobao.gardelix.aliliveframework.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import java.util.ArrayList;

/**
 * A part of the live room's screen. It builds its view (mContainer) in a stub, shows and hides it,
 * and hands the room's lifecycle and video status on to the frames added to it.
 */
public class BaseFrame implements IComponent {

    protected Context mContext;

    protected View mContainer;

    protected boolean mLandscape;

    protected ArrayList<IComponent> mComponents = new ArrayList<IComponent>();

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
    public void addComponent(IComponent frame) {
        if (frame != null && !mComponents.contains(frame)) {
            mComponents.add(frame);
        }
    }

    public void deleteComponent(IComponent component) {
        mComponents.remove(component);
    }

    public void clearComponent() {
        mComponents.clear();
    }

    /**
     * The child component (at any depth) with the name, or null.
     */
    public IComponent getComponentByName(String name) {
        for (IComponent component : new ArrayList<IComponent>(mComponents)) {
            if (name != null && name.equals(component.getComponentName())) {
                return component;
            }
            IComponent found = component.getComponentByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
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
        for (IComponent frame : new ArrayList<IComponent>(mComponents)) {
            frame.onCreate();
        }
    }

    public void onResume() {
        for (IComponent frame : new ArrayList<IComponent>(mComponents)) {
            frame.onResume();
        }
    }

    public void onPause() {
        for (IComponent frame : new ArrayList<IComponent>(mComponents)) {
            frame.onPause();
        }
    }

    public void onStop() {
        for (IComponent frame : new ArrayList<IComponent>(mComponents)) {
            frame.onStop();
        }
    }

    public void onVideoStatusChanged(int status) {
        for (IComponent frame : new ArrayList<IComponent>(mComponents)) {
            frame.onVideoStatusChanged(status);
        }
    }

    /**
     * Destroys the child frames and forgets them.
     */
    public void onDestroy() {
        for (IComponent frame : new ArrayList<IComponent>(mComponents)) {
            frame.onDestroy();
        }
        mComponents.clear();
    }
}
