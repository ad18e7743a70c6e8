/* Stand-in for the main-fragment framework's page fragment (outside SDK): an AndroidX fragment that tells the
 * registered lifecycle callbacks when it resumes. */
package com.taobao.tao.tbmainfragment;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SupportFragment extends Fragment implements ISupportFragment {
    private static final List<TBFragmentLifecycleCallbacks> sCallbacks = new CopyOnWriteArrayList<>();

    public static void registerTBLifecycleCallbacks(TBFragmentLifecycleCallbacks callbacks) {
        if (callbacks != null && !sCallbacks.contains(callbacks)) {
            sCallbacks.add(callbacks);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (TBFragmentLifecycleCallbacks callbacks : sCallbacks) {
            callbacks.onFragmentResumed(getFragmentManager(), this);
        }
    }
}
