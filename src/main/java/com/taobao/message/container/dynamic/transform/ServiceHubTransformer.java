/*
 * Resolves each upstream component name to a Class by binding to a service in the app's own
 * package whose intent action is that name, then asking its IDynamicService binder for the target
 * class. A found class is cached in ClassPool and emitted, while a failed bind, a binder of
 * another type or a null class becomes an error. Each name gets its own inner Observable through
 * flatMap, so classes arrive in the order the services connect, not the order of names, and an
 * error from any one name terminates the whole stream.
 */
package com.taobao.message.container.dynamic.transform;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.taobao.message.container.common.custom.appfrm.ThreadSafeEmitter;
import com.taobao.message.container.common.custom.protocol.IDynamicService;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class ServiceHubTransformer<T> implements ObservableTransformer<String, Class<? extends T>> {
    private final static String TAG = "ServiceHubTransformer";
    public Context mContext;

    public ServiceHubTransformer(Context context) {
        // The application context outlives any activity, so the binding is not tied to the
        // caller's lifecycle.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public ObservableSource<Class<? extends T>> apply(Observable<String> upstream) {
        return upstream
               .flatMap(componentName -> Observable.create(emitter -> {
                    // The component name is used as the intent action, and setting the package
                    // makes the intent explicit, which bindService requires on Android 5.0 and
                    // later.
                    Intent intent = new Intent(componentName);
                    intent.setPackage(mContext.getApplicationContext().getPackageName());
                    boolean success = mContext.bindService(intent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            // Only a binder returned within the same process is the service's own
                            // object, so a cross-process proxy fails this check.
                            if(service instanceof IDynamicService) {
                                Class clazz = ((IDynamicService)service).getTarget(componentName);
                                if(clazz != null) {
                                    // The class is cached under its component name before being
                                    // emitted.
                                    ClassPool.instance().put(componentName, clazz);
                                    MessageLog.e("container_dynamic", "Clazz is ready, component name is: " + componentName);
                                    emitter.onNext(clazz);
                                    emitter.onComplete();
                                } else {
                                    MessageLog.e("container_dynamic", "Clazz is null, component name is: " + componentName);
                                    emitter.onError(new Exception("Clazz is null, component name is: " + componentName));
                                }
                                // Unbinding after the first connection keeps one lookup per bind;
                                // exceptions are ignored because unbindService throws if the
                                // connection is no longer registered.
                                try {
                                    mContext.unbindService(this);
                                } catch (Exception e) {}
                            } else {
                                ThreadSafeEmitter.tryOnError(emitter, new Exception("Binder can't cast to IDynamicService, component Name: " + componentName));
                                try {
                                    mContext.unbindService(this);
                                } catch (Exception e) {}
                            }
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {

                        }
                    }, Context.BIND_AUTO_CREATE);

                    // A false result means onServiceConnected will never run, so the inner
                    // Observable must be terminated here or it would never finish.
                    if(!success) {
                        MessageLog.e(TAG, "Service bind failed, component Name: " + componentName);
                        emitter.onError(new Exception("Service bind failed, component Name: " + componentName));
                    }
                }));
    }
}
