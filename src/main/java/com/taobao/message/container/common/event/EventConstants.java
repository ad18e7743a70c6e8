/*
 * Names the lifecycle, error, performance and layer events as string constants, and tells whether
 * an event belongs to the frame set.
 */
package com.taobao.message.container.common.event;

public class EventConstants {
    //Life of frame node
    public static final String EVENT_ASSEMBLE = "event.base.frame.assemble";
    public static final String EVENT_UN_ASSEMBLE = "event.base.frame.unAssemble";
    public static final String EVENT_WILL_MOUNT = "event.base.frame.willMount";
    public static final String EVENT_DID_MOUNT = "event.base.frame.didMount";
    public static final String EVENT_ASYNC_MOUNT = "event.base.frame.asyncMount";
    public static final String EVENT_UN_MOUNT = "event.base.frame.unMount";
    public static final String EVENT_RECEIVE_PROPS = "event.base.frame.receiveProps";

    //error and performance
    public static final String EVENT_ON_ERROR = "event.base.frame.onError";
    public static final String EVENT_ON_NETWORK = "event.base.frame.onNetwork";
    public static final String EVENT_ON_CORE = "event.base.frame.onCore";
    public static final String EVENT_RENDER_START = "event.base.frame.renderStart";
    public static final String EVENT_RENDER_END = "event.base.frame.renderEnd";
    //layer
    public static final String EVENT_LAYER_RESIZE = "event.base.layer.resize";


    /**
     * Matches the event name exactly against the seven lifecycle names and the five error and
     * performance names; the layer resize name is not in the set, and a null event gives false.
     */
    public static boolean isFrameEvent(Event<?> eventEntity) {
        // Calling equals on each constant means a null name simply fails every comparison instead
        // of throwing.
        return eventEntity != null && (EVENT_ASSEMBLE.equals(eventEntity.name) || EVENT_UN_ASSEMBLE.equals(eventEntity.name) ||
                EVENT_WILL_MOUNT.equals(eventEntity.name) ||
                EVENT_DID_MOUNT.equals(eventEntity.name) ||
                EVENT_ASYNC_MOUNT.equals(eventEntity.name) ||
                EVENT_UN_MOUNT.equals(eventEntity.name) ||
                EVENT_RECEIVE_PROPS.equals(eventEntity.name) ||
                EVENT_ON_ERROR.equals(eventEntity.name) ||
                EVENT_ON_NETWORK.equals(eventEntity.name) ||
                EVENT_ON_CORE.equals(eventEntity.name) ||
                EVENT_RENDER_START.equals(eventEntity.name) ||
                EVENT_RENDER_END.equals(eventEntity.name));
    }
}
