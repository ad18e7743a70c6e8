/* Stand-in for the mtop SDK's x-command event manager (outside SDK): keeps the listeners and hands each command
   given to onXcmdEvent on to them; the gateway stand-in sends no x-cmd header, so commands come only from callers. */
package mtopsdk.mtop.xcommand;

import java.util.concurrent.CopyOnWriteArrayList;

public class XcmdEventMgr {

    private static final XcmdEventMgr instance = new XcmdEventMgr();

    private final CopyOnWriteArrayList<NewXcmdListener> listeners = new CopyOnWriteArrayList<NewXcmdListener>();

    public static XcmdEventMgr getInstance() {
        return instance;
    }

    public void addNewXcmdListener(NewXcmdListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeNewXcmdListener(NewXcmdListener listener) {
        listeners.remove(listener);
    }

    public void onXcmdEvent(String command) {
        for (NewXcmdListener listener : listeners) {
            listener.onEvent(command);
        }
    }
}
