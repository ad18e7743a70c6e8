/* Stand-in for the main-fragment framework's helper (outside SDK): the page fragment on top of a fragment
 * manager's stack. */
package com.taobao.tao.tbmainfragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportHelper {

    /** The last added page fragment, or null when the manager holds none. */
    public static ISupportFragment getTopFragment(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isAdded()) {
                return (ISupportFragment) fragment;
            }
        }
        return null;
    }
}
