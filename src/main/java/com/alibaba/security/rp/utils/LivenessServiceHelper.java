/*
 * Binds to an in-app service through an intent action and keeps the AIDL proxy it returns.
 * connectService stores the callback and starts the bind. The ServiceConnection then sets or
 * clears authAidlService and reports each change to that callback. Callers read the proxy through
 * getAuthAidlService once onConnection has fired.
 */
package com.alibaba.security.rp.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.alibaba.security.biometrics.aidl.IAuthAidlService;
import com.alibaba.security.rp.RPSDK;

public class LivenessServiceHelper {

    public final static String LIVNESS_SERVICE_NAME = "android.intent.action.AIDLBioAuthService";//绑定服务需要

    /**
     * Null until onServiceConnected runs, and null again after the connection is lost.
     */
    public IAuthAidlService authAidlService = null;
    public ILivenessServiceConnCallback livenessConnCallback = null;

    public IAuthAidlService getAuthAidlService() {
        return authAidlService;
    }

    /**
     * setPackage limits the intent to the host app's own package. The return value is
     * bindService's, where true only means the bind has started. The proxy arrives later through
     * serviceConnection on the main thread.
     */
    public boolean connectService(ILivenessServiceConnCallback livenessConnCallback) {
        this.livenessConnCallback = livenessConnCallback;
        Bundle bundle = new Bundle();
        Intent it = new Intent(LIVNESS_SERVICE_NAME);
        it.setPackage(RPSDK.getContext().getPackageName());
        it.putExtras(bundle);

        return RPSDK.getContext().bindService(it, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Exceptions are swallowed, so calling this when not bound (which makes unbindService throw)
     * does nothing.
     */
    public void disConnectService() {
        try {
            RPSDK.getContext().unbindService(serviceConnection);
        } catch (Exception e) {
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            authAidlService = IAuthAidlService.Stub.asInterface(service);
            // Uses the callback from the most recent connectService, so connectService must have
            // been called with a non-null callback.
            livenessConnCallback.onConnection();
        }

        public void onServiceDisconnected(ComponentName className) {
            authAidlService = null;
            livenessConnCallback.onDisConnection();
        }
    };
}
