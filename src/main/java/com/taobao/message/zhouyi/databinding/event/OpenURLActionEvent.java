package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * <p>
 * Open URL Action Step Event
 */
public class OpenURLActionEvent extends Event {
    public static transient volatile IpChange $ipChange;

    /**
     * Stored as itemModel but exposed through getItemData, the same getter name ClickEvent and
     * EditorActionEvent use.
     */
    private Object itemModel;

    /**
     * @param source source view
     * @param event event
     * @param xPath xpath
     * @param position position if in RecyclerView
     * @param itemModel item model if in RecyclerView
     */
    public OpenURLActionEvent(View source, String event, String xPath, int position, Object itemModel) {
        super(source, event, xPath, position);
        this.itemModel = itemModel;
    }

    /**
     * get item model
     * @return item model
     */
    public Object getItemData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The signature string names getItemData, so it must follow the method name, not the
            // field name.
            return ipChange.ipc$dispatch("getItemData.()Ljava/lang/Object;", new Object[]{this});
        }

        return itemModel;
    }

    /**
     * Handles no method name. Every call throws InstantReloadException with the name and its hash
     * code.
     */
    public static Object ipc$super(OpenURLActionEvent event, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/zhouyi/databinding/event/OpenURLActionEvent"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * 不声明地重新抛出任意异常
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
