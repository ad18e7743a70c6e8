/*
 * Declares a proxy interface for network, MTOP and resource events. A caller builds an Event
 * subclass, fills its subtype, plus a duration for network and MTOP events, and passes it to
 * dispatch. Listener.onEvent takes the same Event type, and listeners are added through
 * addListener. Each subclass constructor stamps its numeric type, so getType tells a receiver
 * which kind of event it holds without instanceof checks.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public interface ITriverCountDispatcherProxy extends Proxiable {

    /**
     * Base event: type is set only by subclass constructors, so a plain Event keeps the default 0,
     * which matches none of the three codes.
     */
    public static class Event {
        public static transient volatile IpChange $ipChange = null;
        /**
         * Type codes written by NetworkEvent (1), MtopEvent (2) and ResourceEvent (3).
         */
        public static final int MTOP = 2;
        public static final int NETWORK = 1;
        public static final int RESOURCE = 3;
        public int type;

        /**
         * Returns the public type field unless a patch handler answers instead, in which case its
         * result is unboxed from a Number.
         */
        public int getType() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return ((Number) ipChange$.ipc$dispatch("getType.()I", new Object[]{this})).intValue();
            }
            return this.type;
        }
    }

    public static class ResourceEvent extends Event {
        public static transient volatile IpChange $ipChange = null;
        /**
         * Resource subtypes have no DURATION_SUM, and this class has no duration field.
         */
        public static final int ERR_SUM = 2;
        public static final int SUM = 1;
        public int subtype;

        public ResourceEvent() {
            this.type = 3;
        }

        // Instant-reload hook: no super methods are dispatchable, so every name fails.
        public static Object ipc$super(ResourceEvent event, String methodName, Object... args) {
            try {
                // hashCode runs first, so a null methodName fails with NullPointerException, which
                // the catch also rethrows.
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/kit/api/proxy/ITriverCountDispatcherProxy$ResourceEvent"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * The generic throws clause lets any Throwable, checked or not, leave ipc$super
         * undeclared. After erasure the cast to T is unchecked, so the original exception
         * propagates unchanged. The return type only lets callers write "throw rethrow$(...)".
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static class MtopEvent extends Event {
        public static transient volatile IpChange $ipChange = null;
        /**
         * MTOP and network events share these three subtype values.
         */
        public static final int DURATION_SUM = 3;
        public static final int ERR_SUM = 2;
        public static final int SUM = 1;
        public long duration;
        public int subtype;

        public MtopEvent() {
            this.type = 2;
        }

        /**
         * Same always-failing hook as in ResourceEvent; the exception names this class.
         */
        public static Object ipc$super(MtopEvent event, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/kit/api/proxy/ITriverCountDispatcherProxy$MtopEvent"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static class NetworkEvent extends Event {
        public static transient volatile IpChange $ipChange = null;
        public static final int DURATION_SUM = 3;
        public static final int ERR_SUM = 2;
        public static final int SUM = 1;
        public long duration;
        public int subtype;

        public NetworkEvent() {
            this.type = 1;
        }

        public static Object ipc$super(NetworkEvent event, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/kit/api/proxy/ITriverCountDispatcherProxy$NetworkEvent"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public interface Listener {
        void onEvent(Event event);
    }

    void addListener(int i, Listener listener);

    void dispatch(Event event);
}
