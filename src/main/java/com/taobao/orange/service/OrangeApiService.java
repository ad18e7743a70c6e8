/*
 * An Android bound service that hands every client one shared OrangeApiServiceStub binder and logs
 * its lifecycle callbacks. Each overridden method first reads the static $ipChange. When that is
 * set, the call is passed to ipc$dispatch and its result is returned instead of running the local
 * body. ipc$super and the private super$ helpers let that dispatcher reach the superclass
 * implementations.
 */
package com.taobao.orange.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.aidl.IOrangeApiService;
import com.taobao.orange.aidl.OrangeApiServiceStub;
import com.taobao.orange.util.OLog;

public class OrangeApiService extends Service {

    private static final String TAG = "OrangeApiService";

    /**
     * Built on the first onBind and returned to every later bind, so all clients share one stub
     * instance.
     */
    private IOrangeApiService.Stub mBinder = null;

    /**
     * Volatile, so a newly assigned value is seen by the next call on any thread.
     */
    public static transient volatile IpChange $ipChange;

    public IBinder onBind(Intent paramIntent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The string names the method with its JVM descriptor, and the array carries this
            // followed by the arguments.
            return (IBinder) ipChange.ipc$dispatch("onBind.(Landroid/content/Intent;)Landroid/os/IBinder;", new Object[]{this, paramIntent});
        } else {
            OLog.i(TAG, "onBind");
            if (mBinder == null) {
                mBinder = new OrangeApiServiceStub(this);
            }
            return mBinder;
        }
    }

    public boolean onUnbind(Intent paramIntent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onUnbind.(Landroid/content/Intent;)Z", new Object[]{this, paramIntent})).booleanValue();
        } else {
            OLog.i(TAG, "onUnbind");
            // The base Service returns false here, so onRebind is not requested for later clients.
            return super.onUnbind(paramIntent);
        }
    }

    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
            return;
        }
        OLog.d(TAG, "onCreate");
        super.onCreate();
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        OLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    public void onRebind(Intent paramIntent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onRebind.(Landroid/content/Intent;)V", new Object[]{this, paramIntent});
            return;
        }
        OLog.i(TAG, "onRebind", "intent", paramIntent);
        super.onRebind(paramIntent);
    }

    // Lets a patch call the superclass implementation, selected by the hash of its method signature.
    public static Object ipc$super(OrangeApiService service, String methodName, Object... args) {
        try {
            // Each known hash calls its super$ helper with the arguments cast to the expected
            // types. Void methods return null and the boolean method returns a boxed Boolean. Any
            // other name throws InstantReloadException naming the method and its hash.
            switch (methodName.hashCode()) {
                case -1504501726:
                    service.super$onDestroy();
                    return null;
                case 413640386:
                    service.super$onCreate();
                    return null;
                case 653070963:
                    service.super$onRebind((Intent) args[0]);
                    return null;
                case 1256323805:
                    return new Boolean(service.super$onUnbind((Intent) args[0]));
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/orange/service/OrangeApiService"));
            }
        } catch (Throwable throwable) {
            // Checked exceptions from superclass calls propagate unchanged instead of being
            // wrapped.
            throw rethrow$(throwable);
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("onStartCommand.(Landroid/content/Intent;II)I", new Object[]{this, intent, new Integer(flags), new Integer(startId)})).intValue();
        } else {
            // If the system kills the service, it will not recreate it unless start intents are
            // pending. The intent is ignored.
            return START_NOT_STICKY;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so a checked throwable escapes
        // without a throws clause. The return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }

    /**
     * Super calls can only be written inside this class, so each helper exposes one Service method
     * to the static ipc$super.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate() {
        super.onCreate();
    }

    private void super$onRebind(Intent intent) {
        super.onRebind(intent);
    }

    private boolean super$onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
