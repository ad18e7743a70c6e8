package com.alibaba.triver.ipc.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.triver.ipc.ProcessResourceManager;

/**
 * The service that keeps a mini-app process (one of the five process slots, by subclass) alive
 * while it runs apps. It registers with the process's resource manager, which stops it when the
 * process is released.
 */
public class IpcMsgClientService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessResourceManager.addService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class IpcMsgClientService1 extends IpcMsgClientService {
    }

    public static class IpcMsgClientService2 extends IpcMsgClientService {
    }

    public static class IpcMsgClientService3 extends IpcMsgClientService {
    }

    public static class IpcMsgClientService4 extends IpcMsgClientService {
    }

    public static class IpcMsgClientService5 extends IpcMsgClientService {
    }
}
