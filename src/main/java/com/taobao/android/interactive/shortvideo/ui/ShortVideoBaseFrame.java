/*
 * Provides the base for a short-video frame that is both a component and a parent of child
 * components. Activity info, bound detail data and each lifecycle call are handled here, then
 * forwarded to every child in the order the children were added. Subclasses inflate their view in
 * onCreateView, and mContainer, once a subclass sets it, is what hide, show and onDestroy toggle.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.shortvideo.weex.IctWXDispatcher;

import java.util.ArrayList;

public abstract class ShortVideoBaseFrame implements IShortVideoComponent {
    private static final String TAG = "ShortVideoBaseFrame";

    protected Context mContext;
    protected View mContainer;
    protected int mOrientation;
    protected IctWXDispatcher mWXDispatcher;

    protected ShortVideoActivityInfo mActivityInfo;

    /**
     * Last value passed to onBindData; null until the first bind.
     */
    public ShortVideoDetailInfo mDetailInfo;

    public void setIctWXDispatcher(IctWXDispatcher ictWXDispatcher) {
        mWXDispatcher = ictWXDispatcher;
    }

    /**
     * The context must be an Activity or the cast throws; the requested orientation is read once
     * here and not refreshed by this class.
     */
    public ShortVideoBaseFrame(Context context) {
        mContext = context;
        Activity activity = (Activity) mContext;
        mOrientation = activity.getRequestedOrientation();
    }

    @Override
    public void setActivityInfo(ShortVideoActivityInfo activityInfo) {
        // Forwarded only to children present now; a child added later gets the info only if this
        // is called again.
        this.mActivityInfo = activityInfo;
        if (null != mComponents) {
            for (IShortVideoComponent component : mComponents) {
                component.setActivityInfo(activityInfo);
            }
        }
    }

    @Override
    public void onBindData(final ShortVideoDetailInfo info) {
        this.mDetailInfo = info;
        if (null != mComponents) {
            for (IShortVideoComponent component : mComponents) {
                component.onBindData(info);
            }
        }
    }

    public abstract void onCreateView(ViewStub stub);

    /**
     * Holds no duplicates by equals, and insertion order is the dispatch order; children must not
     * add or remove components from inside a forwarded call, since the for-each loops would throw
     * ConcurrentModificationException.
     */
    protected ArrayList<IShortVideoComponent> mComponents = new ArrayList<>();

    @Override
    public void addComponent(IShortVideoComponent component) {
        // Null is ignored, and a component already in the list is not added twice.
        if (null == component)
            return;
        if (null != mComponents && !mComponents.contains(component)) {
            mComponents.add(component);
        }
    }

    @Override
    public void deleteComponent(IShortVideoComponent component) {
        if (null == component)
            return;
        if (null != mComponents) {
            // Removes the first entry equal to the given component; an absent one is a no-op.
            mComponents.remove(component);
        }
    }

    @Override
    public void clearComponent() {
        if (null != mComponents) {
            mComponents.clear();
        }
    }


    @Override
    public void onCreate() {
        if (null != mComponents) {
            for (IShortVideoComponent component : mComponents) {
                component.onCreate();
            }
        }
    }

    @Override
    public void onPause() {
        if (null != mComponents) {
            for (IShortVideoComponent component : mComponents) {
                component.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        if (null != mComponents) {
            for (IShortVideoComponent component : mComponents) {
                component.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        if (null != mComponents) {
            for (IShortVideoComponent component : mComponents) {
                component.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (null != mComponents) {
            for (IShortVideoComponent component : mComponents) {
                component.onDestroy();
            }
            // Cleared after forwarding, so lifecycle calls after destroy reach no children.
            mComponents.clear();
        }

        if (null != mContainer) {
            mContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void hide() {
        if (null != mContainer) {
            mContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (null != mContainer) {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getComponentName() {
        // Returns the runtime subclass's simple name, not this base class's.
        return this.getClass().getSimpleName();
    }

}
