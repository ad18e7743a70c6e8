/*
 * Supplies a JS engine Delegate with the Android context, config values, the V8 native library
 * path taken from WVCore, and cross-process locks built on ProcessLock. Every overridden method
 * first reads the static $ipChange. When it is set, the call and its arguments go to ipc$dispatch
 * under a method-signature string, and that result is returned instead of running the local body.
 * takeProcessLock and releaseProcessLock work as a pair: the handle returned by the first is what
 * the second expects back.
 */
package com.alibaba.triver.jsengine;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.kernel.common.io.ProcessLock;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.LogData;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class V8EngineDelegate extends Delegate {

    /**
     * Shared by all instances; when non-null it takes over every method below that checks it.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "AriverEngine:V8EngineDelegate";
    private Context mContext;

    /**
     * Set once in the constructor from the os.arch system property: "aarch64" in any letter case
     * gives the 64-bit name, and any other value, including a missing property, gives the other
     * name.
     */
    private final String SO_NAME;

    public V8EngineDelegate(Context context) {
        this.mContext = context;
        String arch = System.getProperty("os.arch");
        if ("aarch64".equalsIgnoreCase(arch)) {
            SO_NAME = "libwebviewuc_64.so";
        } else {
            SO_NAME = "libwebviewuc.so";
        }
        RVLogger.d(TAG, "got soname: " + SO_NAME);
    }

    @Override
    public String getConfig(String key, String val) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getConfig.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, key, val});
        }
        // Every key resolves to the caller's own default, so whatever fallback is passed in comes
        // straight back.
        return val;
    }

    @Override
    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Context) ipChange.ipc$dispatch("getContext.()Landroid/content/Context;", new Object[]{this});
        }
        return mContext;
    }

    @Override
    public String getWebViewCoreSoPath() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getWebViewCoreSoPath.()Ljava/lang/String;", new Object[]{this});
        }
        // The path comes from the WVCore singleton; SO_NAME plays no part in it.
        return WVCore.getInstance().getV8SoPath();
    }

    @Override
    public Object takeProcessLock(String s) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Object) ipChange.ipc$dispatch("takeProcessLock.(Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, s});
        }
        // Whatever tryLock returns is handed to the engine as an opaque handle, so callers must
        // pass that same object to releaseProcessLock.
        return new ProcessLock(s).tryLock();
    }

    @Override
    public void releaseProcessLock(Object o) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("releaseProcessLock.(Ljava/lang/Object;)V", new Object[]{this, o});
            return;
        }
        // Only a ProcessLock handle is unlocked; null or any other object is silently ignored.
        if (o instanceof ProcessLock) {
            ((ProcessLock) o).unlock();
        }
    }

    // Instant-reload hook for super calls; no super method is dispatchable here.
    public static Object ipc$super(V8EngineDelegate delegate, String methodName, Object... args) {
        // Always ends in an exception: the name's hash code only fills the message, together with
        // the method name and this class's path.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/jsengine/V8EngineDelegate"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void log(LogData logData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // Without a dispatcher, log entries are dropped.
            ipChange.ipc$dispatch("log.(Lcom/alipay/mobile/jsengine/LogData;)V", new Object[]{this, logData});
        }
    }

    @Override
    public void unzipWebViewCoreSo() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unzipWebViewCoreSo.()V", new Object[]{this});
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write "throw rethrow$(...)" so
        // the compiler sees the branch end, while the unchecked cast lets a checked Throwable pass
        // through unwrapped.
        throw (T) thrown;
    }

}
