/*
 * An Android bound service that exposes module classes by name to whoever binds to it. Binding
 * returns a binder that holds only a weak reference to the service. Each lookup on that binder is
 * delegated to the subclass's getClassByName.
 */
package com.taobao.message.container.dynamic.module;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.custom.protocol.IDynamicService;
import com.taobao.message.container.common.module.IModularized;

import java.io.Serializable;
import java.lang.ref.WeakReference;

@Keep
public abstract class ExportModuleService extends Service implements Serializable {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is created on every bind, and the weak reference keeps the binder from
        // holding the service in memory by itself.
        return new ModuleBinder(new WeakReference<>(this));
    }

    public abstract Class<? extends IModularized> getClassByName(String name);

    public static class ModuleBinder extends Binder implements IDynamicService<IModularized> {

        public WeakReference<ExportModuleService> ref;

        public ModuleBinder(WeakReference<ExportModuleService> ref) {
            this.ref = ref;
        }

        @Override
        public Class<? extends IModularized> getTarget(String name) {
            // Once the service has been collected, lookups return null instead of reaching
            // getClassByName.
            ExportModuleService service = ref.get();
            return service != null ? service.getClassByName(name) : null;
        }
    }
}
