/*
 * Carries the data of a last-view hint row: the tip text shown to the user and the custom type
 * code it was built for. These sit on top of what BaseCustom holds, and the data helper also sets
 * a summary on it. Getters and setters read and write the fields directly unless $ipChange is set,
 * in which case each call goes to its ipc$dispatch.
 */
package com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.view.extend.custom.anycustom.BaseCustom;

public class LastViewHint extends BaseCustom {
    public static transient volatile IpChange $ipChange;
    /**
     * Same key the data helper reads from the internal JSON, though the helper uses the literal
     * string rather than this constant.
     */
    public static final String LASTTIP = "lastTip";
    /**
     * Stays null if the helper's JSON parse fails; it becomes an empty string when the JSON parses
     * but has no lastTip key.
     */
    public String lastTip;
    /**
     * Defaults to 0 when the helper's parse fails before the type is set.
     */
    private int customMsgExtType;

    public String getLastTip() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getLastTip.()Ljava/lang/String;", new Object[]{this});
        }
        return this.lastTip;
    }

    public void setLastTip(String lastTip) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setLastTip.(Ljava/lang/String;)V", new Object[]{this, lastTip});
        } else {
            this.lastTip = lastTip;
        }
    }

    public int getCustomMsgExtType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getCustomMsgExtType.()I", new Object[]{this})).intValue();
        }
        return this.customMsgExtType;
    }

    public void setCustomMsgExtType(int customMsgExtType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setCustomMsgExtType.(I)V", new Object[]{this, Integer.valueOf(customMsgExtType)});
        } else {
            this.customMsgExtType = customMsgExtType;
        }
    }

    /**
     * No super method is routed here, so this always throws an InstantReloadException naming the
     * method and its hash code. The catch passes that exception on unchanged through rethrow$.
     */
    public static Object ipc$super(LastViewHint lastViewHint, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/messageflow/view/extend/custom/lastviewhint/LastViewHint"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The unchecked cast to T lets checked exceptions escape; the RuntimeException return type
        // is never actually produced.
        throw (T) throwable;
    }
}
