/* Stand-in for the detail SDK's item page (outside SDK, its rendering engine): the page that the detail
 * ability and event handlers are called from; with no engine behind it, it shows nothing of its own but the
 * loading mask (a spinner over the page) that its holders show while they wait, the item it shows (none until
 * the engine loads one) and the name it is tracked under. */
package com.taobao.android.detail.core.detail.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundleWrapper;

public class DetailCoreActivity extends FragmentActivity {
    private View mMask;

    public View getMask() {
        if (mMask == null) {
            mMask = new ProgressBar(this);
            mMask.setVisibility(View.GONE);
            addContentView(mMask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return mMask;
    }

    public NodeBundleWrapper getModel() {
        return null;
    }

    public String getTrackedClassName() {
        return getClass().getName();
    }

    public String getTrackedPageName() {
        return "Page_Detail";
    }
}
