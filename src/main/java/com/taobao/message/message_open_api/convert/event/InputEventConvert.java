package com.taobao.message.message_open_api.convert.event;

/** Events of the input component, converted as the container's are. */
public class InputEventConvert extends ContainerEventConvert {
}
