/*
 * Makes the app's fragment manager produce TRFragment pages while keeping the rest of
 * DefaultFragmentManager's behaviour.
 */
package com.alibaba.triver.fragment;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.activity.DefaultFragmentManager;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;
import com.android.alibaba.ip.runtime.IpChange;

public class TRFragmentManager extends DefaultFragmentManager {
    public static transient volatile IpChange $ipChange;

    public TRFragmentManager(App app, int i, FragmentActivity fragmentActivity) {
        super(app, i, fragmentActivity);
    }

    /**
     * Each call returns a new TRFragment rather than a shared one, and with $ipChange set the
     * dispatched result is returned instead.
     */
    public RVFragment createFragment() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (RVFragment) ipChange.ipc$dispatch("createFragment.()Lcom/alibaba/ariver/app/api/ui/fragment/RVFragment;", new Object[]{this});
        }
        return new TRFragment();
    }
}
