/*
 * Describes a request through a nested Builder. The endpoint's constructor reads each builder
 * field once. The builder starts with version "1.0", a 15-second timeout and the IMMEDIATELY
 * strategy, and all other fields start null or false. The params and headers setters copy the
 * caller's map into a new HashMap. The endpoint keeps that copy and hands it out directly from its
 * getters. All fields are Strings, primitives, an enum or HashMaps, which is what lets the class
 * be Serializable.
 */
package com.alibaba.android.aura.datamodel.nextrpc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One next-rpc request of a page: the gateway API and version, its data parameters and request
 * headers, whether it posts, its unit strategy, how long the whole request (the main answer and
 * those attached to it) may take and when attached answers are handed on.
 */
public class AURANextRPCEndpoint implements Serializable {
    public enum AttachedResponseStrategy {
        IMMEDIATELY,
        FULL
    }

    private final String mApi;
    private final String mVersion;
    private final String mUnitStrategy;
    private final boolean mPostMethod;
    private final boolean mNeedSession;
    private final int mAllTimeOutSeconds;
    private final AttachedResponseStrategy mAttachedResponseStrategy;
    private final Map<String, String> mDataParams;
    private final Map<String, String> mRequestHeaders;

    /**
     * Takes the builder's values at this moment. Later builder calls set new values or new maps
     * rather than changing the old ones, so an endpoint already built is unaffected.
     */
    public AURANextRPCEndpoint(@NonNull Builder builder) {
        mApi = builder.mApi;
        mVersion = builder.mVersion;
        mUnitStrategy = builder.mUnitStrategy;
        mPostMethod = builder.mPostMethod;
        mNeedSession = builder.mNeedSession;
        mAllTimeOutSeconds = builder.mAllTimeOutSeconds;
        mAttachedResponseStrategy = builder.mAttachedResponseStrategy;
        mDataParams = builder.mDataParams;
        mRequestHeaders = builder.mRequestHeaders;
    }

    public String getApi() {
        return mApi;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getUnitStrategy() {
        return mUnitStrategy;
    }

    public boolean isPostMethod() {
        return mPostMethod;
    }

    public boolean isNeedSession() {
        return mNeedSession;
    }

    /**
     * Returned as set, with no range check, so zero or a negative number passes through unchanged.
     */
    public int getAllTimeOutSeconds() {
        return mAllTimeOutSeconds;
    }

    /**
     * Null only when the builder was explicitly given a null strategy.
     */
    @Nullable
    public AttachedResponseStrategy getAttachedResponseStrategy() {
        return mAttachedResponseStrategy;
    }

    /**
     * Null when params were never given or were given as null; otherwise the builder's copy, which
     * is not copied again here.
     */
    @Nullable
    public Map<String, String> getDataParams() {
        return mDataParams;
    }

    @Nullable
    public Map<String, String> getRequestHeaders() {
        return mRequestHeaders;
    }

    public static class Builder {
        private String mApi;
        /**
         * Defaults used whenever the matching builder method is not called.
         */
        private String mVersion = "1.0";
        private String mUnitStrategy;
        private boolean mPostMethod;
        private boolean mNeedSession;
        /**
         * The limit in seconds for the main answer together with those attached to it.
         */
        private int mAllTimeOutSeconds = 15;
        private AttachedResponseStrategy mAttachedResponseStrategy = AttachedResponseStrategy.IMMEDIATELY;
        private Map<String, String> mDataParams;
        private Map<String, String> mRequestHeaders;

        /**
         * No default, so the api stays null unless set.
         */
        public Builder api(String api) {
            mApi = api;
            return this;
        }

        public Builder version(String version) {
            mVersion = version;
            return this;
        }

        public Builder unitStrategy(String unitStrategy) {
            mUnitStrategy = unitStrategy;
            return this;
        }

        public Builder postMethod(boolean postMethod) {
            mPostMethod = postMethod;
            return this;
        }

        public Builder needSession(boolean needSession) {
            mNeedSession = needSession;
            return this;
        }

        public Builder allTimeOutSeconds(int seconds) {
            mAllTimeOutSeconds = seconds;
            return this;
        }

        public Builder attachedResponseStrategy(AttachedResponseStrategy strategy) {
            mAttachedResponseStrategy = strategy;
            return this;
        }

        /** The data parameters, copied. */
        public Builder params(@Nullable Map<String, String> params) {
            // Shallow copy: a key the caller adds to its own map after this call does not reach
            // the request.
            mDataParams = params == null ? null : new HashMap<>(params);
            return this;
        }

        public Builder headers(@Nullable Map<String, String> headers) {
            // The same copy as for the data parameters, so later changes to the caller's header
            // map are not seen.
            mRequestHeaders = headers == null ? null : new HashMap<>(headers);
            return this;
        }
    }
}
