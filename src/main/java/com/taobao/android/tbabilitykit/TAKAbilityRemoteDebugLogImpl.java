/*
 * Implements the ability kit's remote debug log at five levels: d, e, i, v and w. Each level has
 * overloads drawn from these shapes: tag and message, tag plus sub-tag and message, tag with a
 * varargs array, and tag, message and Throwable. Each method reads the static $ipChange once and,
 * if it is set, forwards the call to ipc$dispatch with a JVM-style descriptor and an array of this
 * plus the arguments. Otherwise the message is discarded. TAKAbilityEngineWrapper.init installs
 * one instance into the global config.
 */
package com.taobao.android.tbabilitykit;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog;

public class TAKAbilityRemoteDebugLogImpl implements AKIAbilityRemoteDebugLog {
    /**
     * Static and volatile, so one assignment affects every instance and is visible to other
     * threads on their next call.
     */
    public static transient volatile IpChange $ipChange;

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void logd(String tag, String msg) {
        // Read into a local once so the null check and the dispatch see the same hook.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The descriptor logd.(Ljava/lang/String;Ljava/lang/String;)V encodes two String
            // parameters and a void return, which separates it from the varargs logd.
            ipChange.ipc$dispatch("logd.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void loge(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Without a hook, error messages are dropped just like debug ones, and no level gets
            // special treatment.
            ipChange.ipc$dispatch("loge.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void logi(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Same two-String descriptor shape as logd and loge, differing only in the method name
            // prefix.
            ipChange.ipc$dispatch("logi.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void logv(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logv.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void logw(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logw.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void loge(String tag, String subTag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The sub-tag travels as its own element between tag and msg, so argument positions
            // stay fixed for the hook.
            ipChange.ipc$dispatch("loge.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, subTag, msg});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void logi(String tag, String subTag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Three String slots in the descriptor separate this from the two-argument logi.
            ipChange.ipc$dispatch("logi.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, subTag, msg});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void logv(String tag, String subTag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logv.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, subTag, msg});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void logw(String tag, String subTag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logw.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, subTag, msg});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void logd(String tag, String... msgs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The varargs arrive as one String[] and go into the argument array as a single
            // element, not spread out, matching the [Ljava/lang/String; slot. A call with no
            // messages passes an empty array.
            ipChange.ipc$dispatch("logd.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, tag, msgs});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void loge(String tag, String msg, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The Throwable is passed through unchanged as the last element, and no stack trace is
            // formatted here.
            ipChange.ipc$dispatch("loge.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, tag, msg, throwable});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void loge(String tag, String... msgs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Has the same array-as-one-element layout as varargs logd, with only the name prefix
            // changed.
            ipChange.ipc$dispatch("loge.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, tag, msgs});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void logi(String tag, String... msgs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logi.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, tag, msgs});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void logv(String tag, String... msgs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logv.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, tag, msgs});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void logw(String tag, String msg, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Mirrors the Throwable overload of loge, with the third descriptor slot typed
            // Ljava/lang/Throwable;.
            ipChange.ipc$dispatch("logw.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, tag, msg, throwable});
        }
    }

    @Override // com.taobao.android.abilitykit.AKIAbilityRemoteDebugLog
    public void logw(String tag, String... msgs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Varargs at warn level are packed as a single String[] element, as in the other
            // varargs overloads.
            ipChange.ipc$dispatch("logw.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, tag, msgs});
        }
    }
}
