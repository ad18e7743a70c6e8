/*
 * Process-wide singleton that wraps a single OverAccsConnection. init must run first with a
 * non-empty service id. It creates the connection, registers AccsBridgeService under that id with
 * the ACCS GlobalClientInfo, and calls ArkAccsBinding.bindingAccs. The Connection methods and
 * isNetworkAvailable delegate to the wrapped connection and throw a RuntimeException before init.
 * The class also holds a config map, an environment value and the logger settings.
 */
package com.alibaba.dingtalk.accs;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dingtalk.accs.connection.AccsBridgeService;
import com.alibaba.dingtalk.accs.connection.BridgeLogger;
import com.alibaba.dingtalk.accs.connection.OverAccsConnection;
import com.alibaba.dingtalk.androidarkbridge.ArkAccsBinding;
import com.alibaba.dingtalk.protocol.util.AndroidUtils;
import com.taobao.accs.client.GlobalClientInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 双通道连接管理类
 */
public class DtAccsManager implements Connection {
    private static final String TAG = "[gaea]AccsConnection";

    public static final int ENV_ONLINE = 0;
    /**
     * setEnv does not check its argument against these constants.
     */
    public static final int ENV_DAILY = 1;
    public static final int ENV_PRE = 2;

    private static DtAccsManager sInstance;
    private Context mContext;
    private OverAccsConnection mConnection;
    /**
     * getConfig returns this same map, so callers see and can change the live contents.
     */
    private Map<String, String> mConfig = new HashMap<>();
    private int mEnv = ENV_ONLINE;

    private DtAccsManager() {
    }

    public static DtAccsManager getInstance() {
        // Locking on the class object makes concurrent first calls create only one instance.
        synchronized (DtAccsManager.class) {
            if (sInstance == null) {
                sInstance = new DtAccsManager();
            }
        }
        return sInstance;
    }

    /**
     * 初始化Accs服务
     *
     * @param context 应用Context
     * @param serviceId accsId
     */
    public synchronized void init(Context context, String serviceId) {
        // Later calls are ignored even with a different id. A null or empty id leaves the manager
        // uninitialized, so later delegating calls throw.
        if (mConnection == null && !TextUtils.isEmpty(serviceId)) {
            // The application context is kept so the singleton does not hold on to a short-lived
            // context.
            mContext = context.getApplicationContext();
            mConnection = new OverAccsConnection(mContext, serviceId);

            GlobalClientInfo.getInstance(context).registerService(serviceId, AccsBridgeService.class.getName());

            ArkAccsBinding.bindingAccs();
            BridgeLogger.i(TAG, "DtAccsManager init");
        }
    }

    /**
     * 初始化config
     *
     * @param config config
     */
    public synchronized void initConfig(Map<String, String> config) {
        // Keys already present are overwritten by the new values, and passing null makes
        // HashMap.putAll throw a NullPointerException.
        this.mConfig.putAll(config);
    }

    @Override
    public String sendData(String seqId, byte[] data) {
        if (mConnection != null) {
            return mConnection.sendData(seqId, data);
        } else {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        }
    }

    @Override
    public void registerListener(Listener listener) {
        if (mConnection != null) {
            mConnection.registerListener(listener);
        } else {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        }
    }

    @Override
    public void unregisterListener(Listener listener) {
        if (mConnection != null) {
            mConnection.unregisterListener(listener);
        } else {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        }
    }

    public synchronized Map<String, String> getConfig() {
        return mConfig;
    }

    public boolean isNetworkAvailable() {
        if (mConnection != null) {
            // This reports the ACCS connection state, not whether the device has a network.
            return mConnection.isConnected();
        } else {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        }
    }

    public Network.Type getNetworkType() {
        // The context used here is the one captured by init.
        return AndroidUtils.getNetworkType(mContext);
    }

    public void setLogger(Logger logger, int level) {
        // These calls set static BridgeLogger state, so they affect logging across the whole
        // process.
        BridgeLogger.setLogger(logger);
        BridgeLogger.setLevel(level);
    }

    public int getEnv() {
        return mEnv;
    }

    public void setEnv(int env) {
        mEnv = env;
    }
}
