/*
 * A bound Android service that hands out component classes by name to any client that binds to it.
 * onBind wraps the service in a weak reference inside a ComponentBinder, and the binder's
 * getTarget forwards each name to the subclass's getClassByName. If the service has already been
 * collected, getTarget logs an error and returns null.
 */
package com.taobao.message.container.dynamic.component;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.IDynamicService;
import com.taobao.message.kit.util.MessageLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;

@Keep
public abstract class ExportComponentService extends Service implements Serializable {

  @Override
  @Nullable
  public IBinder onBind(Intent intent) {
    // Only a weak reference is stored, so a client holding the binder does not by itself keep the
    // service reachable.
    return new ComponentBinder(new WeakReference<>(this));
  }

  public abstract Class<? extends IComponentized> getClassByName(String noticeUrl);

  public static class ComponentBinder extends Binder implements IDynamicService<IComponentized> {

    public WeakReference<ExportComponentService> ref;
    public ComponentBinder(WeakReference<ExportComponentService> ref){
      this.ref = ref;
    }


    @Override
    public Class<? extends IComponentized> getTarget(String dynamicClassname) {
      ExportComponentService self = ref.get();
      // Once the service has been garbage collected the name cannot be resolved, so callers of
      // getTarget must handle a null class.
      if(self == null){
        MessageLog.e("container_dynamic", "Self is null");
        return null;
      }

      return self.getClassByName(dynamicClassname);
    }
  }
}
