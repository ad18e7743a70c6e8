/* Stand-in for the service locator of the maker's runtime (outside SDK): binds the application's own service that
   answers the AIDL interface's name as intent action, waits for the binder (off the main thread) and hands back
   the interface through its generated Stub.asInterface. */
package com.taobao.android.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Services {

    private static final long BIND_TIMEOUT_SECONDS = 10;
    private static final Map<Object, ServiceConnection> connections = new ConcurrentHashMap<>();

    /** The bound interface, or null when no service answers, the bind times out or the interface has no Stub. */
    public static <T> T get(Context context, Class<T> clazz) {
        Intent intent = new Intent(clazz.getName()).setPackage(context.getPackageName());
        final IBinder[] binder = new IBinder[1];
        final CountDownLatch latch = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = service;
                latch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            if (!latch.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS) || binder[0] == null) {
                context.unbindService(connection);
                return null;
            }
            Class<?> stub = Class.forName(clazz.getName() + "$Stub", true, clazz.getClassLoader());
            T service = clazz.cast(stub.getMethod("asInterface", IBinder.class).invoke(null, binder[0]));
            connections.put(service, connection);
            return service;
        } catch (Exception e) {
            return null;
        }
    }

    /** Unbinds a service that get handed out. */
    public static void unget(Context context, Object service) {
        ServiceConnection connection = service == null ? null : connections.remove(service);
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // already unbound
            }
        }
    }
}
