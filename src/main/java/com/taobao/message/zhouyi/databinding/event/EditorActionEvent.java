package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * <p>
 * Editor Action Event
 */
public class EditorActionEvent extends Event {
    public static transient volatile IpChange $ipChange;

    /**
     * ime action id
     */
    private int actionId;

    /**
     * RecyclerView item data
     */
    private Object itemData;

    public EditorActionEvent(View source, String event, String xPath, int actionId) {
        // Delegates with position 0 and null itemData, so position 0 from this constructor is a
        // default, not a real list index.
        this(source, event, xPath, 0, actionId, null);
    }

    /**
     * @param source source view
     * @param event event
     * @param xPath xpath
     * @param position position if in RecyclerView
     * @param actionId action id
     * @param itemData item data if in RecyclerView
     */
    public EditorActionEvent(View source, String event, String xPath, int position, int actionId, Object itemData) {
        super(source, event, xPath, position);
        this.actionId = actionId;
        this.itemData = itemData;
    }

    /**
     * get action id
     * @return action id
     */
    public int getActionId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The dispatched result is unboxed through Number, so it must be a non-null numeric
            // object or this call throws.
            return ((Number)ipChange.ipc$dispatch("getActionId.()I", new Object[]{this})).intValue();
        }

        return actionId;
    }

    /**
     * set aciton id
     * @param actionId action id
     */
    public void setActionId(int actionId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The int is boxed into an Integer to fit the Object[] argument array.
            ipChange.ipc$dispatch("setActionId.(I)V", new Object[]{this, new Integer(actionId)});
            return;
        }

        // actionId is the only field with a setter, so it can change after the event is built.
        this.actionId = actionId;
    }

    /**
     * get item data
     * @return item data if is in RecyclerView
     */
    public Object getItemData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("getItemData.()Ljava/lang/Object;", new Object[]{this});
        }

        return itemData;
    }

    /**
     * Handles no method name. Every call throws InstantReloadException with the name and its hash
     * code.
     */
    public static Object ipc$super(EditorActionEvent event, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/zhouyi/databinding/event/EditorActionEvent"));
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
