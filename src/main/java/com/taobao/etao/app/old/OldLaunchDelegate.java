/*
 * Adapts the launcher's BaseAppDelegate callbacks to ISApplication: bindApp initialises
 * ISApplication with the application, and the attach, create, memory and database callbacks
 * forward to its singleton through getInstance(). bindApp therefore has to run before those
 * callbacks for them to reach an initialised instance. Each overriding method first checks for an
 * installed IpChange and, if one is set, dispatches to it with the method's signature string and
 * boxed arguments instead of running its own body.
 */
package com.taobao.etao.app.old;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.config.BaseOptions;
import com.taobao.etao.launcher.base.BaseAppDelegate;
import com.taobao.etao.launcher.base.BaseApplication;
import com.taobao.sns.ISApplication;

public class OldLaunchDelegate extends BaseAppDelegate {
    public static transient volatile IpChange $ipChange;

    @Override
    public void bindApp(Application application, BaseOptions options) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The options argument is not used on this path; only the application is handed on.
            ISApplication.initByDelegate(application);
        } else {
            ipChange.ipc$dispatch("bindApp.(Landroid/app/Application;Lcom/taobao/android/launcher/config/BaseOptions;)V", new Object[]{this, application, options});
        }
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Both the application and the base context are passed through unchanged.
            ISApplication.getInstance().doBizAttachBaseContext(application, base);
        } else {
            ipChange.ipc$dispatch("attachBaseContext.(Landroid/app/Application;Landroid/content/Context;)V", new Object[]{this, application, base});
        }
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ISApplication.getInstance().doBizCreate();
        } else {
            ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
        }
    }

    @Override
    public void onTrimMemory(BaseApplication application, boolean isTaskAlive, int level) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The application and isTaskAlive are dropped; only the trim level reaches
            // ISApplication.
            ISApplication.getInstance().doBizTrimMemory(level);
        } else {
            // The boolean and int are boxed because ipc$dispatch takes an Object array.
            ipChange.ipc$dispatch("onTrimMemory.(Lcom/taobao/etao/launcher/base/BaseApplication;ZI)V", new Object[]{this, application, new Boolean(isTaskAlive), new Integer(level)});
        }
    }

    @Override
    public void onLowMemory(BaseApplication application, boolean isTaskAlive) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only the low-memory signal is forwarded; application and isTaskAlive are ignored.
            ISApplication.getInstance().doBizLowMemory();
        } else {
            ipChange.ipc$dispatch("onLowMemory.(Lcom/taobao/etao/launcher/base/BaseApplication;Z)V", new Object[]{this, application, new Boolean(isTaskAlive)});
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(BaseApplication application, String name, int mode, SQLiteDatabase.CursorFactory factory) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The application argument is not used; name, mode and factory alone go to
            // ISApplication, which supplies the database.
            return ISApplication.getInstance().openOrCreateDatabase(name, mode, factory);
        }
        // ipc$dispatch returns Object, so the result is cast back to SQLiteDatabase.
        return (SQLiteDatabase) ipChange.ipc$dispatch("openOrCreateDatabase.(Lcom/taobao/etao/launcher/base/BaseApplication;Ljava/lang/String;ILandroid/database/sqlite/SQLiteDatabase$CursorFactory;)Landroid/database/sqlite/SQLiteDatabase;", new Object[]{this, application, name, new Integer(mode), factory});
    }

    // Instant-reload super dispatch; no super method is routed here, so every name fails.
    public static Object ipc$super(OldLaunchDelegate delegate, String name, Object... args) {
        try {
            // A null name throws NullPointerException here, which the catch passes to rethrow$.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/etao/app/old/OldLaunchDelegate"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        IpChange ipChange = $ipChange;
        // This overload has no local body: without an IpChange it does nothing.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("attachBaseContext.(Landroid/content/Context;)V", new Object[]{this, base});
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The RuntimeException return type is never produced; it lets callers write throw
        // rethrow$(...) so the branch ends for the compiler.
        throw (T) thrown;
    }
}
