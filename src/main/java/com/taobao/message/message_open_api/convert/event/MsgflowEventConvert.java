package com.taobao.message.message_open_api.convert.event;

/** Events of the message flow, converted as the container's are. */
public class MsgflowEventConvert extends ContainerEventConvert {
}
