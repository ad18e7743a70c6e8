/*
 * Extends the question-list frame only to supply the signed-in user's id from the login adapter.
 * Like the frame above, it forwards getUserId to ipc$dispatch whenever its static hook is set.
 */
package com.taobao.taolive.room.ui.customservice;

import android.content.Context;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.qalist.QAListFrame;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;

public class QACustomListFrame extends QAListFrame {
    public static transient volatile IpChange $ipChange;

    public QACustomListFrame(Context context) {
        super(context);
    }

    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
        } else {
            ILoginAdapter loginAdapter = GardeLixAdapters.getLoginAdapter();
            // Returns null when no login adapter is available.
            return loginAdapter != null ? loginAdapter.getUserId() : null;
        }
    }

    public static Object ipc$super(QACustomListFrame frame, String methodName, Object... args) {
        try {
            // No method name is handled here: the hash is computed and discarded, so each call
            // throws InstantReloadException, which the catch rethrows unchecked.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/customservice/QACustomListFrame"));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
