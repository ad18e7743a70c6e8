package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.base.AccsConnectStateListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A client of the push channel, one per config tag. No push connection is made: binds do
 * nothing, nothing is ever delivered and the channel reads as not connected.
 */
public class ACCSClient {

    private static final Map<String, ACCSClient> clients = new ConcurrentHashMap<String, ACCSClient>();
    private static final String DEFAULT_TAG = "default";

    private ACCSClient() {
    }

    public static void setEnvironment(Context context, int env) {
    }

    public static void init(Context context, AccsClientConfig config) throws AccsException {
    }

    public static ACCSClient getAccsClient() throws AccsException {
        return getAccsClient(DEFAULT_TAG);
    }

    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        String key = tag != null ? tag : DEFAULT_TAG;
        ACCSClient client = clients.get(key);
        if (client == null) {
            client = new ACCSClient();
            clients.put(key, client);
        }
        return client;
    }

    public void bindApp(String ttid, IAppReceiver appReceiver) {
    }

    public void bindService(String serviceId) {
    }

    public void bindUser(String userId) {
    }

    public void unbindUser() {
    }

    public boolean isAccsConnected() {
        return false;
    }

    public void registerConnectStateListener(AccsConnectStateListener listener) {
    }
}
