/* Stand-in for the mini-program container's DefaultFragmentManager (outside SDK): makes the page fragments of an app
 * for the container view of the given id in its activity. */
package com.alibaba.ariver.app.activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;

public class DefaultFragmentManager implements IFragmentManager {

    protected final App mApp;
    protected final int mContainerId;
    protected final FragmentActivity mActivity;

    public DefaultFragmentManager(App app, int containerId, FragmentActivity activity) {
        mApp = app;
        mContainerId = containerId;
        mActivity = activity;
    }

    /** The id of the view the app's pages go in. */
    public int getContainerId() {
        return mContainerId;
    }

    @Override
    public RVFragment createFragment() {
        return new RVFragment();
    }
}
