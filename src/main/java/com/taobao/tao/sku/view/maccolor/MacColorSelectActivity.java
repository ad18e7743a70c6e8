/*
 * Hosts a single MacColorSelectFragment in the activity_color_select layout and forwards the
 * launching intent's extras to it as its arguments. The fragment field links the two paths:
 * onCreate creates it, and onBackPressed asks it first. When $ipChange is set, each method hands
 * its call to that object instead, and ipc$super lets that code reach the superclass versions.
 */
package com.taobao.tao.sku.view.maccolor;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.sku.R;

public class MacColorSelectActivity extends FragmentActivity {

    /**
     * When non-null, each guarded method skips its own body and calls ipc$dispatch with its
     * signature string, this, and its arguments.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "COLOR_SELECT";
    private MacColorSelectFragment fragment;

    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_color_select);
            this.fragment = new MacColorSelectFragment();
            Intent intent = getIntent();
            // Without an intent the fragment is left with no arguments.
            if (intent != null) {
                this.fragment.setArguments(intent.getExtras());
            }
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Replacing by tag leaves only this one fragment in fragment_wrapper.
            mFragmentTransaction.replace(R.id.fragment_wrapper, this.fragment, TAG);
            // Unlike commit(), this does not throw if the activity state has already been saved.
            mFragmentTransaction.commitAllowingStateLoss();
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MacColorSelectFragment macColorSelectFragment = this.fragment;
            // A true return means the fragment consumed the press, so default back handling is
            // skipped.
            if (macColorSelectFragment != null && macColorSelectFragment.onBackPressed()) {
                return;
            }
            super.onBackPressed();
            return;
        }
        ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
    }

    /* Lets patched code call the superclass implementations, selected by method signature hash. */
    public static Object ipc$super(MacColorSelectActivity activity, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            // Only two hashes are recognised, and any other name throws InstantReloadException.
            if (hashCode != -641568046) {
                if (hashCode != 143326307) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/view/maccolor/MacColorSelectActivity"));
                }
                activity.super$onBackPressed();
                return null;
            }
            activity.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so checked throwables leave unwrapped and undeclared,
        // and the method never returns normally.
        throw (T) thrown;
    }

    private void super$onBackPressed() {
        super.onBackPressed();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
