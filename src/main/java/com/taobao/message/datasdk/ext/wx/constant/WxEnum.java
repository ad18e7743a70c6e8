/*
 * Defines two serializable enums of message constants. MessageShowType pairs each display style
 * with an int state, and getValue and valueOf(int) convert between the two.
 * SendImageResolutionType holds two image-size choices and carries no value. Each type has its own
 * static $ipChange field. When that field is non-null, valueOf and getValue pass their call and
 * arguments to its ipc$dispatch and return its result, and skip their own body.
 */
package com.taobao.message.datasdk.ext.wx.constant;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;

import java.io.Serializable;

public class WxEnum {
    public static transient volatile IpChange $ipChange;

    public enum MessageShowType implements Serializable{
        /**
         * States run 0 through 8 in declaration order, and the switch in valueOf(int) lists them
         * one by one, so a new constant must also get a case there.
         */
        DEFAULT(0),  WITHOUT_BUBBLE(1),SYSTEM_TIP(2),DIALOG(3),UPONINPUT(4),UNDERINPUT(5), CHATTOP(6),MENU_BUBBLE(7),CHAT_TOP_TIP(8);

        public static transient volatile IpChange $ipChange;
        /**
         * The int that getValue returns and valueOf(int) maps back. It is fixed per constant and
         * does not depend on ordinal().
         */
        private final int state;

        private MessageShowType(int state) {
            this.state = state;
        }

        /**
         * Overloads the compiler-generated valueOf(String) and looks up by int instead of by name.
         * For example, valueOf(7) returns MENU_BUBBLE. For valueOf(9), the result depends on the
         * build: it throws when SysUtil.isDebug() is true and returns DEFAULT otherwise.
         */
        public static MessageShowType valueOf(int state) {
            IpChange ipChange =$ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (MessageShowType)ipChange.ipc$dispatch("valueOf.(I)Lcom/taobao/message/datasdk/ext/wx/constant/WxEnum$MessageShowType;", new Object[]{state});
            } else {
                // With no hook set, a plain switch maps the state back to its constant.
                switch (state) {
                    case 0:
                        return DEFAULT;
                    case 1:
                        return WITHOUT_BUBBLE;
                    case 2:
                        return SYSTEM_TIP;
                    case 3:
                        return DIALOG;
                    case 4:
                        return UPONINPUT;
                    case 5:
                        return UNDERINPUT;
                    case 6:
                        return CHATTOP;
                    case 7:
                        return MENU_BUBBLE;
                    case 8:
                        return CHAT_TOP_TIP;
                    default:
                        // An unknown state only fails loudly in debug builds. Elsewhere it quietly
                        // falls back to DEFAULT, so bad data shows as a normal message.
                        if(SysUtil.isDebug()){
                            throw new IllegalArgumentException("bad MessageShowType state:"+state);
                        }else {
                            return DEFAULT;
                        }
                }
            }
        }

        public int getValue() {
            IpChange ipChange =$ipChange;
            return ipChange != null && ipChange instanceof IpChange ?((Number)ipChange.ipc$dispatch("getValue.()I", new Object[]{this})).intValue():this.state;
        }

        /**
         * Never returns. It builds an InstantReloadException naming the method, its hash code and
         * this class path, then throws it through rethrow$. The hashCode call also means a null
         * methodName fails first with a NullPointerException.
         */
        public static Object ipc$super(MessageShowType type, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/message/datasdk/ext/wx/constant/WxEnum$MessageShowType"));
            } catch (Throwable thrown) {
                // The catch sends every Throwable on through rethrow$, so the original exception
                // leaves unchanged and unwrapped.
                throw rethrow$(thrown);
            }
        }

        /**
         * The cast to T is erased at runtime, so the given Throwable is thrown as is, and checked
         * exceptions need no throws clause. The RuntimeException return type lets callers write
         * "throw rethrow$(...)", which the compiler accepts as the end of the branch.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public enum SendImageResolutionType implements Serializable {
        /**
         * Has no int state of its own, so only the name or ordinal can tell the two apart.
         */
        BIG_IMAGE,  ORIGINAL_IMAGE;

        public static transient volatile IpChange $ipChange;

        /**
         * Works like MessageShowType.ipc$super: it always throws, and the message names this
         * enum's class path.
         */
        public static Object ipc$super(SendImageResolutionType type, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/message/datasdk/ext/wx/constant/WxEnum$SendImageResolutionType"));
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
