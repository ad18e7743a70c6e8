/*
 * Keeps one shared list of listener registrations, each pairing a listener with a bit mask of
 * event types and, optionally, an emitter. Callers register a listener with a mask, then fire
 * events by type. Each registration whose mask shares a bit with the fired type receives a new
 * LiveEvent carrying the fired type. Unregistering clears bits from masks and drops a registration
 * once its mask reaches zero, or drops all of one listener's registrations at once. Every method
 * first hands off to $ipChange when it holds an IpChange.
 */
package com.taobao.taolive.uikit.livecard;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.uikit.taolivedinamic.TBLiveEventEmitterInterface;

import java.util.ArrayList;

public class LiveEventCenter {
    public static transient volatile IpChange $ipChange;
    /**
     * Created lazily by getInstance and then held in this static field; the remove methods empty
     * the list but never replace the instance.
     */
    private static LiveEventCenter mInstance;
    /**
     * Registrations are kept in insertion order, which is also notify order. Duplicates are
     * allowed: registering the same listener twice gives two entries and two callbacks per
     * matching event.
     */
    public ArrayList<EventCallback> mEventCallbacks;

    /**
     * One registration. eventType is a mask; for example, 30 (EVENT_VIDEO_ALL_STOP) matches any of
     * the four stop events.
     */
    public class EventCallback {
        public static transient volatile IpChange $ipChange;
        public TBLiveEventEmitterInterface eventEmitter;
        public int eventType;
        public EventListener listener;
    }

    public interface EventListener {
        void onLiveCardEvent(LiveEvent liveEvent);
    }

    private LiveEventCenter() {
        this.mEventCallbacks = new ArrayList<>();
    }

    public static LiveEventCenter getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LiveEventCenter) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/taolive/uikit/livecard/LiveEventCenter;", new Object[0]);
        }
        if (mInstance == null) {
            mInstance = new LiveEventCenter();
        }
        return mInstance;
    }

    public void registeEventListener(int eventType, EventListener eventListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registeEventListener.(ILcom/taobao/taolive/uikit/livecard/LiveEventCenter$EventListener;)V", new Object[]{this, new Integer(eventType), eventListener});
        } else if (eventListener != null && this.mEventCallbacks != null) {
            // No emitter is set, so the view-scoped informListenersOnCardEvent never reaches this
            // registration.
            EventCallback eventCallback = new EventCallback();
            eventCallback.listener = eventListener;
            eventCallback.eventType = eventType;
            this.mEventCallbacks.add(eventCallback);
        }
    }

    public void registeEventListener(int eventType, EventListener eventListener, TBLiveEventEmitterInterface eventEmitter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registeEventListener.(ILcom/taobao/taolive/uikit/livecard/LiveEventCenter$EventListener;Lcom/taobao/taolive/uikit/taolivedinamic/TBLiveEventEmitterInterface;)V", new Object[]{this, new Integer(eventType), eventListener, eventEmitter});
        } else if (eventListener != null && this.mEventCallbacks != null) {
            EventCallback eventCallback = new EventCallback();
            eventCallback.listener = eventListener;
            eventCallback.eventType = eventType;
            if (eventEmitter != null) {
                eventCallback.eventEmitter = eventEmitter;
            }
            this.mEventCallbacks.add(eventCallback);
        }
    }

    public void informListenersOnCardEvent(int eventType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("informListenersOnCardEvent.(I)V", new Object[]{this, new Integer(eventType)});
        } else if (this.mEventCallbacks != null) {
            for (int index = 0; index < this.mEventCallbacks.size(); index++) {
                EventCallback eventCallback = this.mEventCallbacks.get(index);
                // Matching is by shared bits, not equality. A mask of 30 and a fired type of 4
                // give 30 & 4 = 4, so the listener is called with a LiveEvent whose type is 4, not
                // 30.
                if (eventCallback != null && (eventCallback.eventType & eventType) != 0 && eventCallback.listener != null) {
                    eventCallback.listener.onLiveCardEvent(new LiveEvent(eventType));
                }
            }
        }
    }

    public void informListenersOnCardEvent(int eventType, View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("informListenersOnCardEvent.(ILandroid/view/View;)V", new Object[]{this, new Integer(eventType), view});
        } else if (this.mEventCallbacks != null) {
            for (int index = 0; index < this.mEventCallbacks.size(); index++) {
                EventCallback eventCallback = this.mEventCallbacks.get(index);
                // only listeners whose emitter contains the given view are notified
                if (eventCallback != null && (eventCallback.eventType & eventType) != 0 && eventCallback.listener != null && eventCallback.eventEmitter != null && eventCallback.eventEmitter.hasSubView(view)) {
                    eventCallback.listener.onLiveCardEvent(new LiveEvent(eventType));
                }
            }
        }
    }

    public void removeAllEventListeners() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeAllEventListeners.()V", new Object[]{this});
        } else if (this.mEventCallbacks != null) {
            // The singleton stays in place, so later registrations start from an empty list.
            this.mEventCallbacks.clear();
        }
    }

    public void removeEventListener(int eventType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeEventListener.(I)V", new Object[]{this, new Integer(eventType)});
        } else if (this.mEventCallbacks != null) {
            for (int index = 0; index < this.mEventCallbacks.size(); index++) {
                EventCallback eventCallback = this.mEventCallbacks.get(index);
                // This applies to every registration that has a listener, whichever listener it
                // is, and clears only the given bits. For example, mask 30 with type 4 gives 30 &
                // ~4 = 26, so the entry stays; mask 4 with type 4 gives 0, so the entry is
                // removed.
                if (eventCallback != null && (eventCallback.eventType & eventType) != 0 && eventCallback.listener != null) {
                    eventCallback.eventType = (~eventType) & eventCallback.eventType;
                    if (eventCallback.eventType == 0) {
                        this.mEventCallbacks.remove(eventCallback);
                        // Steps back so the loop revisits the slot that the next entry shifted
                        // into after the removal; without this, that entry would be skipped.
                        index--;
                    }
                }
            }
        }
    }

    public void unregisteEventByType(int eventType, EventListener eventListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unregisteEventByType.(ILcom/taobao/taolive/uikit/livecard/LiveEventCenter$EventListener;)V", new Object[]{this, new Integer(eventType), eventListener});
        } else if (this.mEventCallbacks != null) {
            for (int index = 0; index < this.mEventCallbacks.size(); index++) {
                EventCallback eventCallback = this.mEventCallbacks.get(index);
                // Clears bits the same way, but only for the given listener, compared by identity.
                // A null listener matches nothing, because registration skips null listeners.
                if (eventCallback != null && (eventCallback.eventType & eventType) != 0 && eventListener == eventCallback.listener) {
                    eventCallback.eventType = (~eventType) & eventCallback.eventType;
                    if (eventCallback.eventType == 0) {
                        this.mEventCallbacks.remove(eventCallback);
                        index--;
                    }
                }
            }
        }
    }

    public void removeListener(EventListener eventListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeListener.(Lcom/taobao/taolive/uikit/livecard/LiveEventCenter$EventListener;)V", new Object[]{this, eventListener});
        } else if (eventListener != null) {
            // Removes every registration of this listener whatever its mask, stepping back one
            // slot after each removal for the same reason as in removeEventListener.
            for (int i = 0; i < this.mEventCallbacks.size(); i++) {
                EventCallback eventCallback = this.mEventCallbacks.get(i);
                if (eventCallback != null && eventCallback.listener == eventListener) {
                    this.mEventCallbacks.remove(eventCallback);
                    i--;
                }
            }
        }
    }
}
