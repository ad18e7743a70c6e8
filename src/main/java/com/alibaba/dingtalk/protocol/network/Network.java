/*
 * Describes network state. Type lists network kinds with display names, and parse maps a display
 * string back to a Type. State bundles a type, a name, a connected flag and a failure counter that
 * is updated atomically. Equality of State uses only type and name, so the connected flag and the
 * failure count do not affect it. Listener is the callback that receives a new State. Each method
 * defers to ipc$dispatch when $ipChange is set.
 */
package com.alibaba.dingtalk.protocol.network;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicInteger;

public class Network {
    public static transient volatile IpChange $ipChange;

    public enum Type {
        WIFI("wifi"),
        _2G("2G"),
        _3G("3G"),
        _4G("4G"),
        OTHER("Other"),
        NONE("None");
        
        public static transient volatile IpChange $ipChange;
        /**
         * This is the display name that parse matches. It is public and non-final, so reassigning
         * it changes what parse returns.
         */
        public String name;

        private Type(String name) {
            this.name = name;
        }

        public static Type parse(String displayName) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Matching is case-insensitive and scans values() in order. For example, "4g"
                // returns _4G, while "LTE" or null matches no entry and falls back to OTHER.
                Type[] values = values();
                int length = values.length;
                int i = 0;
                while (i < length) {
                    Type type = values[i];
                    if (!type.name.equalsIgnoreCase(displayName)) {
                        i++;
                    } else {
                        return type;
                    }
                }
                return OTHER;
            }
            return (Type) ipChange.ipc$dispatch("parse.(Ljava/lang/String;)Lcom/alibaba/dingtalk/protocol/network/Network$Type;", new Object[]{displayName});
        }

        /**
         * Always throws. It builds an InstantReloadException naming methodName and its hash code,
         * and rethrows it unchecked through rethrow$. A null methodName raises a
         * NullPointerException instead, which is rethrown the same way.
         */
        public static Object ipc$super(Type type, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/dingtalk/protocol/network/Network$Type"));
            } catch (Throwable throwable) {
                throw rethrow$(throwable);
            }
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
            // The cast to T is unchecked and erased, so the original throwable escapes unchanged,
            // and the declared RuntimeException is never returned.
            throw (T) throwable;
        }
    }

    public static class State {
        /**
         * Atomic, so incrementFailed and resetFailed can be called from different threads without
         * locking.
         */
        private AtomicInteger failedCount = new AtomicInteger();
        public boolean connected;
        public String name;
        /**
         * The default NONE is overwritten by both constructors, so passing a null type leaves the
         * field null.
         */
        public Type type = Type.NONE;
        public static transient volatile IpChange $ipChange;

        public State(Type type, String name) {
            this.type = type;
            this.name = name;
        }

        public int incrementFailed() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Returns the count after incrementing, so the first failure after resetFailed
                // yields 1.
                return this.failedCount.incrementAndGet();
            }
            return ((Number) ipChange.ipc$dispatch("incrementFailed.()I", new Object[]{this})).intValue();
        }

        public void resetFailed() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.failedCount.set(0);
            } else {
                ipChange.ipc$dispatch("resetFailed.()V", new Object[]{this});
            }
        }

        public boolean equals(Object obj) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // The cast throws ClassCastException for an argument that is not a State, instead
                // of returning false; null reaches the check below and yields false.
                State state = (State) obj;
                // this.name must be non-null, so a State with a null name is never equal to
                // anything, not even itself.
                if (state == null || this.type != state.type || this.name == null || !this.name.equals(state.name)) {
                    return false;
                }
                return true;
            }
            return ((Boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, obj})).booleanValue();
        }

        public String toString() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // A null type throws NullPointerException here. For example, WIFI with name "home"
                // gives State{type=wifi, name=home}.
                return "State{type=" + this.type.name + ", name=" + this.name + '}';
            }
            return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }

        public State(Type type, String name, boolean connected) {
            this.type = type;
            this.name = name;
            this.connected = connected;
        }
    }

    public interface Listener {
        void onChange(State state);
    }
}
