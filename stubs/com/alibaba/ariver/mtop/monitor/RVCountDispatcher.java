/* Stand-in for the mini-program container's count dispatcher (outside SDK; monitoring): the counters of network,
 * gateway and resource loads (subtype 1 success, 2 failure, 3 time taken). It keeps the counts in memory and uploads
 * nothing. */
package com.alibaba.ariver.mtop.monitor;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVCountDispatcher implements Proxiable {

    public static class Event {
        public static final int NETWORK = 1;
        public static final int MTOP = 2;
        public static final int RESOURCE = 3;

        public final int type;
        public int subtype;
        public long duration;

        protected Event(int type) {
            this.type = type;
        }
    }

    public static class NetworkEvent extends Event {
        public NetworkEvent() {
            super(NETWORK);
        }
    }

    public static class MtopEvent extends Event {
        public MtopEvent() {
            super(MTOP);
        }
    }

    public static class ResourceEvent extends Event {
        public ResourceEvent() {
            super(RESOURCE);
        }
    }

    private final Map<String, Integer> mCounts = new ConcurrentHashMap<>();

    public void dispatch(Event event) {
        if (event != null) {
            mCounts.merge(event.type + ":" + event.subtype, 1, Integer::sum);
        }
    }

    /** How many events of the type and subtype were dispatched. */
    public int getCount(int type, int subtype) {
        Integer count = mCounts.get(type + ":" + subtype);
        return count == null ? 0 : count;
    }
}
