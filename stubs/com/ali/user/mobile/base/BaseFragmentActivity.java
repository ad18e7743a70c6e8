/* Stand-in for the sign-in SDK's base login screen (outside SDK): a FragmentActivity with the SDK's
 * toast and progress helpers (a plain Toast; there is no progress dialog to dismiss). */
package com.ali.user.mobile.base;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

    public void toast(String msg, int toastLength) {
        Toast.makeText(this, msg, toastLength).show();
    }

    public void dismissProgress() {
    }

    public void dismissProgressDialog() {
        dismissProgress();
    }
}
