/*
 * Listener contract for events on the event channel: onEvent receives an event type code, such as
 * those in EventConstant, with string parameters.
 */
package com.taobao.message.launcher;

import com.taobao.message.kit.tools.support.EventChannelSupport;

import java.util.Map;

public interface IEventListener extends EventChannelSupport{

    /**
     * 参考{@link EventConstant} 里面的事件类型进行监听
     * @param eventType
     * @param paramsMap 参数
     */
    void onEvent(String eventType, Map<String,String> paramsMap);


    /**
     * Codes sit in the 2000x range, apart from InitEvent's 1000x codes.
     */
    class EventConstant{
        /**
         * 树初始化完成
         */
        public static final String TREE_INIT_FINISH = "20001";

        /**
         * ui初始化完成
         */
        public static final String UI_INIT_FINISH = "20002";

    }
}
