/*
 * Lets a registrant remove its command later; the shared instance holds no command.
 */
package com.taobao.android.riverlogger.inspector;

public class InspectorHandlerToken {
    public static final InspectorHandlerToken instance = new InspectorHandlerToken(null);

    private InspectorCommand _command;
    public InspectorHandlerToken(InspectorCommand command) {
        _command = command;
    }

    /**
     * 反注册回调
     */
    public void unregister() {
        // Clearing the field makes further calls no-ops, so the command is unregistered at most
        // once per token.
        if (_command != null) {
            Inspector.unregisterCommand(_command);
            _command = null;
        }
    }
}
