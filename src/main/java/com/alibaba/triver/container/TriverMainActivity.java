/*
 * A container activity that inherits all of its behavior from TriverActivity except
 * setTaskDescription, which never calls the superclass; the nested subclass reuses that behavior
 * unchanged.
 */
package com.alibaba.triver.container;

import android.app.ActivityManager;

import com.alibaba.triver.TriverActivity;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Triver主容器
 */
public class TriverMainActivity extends TriverActivity {
    public static transient volatile IpChange $ipChange;

    public TriverMainActivity() {}

    /**
     * Task description updates are ignored unless a patch handles them.
     */
    @Override
    public void setTaskDescription(final ActivityManager.TaskDescription taskDescription) {
        final IpChange changeQuickRedirect = TriverMainActivity.$ipChange;
        if (changeQuickRedirect != null && changeQuickRedirect instanceof IpChange) {
            // The descriptor string gives the method name and its JVM signature, and the argument
            // array puts the receiver first, followed by the description.
            changeQuickRedirect.ipc$dispatch("setTaskDescription.(Landroid/app/ActivityManager$TaskDescription;)V", new Object[] { this, taskDescription });

        }
    }

    public static class TriverMainActivityTrans extends TriverMainActivity {
    }
}
