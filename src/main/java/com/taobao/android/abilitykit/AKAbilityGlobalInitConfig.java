/*
 * Holds the process-wide setup for the ability kit: a map from ability type to builder, plus
 * app-monitor, remote-debug-log, URL-opening and UT-tracking hooks. Callers fill a Builder through
 * its chained with... setters, each returning the same Builder, then call build(), which copies
 * the Builder's five fields into the final fields of a new config. Any field never set stays null.
 * Each method first reads the static $ipChange; when one is installed, the call is handed to its
 * ipc$dispatch with the method's signature string and arguments, and that value is returned in
 * place of the body.
 */
package com.taobao.android.abilitykit;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public final class AKAbilityGlobalInitConfig {
    /**
     * Static and volatile, so one installed dispatcher redirects the calls of every instance and
     * is seen by all threads.
     */
    public static transient volatile IpChange $ipChange;

    public final AKIAbilityAppMonitor IAbilityAppMonitor;
    public final AKIAbilityRemoteDebugLog IAbilityRemoteDebugLog;
    /**
     * Only the map reference is stored, so the config and whoever passed the map share one
     * instance; entries changed after build() show through here.
     */
    public final HashMap<String, AKIBuilderAbility> abilityKits;
    public final AKAbilityOpenUrl abilityOpenUrl;
    public final AKIUTAbility iUTTracker;

    /**
     * Private, so instances only come from Builder.build(); each field is read once here, so later
     * Builder changes do not reach a config already built.
     */
    private AKAbilityGlobalInitConfig(Builder builder) {
        this.abilityKits = builder.abilityKits;
        this.IAbilityAppMonitor = builder.IAbilityAppMonitor;
        this.IAbilityRemoteDebugLog = builder.IAbilityRemoteDebugLog;
        this.iUTTracker = builder.iUTTracker;
        this.abilityOpenUrl = builder.abilityOpenUrl;
    }

    /**
     * Setters may be called in any order and more than once; the last value given for a field
     * wins.
     */
    public static final class Builder {
        public static transient volatile IpChange $ipChange;

        public AKIAbilityAppMonitor IAbilityAppMonitor;
        public AKIAbilityRemoteDebugLog IAbilityRemoteDebugLog;
        public HashMap<String, AKIBuilderAbility> abilityKits;
        /**
         * 跳转url能力
         */
        public AKAbilityOpenUrl abilityOpenUrl;
        public AKIUTAbility iUTTracker;

        public Builder() {
        }

        /**
         * 设置能力type与能力构建器的映射
         *
         * @param abilityKits 能力type到构建器的映射
         * @return 当前Builder
         */
        public Builder withGlobalAbilityKitMap(HashMap<String, AKIBuilderAbility> abilityKits) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("withGlobalAbilityKitMap.(Ljava/util/HashMap;)Lcom/taobao/android/abilitykit/AKAbilityGlobalInitConfig$Builder;", new Object[]{this, abilityKits});
            }

            // No null check: passing null leaves the built config with a null abilityKits.
            this.abilityKits = abilityKits;
            return this;
        }

        public Builder withAbilityAppMonitor(AKIAbilityAppMonitor abilityAppMonitor) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("withAbilityAppMonitor.(Lcom/taobao/android/abilitykit/AKIAbilityAppMonitor;)Lcom/taobao/android/abilitykit/AKAbilityGlobalInitConfig$Builder;", new Object[]{this, abilityAppMonitor});
            }

            // Stored as given; a null monitor is carried into the config unchanged.
            IAbilityAppMonitor = abilityAppMonitor;
            return this;
        }

        public Builder withAbilityRemoteDebugLog(AKIAbilityRemoteDebugLog log) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("withAbilityRemoteDebugLog.(Lcom/taobao/android/abilitykit/AKIAbilityRemoteDebugLog;)Lcom/taobao/android/abilitykit/AKAbilityGlobalInitConfig$Builder;", new Object[]{this, log});
            }

            IAbilityRemoteDebugLog = log;
            return this;
        }

        public Builder withAbilityUTTracker(AKIUTAbility iUTTracker) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("withAbilityUTTracker.(Lcom/taobao/android/abilitykit/AKIUTAbility;)Lcom/taobao/android/abilitykit/AKAbilityGlobalInitConfig$Builder;", new Object[]{this, iUTTracker});
            }

            this.iUTTracker = iUTTracker;
            return this;
        }

        public Builder withAbilityOpenUrl(AKAbilityOpenUrl abilityOpenUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("withAbilityOpenUrl.(Lcom/taobao/android/abilitykit/AKAbilityOpenUrl;)Lcom/taobao/android/abilitykit/AKAbilityGlobalInitConfig$Builder;", new Object[]{this, abilityOpenUrl});
            }

            this.abilityOpenUrl = abilityOpenUrl;
            return this;
        }

        /**
         * May be called repeatedly; each call yields a new config reflecting the Builder's fields
         * at that moment, and all such configs share the same map.
         */
        public AKAbilityGlobalInitConfig build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (AKAbilityGlobalInitConfig) ipChange.ipc$dispatch("build.()Lcom/taobao/android/abilitykit/AKAbilityGlobalInitConfig;", new Object[]{this});
            }

            return new AKAbilityGlobalInitConfig(this);
        }
    }
}
