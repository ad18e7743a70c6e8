/* Stand-in for the JS engine SDK's Delegate (outside SDK, a JS engine): what the engine asks its host for while it
 * starts (context, config, the web core library, process locks) and where it logs. */
package com.alipay.mobile.jsengine;

import android.content.Context;

public abstract class Delegate {
    public abstract void log(LogData data);

    public abstract Context getContext();

    public abstract String getConfig(String key, String defaultValue);

    public abstract String getWebViewCoreSoPath();

    public abstract Object takeProcessLock(String lockName);

    public abstract void releaseProcessLock(Object lock);

    public abstract void unzipWebViewCoreSo();
}
