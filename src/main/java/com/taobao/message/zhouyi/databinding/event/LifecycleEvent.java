/*
 * Carries one lifecycle step, named by the nested Action enum. Public fields hold a LifecycleModel
 * and the error code, message, page, id, width and height that a weex step reports. The
 * no-argument constructor leaves action null until setAction is called. The other constructor sets
 * it at once. Nothing here links the weex fields to particular actions, so callers fill in
 * whichever fields apply.
 */
package com.taobao.message.zhouyi.databinding.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;

/**
 * <p>
 * LifecycleEvent
 */
public class LifecycleEvent {
    public static transient volatile IpChange $ipChange;

    /**
     * action
     */
    private Action action;

    public LifecycleModel lifecycleModel;

    //TODO 错误码需要梳理
    public String weexErrCode;

    public String weexMsg;

    public String weexPage;

    //TODO  考虑非第一次就不需要绑定了
    public int weexID;

    public int weexWidth;

    public int weexHeight;


    /**
     * Leaves action null, so getAction returns null until setAction runs.
     */
    public LifecycleEvent() {
    }

    public LifecycleEvent(Action action) {
        this.action = action;
    }

    /**
     * 事件name
     */
    public enum Action {
        /**
         * ON_CREATE_VIEW
         */
        ON_CREATE_VIEW,
        /**
         * ON_DATA_LOADED
         */
        ON_DATA_LOADED,
        /**
         * ON_RESUME
         */
        ON_RESUME,  //页面激活
        /**
         * ON_STOP
         */
        ON_STOP,
        /**
         * ON_PAUSE
         */
        ON_PAUSE,   //挂起
        /**
         * ON_DESOTRY
         */
        ON_DESOTRY,
        /**
         * WEEX_VIEW_CREATED
         */
        WEEX_VIEW_CREATED,
        /**
         * WEEX_RENDER_SUCCESS
         */
        WEEX_RENDER_SUCCESS,
        /**
         * WEEX_REFRESH_SUCCESS
         */
        WEEX_REFRESH_SUCCESS,
        /**
         * WEEX_EXCEPTION
         */
        WEEX_EXCEPTION;

        /**
         * The enum has its own hook field, separate from the outer class's $ipChange, and nothing
         * in the enum reads it.
         */
        public static transient volatile IpChange $ipChange;

        /**
         * Like the other ipc$super methods, it always ends by throwing the InstantReloadException
         * it builds, through rethrow$, and never returns.
         */
        public static Object ipc$super(Action action, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/zhouyi/databinding/event/LifecycleEvent$Action"));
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

    /**
     * The action can be changed after construction. A null argument is stored as is.
     */
    public void setAction(Action action) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setAction.(Lcom/taobao/message/zhouyi/databinding/event/LifecycleEvent$Action;)V", new Object[]{this, action});
            return;
        }

        this.action = action;
    }

    /**
     * 获取事件
     * @return action
     */
    public Action getAction() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The cast assumes the hook returns an Action. Any other object makes this line throw
            // ClassCastException.
            return (Action)ipChange.ipc$dispatch("getAction.()Lcom/taobao/message/zhouyi/databinding/event/LifecycleEvent$Action;", new Object[]{this});
        }


        return action;
    }
}
