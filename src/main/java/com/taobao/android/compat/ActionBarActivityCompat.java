/*
 * An AppCompatActivity base that keeps its own destroyed flag, so isDestroyed still answers where
 * the platform method is missing or fails. Each method first reads the static $ipChange. When it
 * holds an IpChange, the call goes to ipc$dispatch with a signature string and the receiver, and
 * the local body is skipped. ipc$super and the super$ helpers let dispatched code reach the
 * AppCompatActivity versions of isDestroyed and onDestroy.
 */
package com.taobao.android.compat;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

@SuppressWarnings("Deprecation")
public class ActionBarActivityCompat extends AppCompatActivity implements ActivityCompatJellyBean {
    public static transient volatile IpChange $ipChange;
    /**
     * Set in onDestroy. isDestroyed reads it whenever the platform method is unavailable or
     * throws.
     */
    private boolean mDestroyed;
    
    public ActionBarActivityCompat() {
    }

    @TargetApi(17)
    @SuppressWarnings("deprecation")
    @Override
    public boolean isDestroyed() {
        IpChange change = $ipChange;
        boolean destroyed;
        if (change instanceof IpChange) {
            destroyed = ((Boolean)change.ipc$dispatch("isDestroyed.()Z", new Object[]{this})).booleanValue();
        } else if (Build.VERSION.SDK_INT < 17) {
            destroyed = this.mDestroyed;
        } else {
            try {
                destroyed = super.isDestroyed();
            } catch (Throwable e) {
                // Any Throwable from the platform call falls back to the flag instead of
                // propagating.
                destroyed = this.mDestroyed;
            }
        }

        return destroyed;
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            change.ipc$dispatch("onDestroy.()V", new Object[]{this});
        } else {
            // The flag is set before super.onDestroy runs, so on pre-17 devices isDestroyed
            // already reports true during the superclass teardown.
            this.mDestroyed = true;
            super.onDestroy();
        }
    }

    private ApplicationCompat getApplicationCompat() {
        IpChange change = $ipChange;
        ApplicationCompat applicationCompat;
        if (change instanceof IpChange) {
            applicationCompat = (ApplicationCompat)change.ipc$dispatch("getApplicationCompat.()Lcom/taobao/android/compat/ApplicationCompat;", new Object[]{this});
        } else {
            // Assumes the application object is an ApplicationCompat; otherwise this cast throws
            // ClassCastException.
            Application application = this.getApplication();
            applicationCompat = (ApplicationCompat)application;
        }

        return applicationCompat;
    }

    // Routes patched code to the superclass implementations by method signature hash.
    public static Object ipc$super(ActionBarActivityCompat compat, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            // Hash 224771354 selects the isDestroyed superclass call and -1504501726 selects
            // onDestroy. Any other name throws InstantReloadException, and args are ignored.
            if (hashCode != -1504501726) {
                if (hashCode != 224771354) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/compat/ActionBarActivityCompat"));
                }
                boolean destroyed = compat.super$isDestroyed();
                return new Boolean(destroyed);
            }
            compat.super$onDestroy();
            return null;
        } catch (Throwable thrown) {
            // rethrow$ rethrows the original Throwable unchanged, checked ones included, because
            // the cast to T is erased at runtime.
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private boolean super$isDestroyed() {
        return super.isDestroyed();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }
}
