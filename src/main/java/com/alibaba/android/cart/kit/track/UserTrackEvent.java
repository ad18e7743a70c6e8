/*
 * Carries one tracking event's data to subscribers: an event id, the cart engine (which also
 * supplies the Context), a track key, a free-form param, a read-only extras map and a common-track
 * flag. Instances are only made through Builder, whose static factories fix the event id and whose
 * put methods gather the param and extras before build() takes a snapshot. Subscribers read extras
 * through getExtra and the typed getters, which fall back to a caller-given default when a key is
 * missing or holds another type.
 */
package com.alibaba.android.cart.kit.track;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.taobao.android.trade.event.Event;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 用于埋点的 Event 事件
 */
public class UserTrackEvent implements Event {
    /**
     * 事件 ID
     */
    private final int mEventId;

    /**
     * Cart 引擎
     */
    private AbsCartEngine<?, ? extends ICartAdapterView<?>> mEngine;

    /**
     * 用户自定义参数
     */
    private Object mParam;

    /**
     * UT Key
     */
    private UserTrackKey mUserTrackKey;

    /**
     * 额外增加的参数，我们可以根据自己需求添加一些字段
     */
    private final Map<String, Object> mExtras;

    /**
     * 是否是通用埋点事件
     */
    private boolean mIsCommon;

    /**
     * Private, so events come only from Builder.build(); the class has no setters, so the values
     * set here stay for the event's life.
     */
    @SuppressWarnings("unchecked")
    private UserTrackEvent(int eventId, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, UserTrackKey userTrackKey, Object param, Map<String, Object> extras, boolean isCommon) {
        this.mEventId = eventId;
        this.mEngine = engine;
        this.mUserTrackKey = userTrackKey;
        this.mParam = param;
        // unmodifiableMap is a view of the map passed in; build() passes a copy, so extras put into
        // the same Builder map later do not show up in events already built. A null map becomes an
        // empty one, so getExtras never returns null.
        this.mExtras = Collections.unmodifiableMap(extras == null ? Collections.<String, Object>emptyMap() : extras);
        this.mIsCommon = isCommon;
    }

    /**
     * True only for events built by Builder.pageCommon; every other factory leaves the flag false.
     */
    public boolean isCommon() {
        return mIsCommon;
    }

    /**
     * 描述事件 id 的方法
     */
    public int getEventId() {
        return mEventId;
    }

    /**
     * 获取用户自定义的数据（可以根据自己程序需要添加信息）
     */
    public Object getParam() {
        return mParam;
    }

    /**
     * 获取 Context 上下文（本方法会返回引擎里面的上下文）
     */
    public Context getContext() {
        // The Context is read from the engine on each call, so it is null when the event has no
        // engine, and AbsTrackSubscriber.canHandleThisEvent then rejects the event.
        return mEngine != null ? mEngine.getContext() : null;
    }

    /**
     * 获取 Cart 引擎
     */
    public AbsCartEngine<?, ? extends ICartAdapterView<?>> getEngine() {
        return mEngine;
    }

    /**
     * 获取 user track key
     */
    public UserTrackKey getUserTrackKey() {
        return mUserTrackKey;
    }

    /**
     * 获取扩展参数
     */
    public Map<String, Object> getExtras() {
        return mExtras;
    }

    public Object getExtra(String key) {
        // Returns null for a null or empty key, for a missing key and for a key mapped to null, so
        // callers cannot tell these cases apart.
        if (mExtras != null && !TextUtils.isEmpty(key) && mExtras.containsKey(key)) {
            return mExtras.get(key);
        }
        return null;
    }

    public String getExtraString(String key, String defString) {
        // The typed getters return the value only when its runtime type matches exactly, with no
        // conversion: an extra stored as Long 5L and read with getExtraInt("k", 0) gives 0.
        Object res = getExtra(key);
        if (res != null && res instanceof String) {
            return (String) res;
        }
        return defString;
    }

    public int getExtraInt(String key, int defInt) {
        Object res = getExtra(key);
        if (res != null && res instanceof Integer) {
            return (int) res;
        }
        return defInt;
    }

    /**
     * A Double such as 1.5 stored under the key is not a Float, so this returns defFloat.
     */
    public float getExtraFloat(String key, float defFloat) {
        Object res = getExtra(key);
        if (res != null && res instanceof Float) {
            return (float) res;
        }
        return defFloat;
    }

    /**
     * A stored String "true" is not converted; only a Boolean value is returned.
     */
    public boolean getExtraBoolean(String key, boolean defBoolean) {
        Object res = getExtra(key);
        if (res != null && res instanceof Boolean) {
            return (boolean) res;
        }
        return defBoolean;
    }

    /**
     * 构建本事件（如果有参数的话，需要组装在一起，这样可以方便订阅者获取相关数据）
     */
    public static class Builder {

