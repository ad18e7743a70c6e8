/* Stand-in for the main-fragment framework's lifecycle callbacks (outside SDK): told when a page fragment resumes. */
package com.taobao.tao.tbmainfragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class TBFragmentLifecycleCallbacks {

    public void onFragmentResumed(FragmentManager fm, Fragment f) {
    }
}
