/*
 * Resizes an open popup from ability data. onExecuteWithData reads popId and height, looks up the
 * popup manager for that id through AKPopMgr, parses height as a float ratio and calls changeSize
 * with a fixed width ratio of 1.0. It returns null for missing input or an unparseable height, and
 * a finished result otherwise, even when no manager exists for the id. Builder creates a new
 * instance on each call.
 */
package com.taobao.android.abilitykit.ability.pop;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.ability.pop.presenter.AKPopMgr;

public class AKChangePopSizeAbility extends AKBaseAbility {
    public static transient volatile IpChange $ipChange;
    public static final String CHANGEPOPSIZE = "-232652351130493635";

    @Override
    public AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (AKAbilityExecuteResult) change.ipc$dispatch("onExecuteWithData.(Lcom/taobao/android/abilitykit/AKBaseAbilityData;Lcom/taobao/android/abilitykit/AKAbilityRuntimeContext;Lcom/taobao/android/abilitykit/AKIAbilityCallback;)Lcom/taobao/android/abilitykit/AKAbilityExecuteResult;",
                    new Object[]{this, data, context, callback});
        }
        String popId = data.getString("popId");
        // Both null and "" stop here with a null result.
        if (TextUtils.isEmpty(popId)) {
            return null;
        }
        String height = data.getString("height");
        // Only null is rejected here: an empty or non-numeric height passes and is rejected later,
        // and only when a manager is found.
        if(height == null){
            return null;
        }
        AKPopMgr popMgr = AKPopMgr.getPopMgr(popId);
        // With no manager for the id, parsing is skipped and a finished result is still returned,
        // so a bad height goes unnoticed in that case.
        if (popMgr != null) {
            float heightRatio;
            try {
                // For example, "0.6" becomes 0.6f and leads to changeSize(1.0f, 0.6f); "abc"
                // throws NumberFormatException, caught below.
                heightRatio = Float.parseFloat(height);
            } catch (Exception e){
                return null;
            }
            popMgr.changeSize(1.0f, heightRatio);
        }
        return new AKAbilityFinishedResult();
    }

    /**
     * Matches no method name, so every call throws an InstantReloadException.
     */
    public static Object ipc$super(AKChangePopSizeAbility ability, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/abilitykit/ability/pop/AKChangePopSizeAbility"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable unchecked; never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class Builder implements AKIBuilderAbility {
        public static transient volatile IpChange $ipChange;

        @Override
        public AKChangePopSizeAbility build(Object config) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (AKChangePopSizeAbility) change.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/abilitykit/ability/pop/AKChangePopSizeAbility;",
                        new Object[]{this, config});
            }
            return new AKChangePopSizeAbility();
        }
    }
}
