/*
 * Pools bubble events so they can be reused. obtain takes the most recently released instance from
 * a shared list, or builds a new one when the list is empty. release wipes the payload fields and
 * puts the instance back, as long as the list holds fewer than 10000 entries. A level counter is
 * raised by setLevel and counted down by checkLevel, and the event goes back to the pool once that
 * count reaches zero or below.
 */
package com.taobao.message.container.common.event;

import java.util.ArrayList;
import java.util.List;

public class BubbleEvent<T> extends Event<T> {

    private static final int POOL_MAX = 10000;
    public String sourceId;

    public BubbleEvent(String name) {
        super(name);
    }

    public BubbleEvent(String name, T object) {
        super(name, object);
    }

    /**
     * The level only rises through setLevel, so the highest value given wins; for example,
     * setLevel(3) then setLevel(2) leaves 3, and the third checkLevel call then releases the
     * event.
     */
    private int level = 0;

    public void setLevel(int level) {
        if (level > this.level) {
            this.level = level;
        }
    }

    public void checkLevel() {
        level --;
        if (level <= 0) {
            release(this);
        }
    }

    private static final List<BubbleEvent> eventPool = new ArrayList<>();

    public static BubbleEvent obtain(String name) {
        // Locks the shared list so that removing from it cannot interleave with other obtain or
        // release calls.
        synchronized (eventPool) {
            int size = eventPool.size();
            if (size > 0) {
                BubbleEvent event = eventPool.remove(size - 1);
                event.name = name;
                return event;
            }
        }
        return new BubbleEvent(name);
    }


    public static <T>BubbleEvent obtain(String name, T object) {
        synchronized (eventPool) {
            int size = eventPool.size();
            if (size > 0) {
                BubbleEvent event = eventPool.remove(size - 1);
                event.name = name;
                event.object = object;
                return event;
            }
        }
        return new BubbleEvent(name, object);
    }

    public static void release(BubbleEvent event) {
        event.name = null;
        event.object = null;
        event.source = null;
        event.data = null;
        event.strArg0 = null;
        event.strArg1 = null;
        event.boolArg0 = false;
        event.boolArg1 = false;
        event.intArg0 = 0;
        event.intArg1 = 0;
        event.sourceId = null;
        event.target = null;
        event.ext = null;
        synchronized (eventPool) {
            if (eventPool.size() < POOL_MAX) {
                eventPool.add(event);
            }
        }
    }
}
