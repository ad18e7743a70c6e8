package com.taobao.message.container.common.custom.protocol;

import com.taobao.message.container.common.event.Event;

/** Passes events between a container and a party outside it. */
public interface IRemoteTransactor {

    /** Answers an event that came from outside; true when it was handled. */
    interface IResponse {
        boolean response(Event<?> event);
    }
}
