/*
 * Wires click handlers into view holders by reflection: linkEventSource hands a holder to
 * iBindEventSource, which finds public fields carrying BindEvent and passes each field's value to
 * a binder. The binder given here attaches a click listener that, on each click, posts a
 * PurchaseEvent built from the holder's current component and the annotation's value to the
 * context's EventCenterCluster.
 */
package com.taobao.android.purchase.protocol.event;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.android.trade.event.EventCenterCluster;

import java.lang.reflect.Field;

public class EventLinker {

  public static transient volatile IpChange $ipChange;

  /**
   * Only classes annotated ScanEvent are scanned, and getFields sees public fields only, inherited
   * ones included; a field marked skip, a null binder, or an IllegalAccessException leaves that
   * field unbound without error.
   */
  public static void iBindEventSource(final Object source, EventBinder eventBinder) {
    Class<?> clazz = source.getClass();
    if (!clazz.isAnnotationPresent(ScanEvent.class)) {
      // 该类无事件类注解，不需要检查
      return;
    }

    Field[] fields = clazz.getFields();

    for (Field field : fields) {
      BindEvent bindEvent = field.getAnnotation(BindEvent.class);
      if (bindEvent != null && !bindEvent.skip() && eventBinder != null) {
        try {
          eventBinder.bind(bindEvent, field.get(source));
        } catch (IllegalAccessException e) {
          // Ignore
        }
      }
    }
  }

  /**
   * Only CLICK fields get a listener, replacing any listener the view already had; other types
   * such as LONG_CLICK are passed over. Each CLICK field must hold a non-null View, since the
   * binder's parameter is View and the value is used directly.
   */
  public static void linkEventSource(final Context context, final PurchaseViewHolder source) {
    IpChange ipChange = $ipChange;
    if ((ipChange instanceof IpChange)) {
      ipChange.ipc$dispatch("linkEventSource.(Landroid/content/Context;Lcom/taobao/android/purchase/protocol/view/holder/PurchaseViewHolder;)V", new Object[]{context, source});
      return;
    }
    iBindEventSource(source, new EventBinder<View>() {

      public static transient volatile IpChange $ipChange;

      @Override
      public void bind(final BindEvent bindEvent, View view) {
        IpChange bindChange = $ipChange;
        if ((bindChange instanceof IpChange)) {
          bindChange.ipc$dispatch("bind.(Lcom/taobao/android/purchase/protocol/event/BindEvent;Landroid/view/View;)V", new Object[]{this, bindEvent, view});
          return;
        }
        switch (bindEvent.eventType()) {
          case CLICK:
            view.setOnClickListener(new View.OnClickListener() {

              public static transient volatile IpChange $ipChange;

              @Override
              public void onClick(View v) {
                IpChange clickChange = $ipChange;
                if ((clickChange instanceof IpChange)) {
                  clickChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                  return;
                }
                PurchaseEvent event = new PurchaseEvent(context, source.component, bindEvent.value());
                EventCenterCluster.getInstance(context).postEvent(event);
              }
            });
            break;
          default:
            break;
        }
      }
    });
  }
}
