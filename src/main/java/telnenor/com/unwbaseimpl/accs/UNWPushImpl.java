package telnenor.com.unwbaseimpl.accs;

import android.util.Log;

import com.taobao.accs.IAppReceiver;

import telnenor.com.unwbase.interfaces.IPush;

/**
 * Push-channel service. Push, so no channel is opened and no vendor channel is registered; the
 * calls are logged.
 */
public class UNWPushImpl implements IPush {
    private static final String TAG = "UNWPushImpl";
    private final boolean mMainProcess;
    private final IAppReceiver mAppReceiver;

    public UNWPushImpl(boolean mainProcess, IAppReceiver appReceiver) {
        mMainProcess = mainProcess;
        mAppReceiver = appReceiver;
    }

    @Override
    public void registerHuaWei() {
        Log.i(TAG, "registerHuaWei");
    }

    @Override
    public void registerMi(String appId, String appKey) {
        Log.i(TAG, "registerMi");
    }

    @Override
    public void registerOppo(String appKey, String appSecret) {
        Log.i(TAG, "registerOppo");
    }

    @Override
    public void registerViVo() {
        Log.i(TAG, "registerViVo");
    }

    public void accsBindUser(String userId) {
        Log.i(TAG, "accsBindUser");
    }

    /** No channel is open, so there is no client. */
    public com.taobao.accs.ACCSClient getACCSClient() {
        return null;
    }
}
