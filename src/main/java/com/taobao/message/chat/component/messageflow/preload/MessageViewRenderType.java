/*
 * Lists four render sides with int codes 1 to 4; MessageViewRenderPool uses the code as the low
 * part of its pool key. valueOf(int) turns a code back into a constant, and ipc$super only throws.
 */
package com.taobao.message.chat.component.messageflow.preload;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.Env;

public enum MessageViewRenderType {

    NONE(1),
    LEFT(2),
    RIGHT(3),
    CENTER(4);
    public static transient volatile IpChange $ipChange;

    /**
     * The code returned by getValue.
     */
    private int type;


    MessageViewRenderType(int type) {
        this.type = type;
    }

    public int getValue() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("getValue.()I", new Object[]{this})).intValue();
        }
        return type;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with a lookup by code. For example, 3 gives
     * RIGHT. An unknown code such as 7 throws in debug builds and falls back to NONE otherwise.
     */
    public static MessageViewRenderType valueOf(int type) {
        IpChange change = $ipChange;
        if (change != null) {
            return (MessageViewRenderType) change.ipc$dispatch("valueOf.(I)Lcom/taobao/message/chat/component/messageflow/preload/MessageViewRenderType;", new Object[]{type});
        }
        switch (type) {
            case 1:
                return NONE;
            case 2:
                return LEFT;
            case 3:
                return RIGHT;
            case 4:
                return CENTER;
            default:
                if (Env.isDebug()) {
                    throw new IllegalArgumentException("Hi，兄弟，type参数传错了！");
                } else {
                    return NONE;
                }
        }
    }

    /**
     * Always throws an InstantReloadException naming the requested method and its hash code. The
     * catch hands the exception to rethrow$, which throws it again unchanged.
     */
    public static Object ipc$super(MessageViewRenderType renderType, String name, Object... args) {
        try {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/message/chat/component/messageflow/preload/MessageViewRenderType"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The generic cast lets any Throwable, checked or not, be thrown from a method that declares
     * none; the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
