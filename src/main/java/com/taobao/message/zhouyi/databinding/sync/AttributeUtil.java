/*
 * Static helpers that read a bound value out of a view model, either from a path directly or from
 * the path an attribute event binds to an attribute key. They also turn such a value, or a key
 * string, into a layout resource id; the event-based layout lookup builds on the event-based value
 * reader.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;

public class AttributeUtil {

    public static transient  volatile IpChange $ipChange;

    /**
     * Returns the current value of the observable field at path, or null when the view model has
     * no field there; a field holding null also yields null, so callers cannot tell the two apart.
     */
    public static Object getAttrValue(String path, IViewModel iViewModel){

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return change.ipc$dispatch("getAttrValue.(Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/IViewModel;)Ljava/lang/Object;",
                    new Object[]{path, iViewModel});
        }

        IObserableField iObserableField = iViewModel.getValue(path);
        if(iObserableField == null){
            return null;
        }
        return iObserableField.get();
    }

    public static Object getAttrValue(String attrKey, AttributeEvent attributeEvent, IViewModel iViewModel){

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return change.ipc$dispatch("getAttrValue.(Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/event/AttributeEvent;Lcom/taobao/message/zhouyi/databinding/IViewModel;)Ljava/lang/Object;",
                    new Object[]{attrKey, attributeEvent, iViewModel});
        }

        // Resolves the attribute key to the path bound to it in the event, then reads that path as
        // the two-argument overload does.
        String path = attributeEvent.getValueXPath(attrKey);
        IObserableField iObserableField = iViewModel.getValue(path);
        if(iObserableField == null){
            return null;
        }
        return iObserableField.get();
    }

    public static int getLayoutId(String layoutKey, AttributeEvent attributeEvent, IViewModel iViewModel){

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getLayoutId.(Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/event/AttributeEvent;Lcom/taobao/message/zhouyi/databinding/IViewModel;)I",
                    new Object[]{layoutKey, attributeEvent, iViewModel})).intValue();
        }

        Object object = getAttrValue(layoutKey, attributeEvent, iViewModel);
        // A missing value gives 0, which is also what getIdentifier returns for an unknown name,
        // so 0 means no layout in both cases.
        if(object == null){
            return 0;
        }

        // An Integer is taken as a layout id already; any other non-null value must be a String,
        // or the cast below throws ClassCastException.
        if(object instanceof Integer){
            return (Integer) object;
        }

        View view = attributeEvent.getView();
        // strip the 8-character prefix to get the layout resource name
        String layoutName =  ((String) object).substring(8, ((String)object).length());
        // The string must have at least eight characters; for a 20-character value the name is
        // characters 8 through 19, twelve characters, looked up as a layout in the app's own
        // package.
        return view.getContext().getResources().getIdentifier(layoutName, "layout", view.getContext().getPackageName());
    }

    public static int getLayoutId(String layoutKey, Context context){

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getLayoutId.(Ljava/lang/String;Landroid/content/Context;)I",
                    new Object[]{layoutKey, context})).intValue();
        }

        // Same derivation as above, applied to the key itself rather than to a bound value, with
        // no null or Integer handling.
        String layoutName =  layoutKey.substring(8, layoutKey.length());
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

}
