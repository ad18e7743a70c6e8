/*
 * Broadcast receiver with no behavior of its own: onReceive returns without acting unless a patch
 * is set in $ipChange, in which case the receiver, context and intent go to ipc$dispatch.
 * ipc$super has no superclass methods to route, so every name ends in InstantReloadException,
 * rethrown unchanged by rethrow$, whose unchecked generic cast lets any Throwable pass.
 */
package com.taobao.sns.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class QAReceiver extends BroadcastReceiver {
    public static transient volatile IpChange $ipChange;

    public static Object ipc$super(QAReceiver receiver, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/activity/QAReceiver"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if($ipChange != null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this,context,intent});
            return;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
