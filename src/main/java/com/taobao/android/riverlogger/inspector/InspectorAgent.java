package com.taobao.android.riverlogger.inspector;

import java.util.Map;

/**
 * A group of debugger commands (a domain) with the handler of each, told when the debugger connects or leaves.
 */
public interface InspectorAgent {
    Map<String, InspectorCommandHandler> getCommands();

    void connectionChanged(boolean connected);

    void sessionClosed(String sessionId);
}
