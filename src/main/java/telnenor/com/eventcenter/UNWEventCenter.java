/*
 * Process-wide publish/subscribe hub: posting an event name calls onEvent on every registered
 * observer whose observeEvents array contains that name. List changes and dispatch all run under
 * the UNWEventCenter class lock, which getInstance also uses to create the instance. Removing the
 * last observer tears the center down, so the next getInstance builds a new, empty one. In every
 * method a non-null $ipChange takes over the call through ipc$dispatch.
 */
package telnenor.com.eventcenter;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

/**
 * 事件中心
 */

public class UNWEventCenter implements UNWIEventCenter {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "UNWEventCenter";

    private static UNWEventCenter sIntance;

    /**
     * registerObserver keeps nulls and duplicates out; the list order is registration order, which
     * is the order notifyObserver calls observers in.
     */
    private ArrayList<UNWIEventObserver> mObservers;

    private UNWEventCenter() {
        mObservers = new ArrayList<>();
    }

    /**
     * 获取单例
     */
    public static UNWEventCenter getInstance() {
        IpChange ipChange = UNWEventCenter.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The unlocked check skips locking once the instance exists; the second check inside
            // the lock stops two threads that both saw null from each creating an instance.
            if (sIntance == null) {
                synchronized (UNWEventCenter.class) {
                    if (sIntance == null) {
                        sIntance = new UNWEventCenter();
                    }
                }
            }
            return sIntance;
        } else {
            return ((UNWEventCenter) ipChange.ipc$dispatch("getInstance.()Lalimama/com/eventcenter/UNWEventCenter;", new Object[0]));
        }
    }


    @Override
    public void registerObserver(UNWIEventObserver observer) {
        IpChange ipChange = this.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            synchronized (UNWEventCenter.class) {
                // Registering an observer already present, by equals, has no effect.
                if (observer != null && !mObservers.contains(observer)) {
                    mObservers.add(observer);
                }
            }
        } else {
            ipChange.ipc$dispatch("registerObserver.(Lalimama/com/eventcenter/UNWIEventObserver;)V", new Object[]{this, observer});
        }
    }

    @Override
    public void unregisterObserver(UNWIEventObserver observer) {
        IpChange ipChange = this.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            synchronized (UNWEventCenter.class) {
                if (observer != null && mObservers.contains(observer)) {
                    mObservers.remove(observer);
                    // destroy drops the singleton, and a caller still holding this instance keeps
                    // an object that getInstance no longer returns.
                    if (mObservers.isEmpty()) {
                        destroy();
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("unregisterObserver.(Lalimama/com/eventcenter/UNWIEventObserver;)V", new Object[]{this, observer});
        }
    }

    /**
     * 通知事件
     * @param event 事件名
     * @param param 参数
     */
    @Override
    public void notifyObserver(String event, Object param) {
        IpChange ipChange = this.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            synchronized (UNWEventCenter.class) {
                // Looping over a copy lets an observer register or unregister from inside onEvent
                // without disturbing this loop, because the class lock is reentrant for the same
                // thread; callbacks run while the lock is held.
                ArrayList<UNWIEventObserver> observers = new ArrayList<>(mObservers);
                for (int i = 0; i < observers.size(); i++) {
                    UNWIEventObserver observer = observers.get(i);
                    String events[] = observer.observeEvents();
                    if (events != null && events.length > 0) {
                        int j = 0;
                        while (j < events.length) {
                            String ue = events[j];
                            // event must be non-null since equals is called on it; the break means
                            // an observer listing {"a","b","b"} still gets one onEvent call for
                            // event "b".
                            if (event.equals(ue)) {
                                observer.onEvent(event, param);
                                break;
                            }
                            j++;
                        }
                    }
                }

            }
        } else {
            ipChange.ipc$dispatch("notifyObserver.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, param});
        }

    }

    private void destroy() {
        IpChange ipChange = this.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mObservers != null) {
                mObservers.clear();
            }
            sIntance = null;
        } else {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }

    }

    public void postEvent(String methodName) {

        IpChange ipChange = this.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            postEvent(methodName, null);
        } else {
            ipChange.ipc$dispatch("postEvent.(Ljava/lang/String;)V", new Object[]{this, methodName});
        }
    }

    public void postEvent(String methodName, Object param) {
        IpChange ipChange = this.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            notifyObserver(methodName, param);
        } else {
            ipChange.ipc$dispatch("postEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, methodName, param});
        }
    }

}
