/*
 * Wires cart view holders to the event bus by reflection. iBindEventSource reads the
 * BindEvent-marked public fields of a class marked ScanEvent and hands each to a binder.
 * linkEventSource supplies a binder that attaches listeners, and each listener posts a CartEvent
 * carrying the annotation's id and the holder's component. Only the CLICK type is handled.
 */
package com.taobao.cart.protocol.event;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;

import java.lang.reflect.Field;

public class EventLinker {

    //模版注解
    public static void iBindEventSource(Object source, EventBinder actualBinder) {
        Class cls = source.getClass();
        // Classes without ScanEvent are ignored entirely, so a holder must carry that annotation
        // for any of its fields to be bound.
        if (!cls.isAnnotationPresent(ScanEvent.class)) {
            return;
        }
        // getFields returns public fields only, inherited ones included, so a private annotated
        // field is never bound.
        Field[] fields = cls.getFields();
        for (Field item : fields) {
            BindEvent annotation = item.getAnnotation(BindEvent.class);
            if (annotation != null && annotation.skip() == false && actualBinder != null) {
                try {
                    // The field's value is read at bind time, so views must be assigned before
                    // linking.
                    actualBinder.bind(annotation, item.get(source));
                } catch (IllegalAccessException e) {
                    // 无法访问的字段直接跳过
                }
            }
        }
    }

    public static void linkEventSource(Context context, CartBaseViewHolder source) {
        iBindEventSource(source, new EventBinder<View>() {
            @Override
            public void bind(BindEvent event, View view) {
                switch (event.eventType()) {
                    case CLICK:
                        // Check boxes report checked changes instead of clicks; the break keeps a
                        // click listener off them.
                        if (view instanceof CheckBox) {
                            CheckBox cb = (CheckBox) view;
                            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView,
                                                             boolean isChecked) {
                                    EventCenter eventCenter = EventCenterCluster.getInstance(context);
                                    eventCenter.postEvent(new CartEvent(
                                            context,
                                            source.mComponent,
                                            event.value()));
                                }
                            });
                            break;
                        }
                        //处理这个view的event
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // source.mComponent is read when the click fires, not at bind
                                // time, so a rebound holder posts its current component.
                                EventCenter eventCenter = EventCenterCluster.getInstance(context);
                                eventCenter.postEvent(new CartEvent(
                                        context,
                                        source.mComponent,
                                        event.value()));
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
