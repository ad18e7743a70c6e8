package telnenor.com.unwbase;

import android.app.Application;
import android.content.pm.PackageInfo;

import java.util.concurrent.ConcurrentHashMap;

import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbase.interfaces.IInitAction;
import telnenor.com.unwbase.interfaces.ISharedPreference;
import telnenor.com.unwbase.tools.EnvModel;
import telnenor.com.unwbase.tools.ThreadUtils;
import telnenor.com.unwbase.tools.UNWLog;

/**
 * Registry of the app's services, looked up by the interface they were registered under. The
 * application start calls init first, then registers each service; getService gives null for an
 * interface that nothing has registered.
 */
public class UNWManager {
    private static final String TAG = "UNWManager";
    private static volatile UNWManager sInstance;

    public Application application;
    public String mVersionName = "";
    public int mVersionCode;

    private EnvModel mEnvModel = EnvModel.Release;
    private final ConcurrentHashMap<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    private UNWManager() {
    }

    public static UNWManager getInstance() {
        if (sInstance == null) {
            synchronized (UNWManager.class) {
                if (sInstance == null) {
                    sInstance = new UNWManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the application and reads its version name and code from the package manager.
     */
    public void init(Application application) {
        this.application = application;
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            if (info.versionName != null) {
                mVersionName = info.versionName;
            }
            mVersionCode = info.versionCode;
        } catch (Throwable e) {
            UNWLog.error(TAG, "read package info failed: " + e.getMessage());
        }
    }

    public void setDebuggable(EnvModel envModel) {
        mEnvModel = envModel;
    }

    public boolean getDebuggable() {
        return mEnvModel == EnvModel.Debug;
    }

    public String getAppVersion() {
        return mVersionName;
    }

    /**
     * Registers a service under its interface, replacing an earlier one. A service that is also an
     * IInitAction is initialised here, on the calling thread.
     */
    public <T> void registerService(Class<T> clazz, T service) {
        if (clazz == null || service == null) {
            return;
        }
        mServices.put(clazz, service);
        if (service instanceof IInitAction) {
            ((IInitAction) service).init();
        }
    }

    /**
     * Like registerService, but an IInitAction service is initialised on a background thread. The
     * service can be looked up at once.
     */
    public <T> void registerServiceAsync(Class<T> clazz, final T service) {
        if (clazz == null || service == null) {
            return;
        }
        mServices.put(clazz, service);
        if (service instanceof IInitAction) {
            ThreadUtils.runInBackByFixThread(new Runnable() {
                @Override
                public void run() {
                    ((IInitAction) service).init();
                }
            });
        }
    }

    public <T> T getService(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        return clazz.cast(mServices.get(clazz));
    }

    public IEtaoLogger getLogger() {
        return getService(IEtaoLogger.class);
    }

    public ISharedPreference getSharedPreference() {
        return getService(ISharedPreference.class);
    }
}
