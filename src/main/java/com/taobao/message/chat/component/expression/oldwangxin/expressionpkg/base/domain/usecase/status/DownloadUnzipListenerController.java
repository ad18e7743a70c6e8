/*
 * Sends download and unzip status events for expression packages to listeners registered under a
 * string key. Each notify method fills a PrepareEvent and posts it on MsgBus. Two subscribers
 * created with the controller receive it: one through onEventMainThread and one through
 * onEventBackgroundThread. Each passes the event to notifyEvent with its own map, so a listener is
 * reached only through the handler matching its isMainThread flag. Listeners are held by weak
 * reference, and all map access synchronizes on lock. Callbacks run while that lock is held.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.MsgBus;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.MsgRoot;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadUnzipListenerController {

    /**
     * Event type codes stored in PrepareEvent.type. They are final fields with constant
     * initializers, which lets notifyEvent use them as switch case labels.
     */
    private final int MSG_W = 0;
    private final int MSG_D = 1;
    private final int MSG_P = 2;
    private final int MSG_E = 3;
    private final int MSG_C = 4;
    private final int MSG_CC = 5;

    private final Object lock = new Object();

    /**
     * Maps a key to weak references of background-created listeners. A listener that has been
     * collected leaves a cleared reference until notifyEvent visits that key. A key whose list has
     * been emptied stays in the map.
     */
    private Map<String, List<WeakReference<AbsExpressionPkgsPrepareListener>>> backThreadListeners = new HashMap();
    private Map<String, List<WeakReference<AbsExpressionPkgsPrepareListener>>> mainThreadListeners = new HashMap();

    /**
     * Built with the controller, and its constructor registers it on MsgBus at once, so events can
     * arrive before any listener is added.
     */
    private MainThreadEventRecObject mainThreadEventRecObject = new MainThreadEventRecObject() {
        @Override
        public void whenEventMain(DownloadUnzipListenerController.PrepareEvent event) {
            notifyEvent(true, event);
        }
    };

    private BackThreadEventRecObject backThreadEventRecObject = new BackThreadEventRecObject() {
        @Override
        public void whenEventBackground(DownloadUnzipListenerController.PrepareEvent event) {
            notifyEvent(false, event);
        }
    };

    /**
     * Unregisters both bus subscribers before clearing, so no event reaches a map while it is
     * being emptied.
     */
    public void destroy() {
        mainThreadEventRecObject.destroy();
        backThreadEventRecObject.destroy();
        clear();
    }

    public void clear() {
        synchronized (lock) {
            backThreadListeners.clear();
            mainThreadListeners.clear();
        }
    }

    /**
     * Null keys and null listeners are ignored, so the maps never hold a null key. Adding the same
     * instance twice under one key keeps a single entry. For example, adding listener A under "k"
     * twice leaves one weak reference, in a list created on the first call.
     */
    public void addListener(String key, AbsExpressionPkgsPrepareListener listener) {
        if (listener == null) {
            return;
        }
        if (key == null) {
            return;
        }
        synchronized (lock) {
            Map<String, List<WeakReference<AbsExpressionPkgsPrepareListener>>> ___list = null;
            if (listener.isMainThread()) {
                ___list = mainThreadListeners;
            }else{
                ___list = backThreadListeners;
            }
            List<WeakReference<AbsExpressionPkgsPrepareListener>> list = ___list.get(key);
            if (!isExistsInListNoLock(list, listener)) {
                if (list == null) {
                    list = new ArrayList<>();
                    ___list.put(key, list);
                }
                list.add(new WeakReference<>(listener));
            }
        }
    }

    /**
     * Drops every listener under the key from both maps, whatever thread created them.
     */
    public void removeListener(String key) {
        if (key == null) {
            return;
        }
        synchronized (lock) {
            mainThreadListeners.remove(key);
            backThreadListeners.remove(key);
        }
    }

    /**
     * Searches only the map that matches the listener's thread flag. A listener is not found under
     * a key it was never added to, and then nothing changes.
     */
    public void removeListener(String key, AbsExpressionPkgsPrepareListener listener) {
        if (key == null) {
            return;
        }
        synchronized (lock) {
            Map<String, List<WeakReference<AbsExpressionPkgsPrepareListener>>> ___list = null;
            if (listener.isMainThread()) {
                ___list = mainThreadListeners;
            }else{
                ___list = backThreadListeners;
            }
            List<WeakReference<AbsExpressionPkgsPrepareListener>> list = ___list.get(key);
            if (isExistsInListNoLock(list, listener)) {
                removeFromListNoLock(list, listener);
            }
        }
    }

    private void removeFromListNoLock(List<WeakReference<AbsExpressionPkgsPrepareListener>> list,
                                      AbsExpressionPkgsPrepareListener listener) {
        if (list == null) {
            return;
        }
        for (WeakReference<AbsExpressionPkgsPrepareListener> t : list) {
            if (t.get() != null) {
                if (t.get() == listener) {
                    list.remove(t);
                    // Stops right after removing, so the for-each loop never steps on past the
                    // changed list.
                    break;
                }
            }
        }
    }

    /**
     * Matches by identity, not equals(), and skips references that have been cleared.
     */
    private boolean isExistsInListNoLock(List<WeakReference<AbsExpressionPkgsPrepareListener>> list,
                                         AbsExpressionPkgsPrepareListener listener) {
        if (list == null) {
            return false;
        }
        for (WeakReference<AbsExpressionPkgsPrepareListener> t : list) {
            if (t.get() != null) {
                if (t.get() == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like the other notify methods, this only posts an event, and listeners are called later from
     * the bus handlers. With a null key nothing is delivered, because addListener never stores a
     * null key.
     */
    public void notifyOnWaiting(String key, ExpressionPkg expressionPkg) {
        PrepareEvent event = new PrepareEvent();
        event.type = MSG_W;
        event.key = key;
        event.expressionPkg = expressionPkg;
        MsgBus.postMsg(event);
    }

    public void notifyOnDownloading(String key, ExpressionPkg expressionPkg, int p) {
        PrepareEvent event = new PrepareEvent();
        event.type = MSG_D;
        event.key = key;
        event.p = p;
        event.expressionPkg = expressionPkg;
        MsgBus.postMsg(event);
    }

    /**
     * When remove is true, every listener under the key is dropped from the list once the cancel
     * event is delivered.
     */
    public void notifyCancel(String key, boolean remove, ExpressionPkg expressionPkg) {
        PrepareEvent event = new PrepareEvent();
        event.type = MSG_CC;
        event.key = key;
        event.expressionPkg = expressionPkg;
        event.remove = remove;
        MsgBus.postMsg(event);
    }

    public void notifyComplete(String key, boolean remove, ExpressionPkg expressionPkg) {
        PrepareEvent event = new PrepareEvent();
        event.type = MSG_C;
        event.key = key;
        event.expressionPkg = expressionPkg;
        event.remove = remove;
        MsgBus.postMsg(event);
    }

    public void notifyError(String key, ExpressionPkgDownloadUnzipError error, boolean remove, ExpressionPkg expressionPkg) {
        PrepareEvent event = new PrepareEvent();
        event.type = MSG_E;
        event.key = key;
        event.expressionPkg = expressionPkg;
        event.error = error;
        event.remove = remove;
        MsgBus.postMsg(event);
    }

    public void notifyPaused(String key, ExpressionPkg expressionPkg) {
        PrepareEvent event = new PrepareEvent();
        event.type = MSG_P;
        event.key = key;
        event.expressionPkg = expressionPkg;
        MsgBus.postMsg(event);
    }

    /**
     * Walks the list from the end, so removing the entry at i does not shift the entries not yet
     * visited. Listeners are therefore called newest first. Example with remove false and list [a,
     * b (cleared), c]: at i=2 c is called, at i=1 b is removed, at i=0 a is called, which leaves
     * [a, c]. When remove is true, each live listener is removed and then still called once.
     */
    public void notifyEvent(boolean mainThread, PrepareEvent event) {
        synchronized (lock) {
            List<WeakReference<AbsExpressionPkgsPrepareListener>> list = mainThread ? mainThreadListeners.get(event.key) : backThreadListeners.get(event.key);
            int len = list != null ? list.size() : 0;
            if (len <= 0) {
                return;
            }
            for (int i = len-1; i >= 0; i--) {
                WeakReference<AbsExpressionPkgsPrepareListener> t = list.get(i);
                AbsExpressionPkgsPrepareListener l = t.get();
                if (l == null || event.remove) {
                    // WeakReference does not override equals, so remove(Object) takes out exactly
                    // this reference.
                    list.remove(t);
                }
                if (l != null) {
                    switch (event.type) {
                        case MSG_W:
                            l.onWaiting(event.expressionPkg);
                            break;
                        case MSG_D:
                            l.onDownloading(event.expressionPkg, event.p);
                            break;
                        case MSG_P:
                            l.onPaused(event.expressionPkg);
                            break;
                        case MSG_E:
                            l.onError(event.expressionPkg, event.error);
                            break;
                        case MSG_C:
                            l.onComplete(event.expressionPkg);
                            break;
                        case MSG_CC:
                            l.onCancel(event.expressionPkg);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Registers itself on MsgBus as it is built. Until destroy is called the bus keeps delivering
     * PrepareEvents to it.
     */
    public static abstract class BackThreadEventRecObject {
        public BackThreadEventRecObject() {
            MsgBus.register(this);
        }

        public void destroy() {
            MsgBus.unregister(this);
        }

        /**
         * The bus reaches this method by its name, and it only forwards the event to
         * whenEventBackground.
         */
        public void onEventBackgroundThread(PrepareEvent event) {
            whenEventBackground(event);
        }

        public abstract void whenEventBackground(PrepareEvent event);
    }

    public static abstract class MainThreadEventRecObject {
        public MainThreadEventRecObject() {
            MsgBus.register(this);
        }

        public void destroy() {
            MsgBus.unregister(this);
        }

        public void onEventMainThread(PrepareEvent event) {
            whenEventMain(event);
        }

        public abstract void whenEventMain(PrepareEvent event);
    }

    /**
     * Carries one notification. p is set only for download progress and error only for errors.
     * remove is set only by the cancel, complete and error notifications; the rest leave it false,
     * so those events never drop listeners.
     */
    public static final class PrepareEvent extends MsgRoot {
        public int type;
        public int p;
        public String key;
        public ExpressionPkg expressionPkg;
        public ExpressionPkgDownloadUnzipError error;
        public boolean remove;
    }
}
