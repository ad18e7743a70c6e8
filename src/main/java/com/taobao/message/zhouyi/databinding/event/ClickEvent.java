/*
 * An Event for a click that can also carry the data object of a list item. The three-argument
 * constructor passes position 0 and leaves itemData null.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ClickEvent extends Event {
    public static transient volatile IpChange $ipChange;

    /**
     * RecyclerView item对应的数据
     */
    private Object itemData;

    public ClickEvent(View source, String event, String xPath, int position, Object itemData) {
        super(source, event, xPath, position);
        this.itemData = itemData;
    }

    public ClickEvent(View source, String event, String xPath) {
        // itemData stays null here, so getItemData returns null for events built this way.
        super(source, event, xPath, 0);
    }

    public Object getItemData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("getItemData.()Ljava/lang/Object;", new Object[]{this});
        }

        return itemData;
    }

    /**
     * Always throws: whatever methodName is, an InstantReloadException is built, thrown, caught,
     * and passed to rethrow$, so no call ever returns a value.
     */
    public static Object ipc$super(ClickEvent event, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/zhouyi/databinding/event/ClickEvent"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * 不声明地重新抛出任意异常
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The cast to the type parameter T lets a checked Throwable escape without a throws
        // clause. The RuntimeException return type is there only so callers can write throw
        // rethrow$(...).
        throw (T) throwable;
    }
}
