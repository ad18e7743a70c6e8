/*
 * Hooks into the point fired after the activity helper finishes onCreate, but every one of its
 * three callbacks is empty.
 */
package com.alibaba.ariver.tools.extension;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;

public class RVToolsActivityHelperOnCreateFinishedExtension implements ActivityHelperOnCreateFinishedPoint {

    /**
     * The app, activity and start bundle passed in are ignored.
     */
    @Override
    public void onActivityHelperOnCreateFinished(App app, FragmentActivity activity, StartClientBundle bundle) {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }
}
