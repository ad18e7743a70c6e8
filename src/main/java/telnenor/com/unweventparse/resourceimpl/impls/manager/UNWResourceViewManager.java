package telnenor.com.unweventparse.resourceimpl.impls.manager;

import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telnenor.com.unweventparse.model.DXCombineResourceData;

/**
 * Keeps, per resource key, who wants to hear that the resource's popup has been shown: a screen
 * registers before it requests the resource, and each listener hears once, when the popup of its key
 * is shown with the resource's data.
 */
public class UNWResourceViewManager {

    /** Told that the popup of a resource is on screen, with the data it shows. */
    public interface ShowListener {
        void onShow(PopupWindow popupWindow, DXCombineResourceData dxCombineResourceData);
    }

    private static final UNWResourceViewManager INSTANCE = new UNWResourceViewManager();

    private final Map<String, List<ShowListener>> mShowListeners = new HashMap<>();

    public static UNWResourceViewManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addShowListenerCallBack(String resKey, ShowListener listener) {
        List<ShowListener> listeners = mShowListeners.get(resKey);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mShowListeners.put(resKey, listeners);
        }
        listeners.add(listener);
    }

    /** The popup of resKey is shown: its listeners hear it and are then dropped. */
    public void notifyShow(String resKey, PopupWindow popupWindow, DXCombineResourceData data) {
        List<ShowListener> listeners;
        synchronized (this) {
            listeners = mShowListeners.remove(resKey);
        }
        if (listeners == null) {
            return;
        }
        for (ShowListener listener : listeners) {
            listener.onShow(popupWindow, data);
        }
    }
}
