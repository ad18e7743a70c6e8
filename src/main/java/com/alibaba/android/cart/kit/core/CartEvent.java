/*
 * Carries one cart event: an integer id, the engine that raised it, that engine's context, an
 * optional parameter object and a read-only map of string-keyed extras. Callers use CartEvent.of
 * for an event with no parameter or extras. Otherwise they start a Builder with Builder.of, chain
 * putParam and the putExtra methods, and finish with build(). In each Builder method except the
 * constructor, a non-null IpChange in the static $ipChange field gets the call through
 * ipc$dispatch, with a signature string and the arguments, and its result is returned instead of
 * running the body.
 */
package com.alibaba.android.cart.kit.core;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.android.cart.kit.event.EventDefs;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.trade.event.Event;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CartEvent implements Event {

    private final int mEventId;
    private final AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;
    private final Context mContext;
    private Object mParam;
    private final Map<String, Object> mExtras;

    private CartEvent(int eventId, @NonNull AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine,
                              Object param, Map<String, Object> extras) {
        this.mEventId = eventId;
        this.mEngine = engine;
        // The context is read once from the engine here, so a null engine fails with a
        // NullPointerException at construction.
        this.mContext = mEngine.getContext();
        this.mParam = param;
        // A null map becomes an empty one, so getExtras() never returns null. The wrapper is a
        // read-only view of the map passed in; build() passes a copy, so later writes to the
        // builder's map do not reach an event already built.
        this.mExtras = Collections.unmodifiableMap(extras != null ? extras : Collections.<String, Object>emptyMap());
    }

    /**
     * Gives an event whose getParam() returns null and whose getExtras() returns an empty map.
     */
    public static CartEvent of(int eventId, @NonNull AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine) {
        return new CartEvent(eventId, engine, null, null);
    }

    /**
     * @return event id
     * @see com.alibaba.android.cart.kit.event.EventDefs
     */
    public int getEventId() {
        return mEventId;
    }

    /**
     * Returns the object last given to putParam, or null when no parameter was set.
     */
    public Object getParam() {
        return mParam;
    }

    public Map<String, Object> getExtras() {
        return mExtras;
    }

    public Context getContext() {
        return mContext;
    }

    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> getEngine() {
        return mEngine;
    }

    public static class Builder {

        public transient static volatile IpChange $ipChange;
        private int mEventId;
        private AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;
        private Object mParam;
        /**
         * Stays null until the first putExtra call, so build() can pass null and the event falls
         * back to an empty map.
         */
        private Map<String, Object> mExtras;

        /**
         * Private, so builders come only from Builder.of, which replaces this EVENT_INVALID
         * default with the given id.
         */
        private Builder() {
            mEventId = EventDefs.EVENT_INVALID;
        }

        public static Builder of(int eventId, @NonNull AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("of.(ILcom/alibaba/android/cart/kit/core/AbsCartEngine;)Lcom/alibaba/android/cart/kit/core/CartEvent$Builder;", new Object[]{new Integer(eventId), engine});
            }
            Builder builder = new Builder();
            builder.mEventId = eventId;
            builder.mEngine = engine;
            return builder;
        }

        /**
         * Only the last parameter is kept; each call replaces the previous one.
         */
        public Builder putParam(@NonNull Object param) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("putParam.(Ljava/lang/Object;)Lcom/alibaba/android/cart/kit/core/CartEvent$Builder;", new Object[]{this, param});
            }
            mParam = param;
            return this;
        }

        public Builder putExtraByKeyValue(@NonNull String key, @NonNull Object value) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("putExtraByKeyValue.(Ljava/lang/String;Ljava/lang/Object;)Lcom/alibaba/android/cart/kit/core/CartEvent$Builder;", new Object[]{this, key, value});
            }
            if (mExtras == null) {
                mExtras = new HashMap<>();
            }
            // Putting an existing key again replaces its earlier value.
            mExtras.put(key, value);
            return this;
        }

        public Builder putExtraByMap(@NonNull Map<String, Object> extras) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("putExtraByMap.(Ljava/util/Map;)Lcom/alibaba/android/cart/kit/core/CartEvent$Builder;", new Object[]{this, extras});
            }
            if (mExtras == null) {
                mExtras = new HashMap<>();
            }
            // Entries from the given map overwrite extras already stored under equal keys.
            mExtras.putAll(extras);
            return this;
        }

        public Builder putExtraByBundle(@NonNull Bundle bundle) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("putExtraByBundle.(Landroid/os/Bundle;)Lcom/alibaba/android/cart/kit/core/CartEvent$Builder;", new Object[]{this, bundle});
            }
            // The map is created even for an empty bundle, so the built event then gets an empty
            // copy rather than null.
            if (mExtras == null) {
                mExtras = new HashMap<>();
            }
            Set<String> keySet = bundle.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    // Each value is copied with Bundle.get, so it keeps whatever type the bundle
                    // stored, and keys already present are overwritten.
                    mExtras.put(key, bundle.get(key));
                }
            }
            return this;
        }

        public CartEvent build() {
            IpChange ipChange = $ipChange;
            // Every build() gives its event its own copy of this builder's extras map.
            return ipChange instanceof IpChange ? (CartEvent) ipChange.ipc$dispatch("build.()Lcom/alibaba/android/cart/kit/core/CartEvent;", new Object[]{this}) : new CartEvent(mEventId, mEngine, mParam, mExtras != null ? new HashMap<>(mExtras) : null);
        }
    }
}
