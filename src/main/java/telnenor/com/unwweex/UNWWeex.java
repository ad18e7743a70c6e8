/*
 * Weex service entry that holds an app tag, a debug flag and a registration callback, and runs
 * that callback when init() is called. The config and user-module adapters are only held here, for
 * other code to read through the getters.
 */
package telnenor.com.unwweex;

import com.alibaba.aliweex.IConfigAdapter;
import com.alibaba.aliweex.adapter.IUserModuleAdapter;

public class UNWWeex implements IWeex {
    private final String mAppTag;
    private final boolean mDebug;
    private IConfigAdapter mConfigAdapter;
    private IUserModuleAdapter mUserModuleAdapter;

    private final IRegisterCallback mCallback;

    public UNWWeex(String appTag, boolean debug, IRegisterCallback callback) {
        mAppTag = appTag;
        mDebug = debug;
        mCallback = callback;
    }

    /** Called once when the service is registered: the app's modules are registered now. */
    @Override
    public void init() {
        // Without a callback, init does nothing.
        if (mCallback != null) {
            mCallback.invoke();
        }
    }

    public void setiConfigAdapter(IConfigAdapter adapter) {
        mConfigAdapter = adapter;
    }

    public void setUserModuleAdapter(IUserModuleAdapter adapter) {
        mUserModuleAdapter = adapter;
    }

    public IConfigAdapter getConfigAdapter() {
        return mConfigAdapter;
    }

    public IUserModuleAdapter getUserModuleAdapter() {
        return mUserModuleAdapter;
    }
}