        private AbsCartEngine<?, ? extends ICartAdapterView<?>> mEngine;

        private int mEventId;

        private UserTrackKey mUserTrackKey;

        private Object mParam;

        private Map<String, Object> mExtras;

        private boolean mIsCommonTrack;

        /**
         * Private, so a Builder is only obtained through the static factories below, each of which
         * sets the engine, the key and the event id.
         */
        private Builder() {
            // 默认页面埋点事件
            this.mEventId = EventDefs.EVENT_USER_TRACK_PAGE;
        }

        /**
         * Takes the event id from the caller, unlike page, net and bundle, which each fix one id
         * from EventDefs.
         */
        public static Builder of(int eventId, @NonNull AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, @NonNull UserTrackKey userTrackKey) {
            Builder builder = new Builder();
            builder.mEventId = eventId;
            builder.mEngine = engine;
            builder.mUserTrackKey = userTrackKey;

            return builder;
        }

        /**
         * 页面级别的埋点
         *
         * @param engine       购物车引擎
         * @param userTrackKey UT Key
         */
        public static Builder page(@NonNull AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, @NonNull UserTrackKey userTrackKey) {
            Builder builder = new Builder();
            builder.mEventId = EventDefs.EVENT_USER_TRACK_PAGE;
            builder.mEngine = engine;
            builder.mUserTrackKey = userTrackKey;

            return builder;
        }

        /**
         * 页面级别的埋点 - 通用埋点
         *
         * @param engine       购物车引擎
         * @param userTrackKey UT Key
         */
        public static Builder pageCommon(@NonNull AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, @NonNull UserTrackKey userTrackKey) {
            Builder builder = new Builder();
            builder.mEventId = EventDefs.EVENT_USER_TRACK_PAGE;
            builder.mEngine = engine;
            builder.mUserTrackKey = userTrackKey;
            // The only place the common flag is set; otherwise this matches page().
            builder.mIsCommonTrack = true;

            return builder;
        }

        /**
         * 接口请求级别的埋点
         *
         * @param engine       购物车引擎
         * @param userTrackKey UT Key
         */
        public static Builder net(@NonNull AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, @NonNull UserTrackKey userTrackKey) {
            Builder builder = new Builder();
            builder.mEventId = EventDefs.EVENT_USER_TRACK_NET;
            builder.mEngine = engine;
            builder.mUserTrackKey = userTrackKey;

            return builder;
        }

        /**
         * Bundle 级别的埋点
         *
         * @param engine       购物车引擎
         * @param userTrackKey UT Key
         */
        public static Builder bundle(@NonNull AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, @NonNull UserTrackKey userTrackKey) {
            Builder builder = new Builder();
            builder.mEventId = EventDefs.EVENT_USER_TRACK_BUNDLE_SELF;
            builder.mEngine = engine;
            builder.mUserTrackKey = userTrackKey;

            return builder;
        }

        /**
         * 设置额外参数
         *
         * @param param 业务自定义的参数
         */
        public Builder putParam(@NonNull Object param) {
            // A later call replaces the earlier param, so only one param is kept per event.
            this.mParam = param;
            return this;
        }

        public Builder putExtraByKeyValue(@NonNull String key, @NonNull Object extra) {
            // The extras map is created on the first put of any kind; a Builder with no put leaves
            // it null, build() passes null, and the event turns that into an empty map.
            if (mExtras == null) {
                mExtras = new HashMap<>();
            }

            // A repeated key overwrites the earlier value, also across putExtraByMap and
            // putExtraByBundle, so whichever put runs last wins.
            mExtras.put(key, extra);

            return this;
        }

        public Builder putExtraByMap(@NonNull Map<String, ? extends Object> extras) {
            if (mExtras == null) {
                mExtras = new HashMap<>();
            }

            // Entries are copied in, so later changes to the given map do not reach this Builder.
            mExtras.putAll(extras);

            return this;
        }

        public Builder putExtraByBundle(@NonNull Bundle extras) {
            if (mExtras == null) {
                mExtras = new HashMap<>();
            }

            Set<String> keys = extras.keySet();
            // An empty Bundle adds nothing, but the empty map created above still exists
            // afterwards.
            if (keys != null && keys.size() > 0) {
                for (String k : keys) {
                    // Each value is copied as the Bundle holds it, nulls included, so getExtra on
                    // such a key returns null.
                    mExtras.put(k, extras.get(k));
                }
            }

            return this;
        }

        /**
         * Each build wraps its own copy of the extras map, so events built from one Builder do not
         * share their extras.
         */
        public UserTrackEvent build() {
            // Calling build again after more puts gives a new event that includes the added
            // extras, while the engine, key and param objects are passed by reference to both
            // events.
            return new UserTrackEvent(mEventId, mEngine, mUserTrackKey, mParam, mExtras != null ? new HashMap<>(mExtras) : null, mIsCommonTrack);
        }
    }
}
