/* Stand-in for the mini-program container's ActivityHelperOnCreateFinishedPoint (outside SDK): the extension point called when
 * the activity hosting the app finished onCreate. */
package com.alibaba.ariver.app.api.point.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ActivityHelperOnCreateFinishedPoint extends Extension {
    void onActivityHelperOnCreateFinished(App app, FragmentActivity activity, StartClientBundle startClientBundle);
}
