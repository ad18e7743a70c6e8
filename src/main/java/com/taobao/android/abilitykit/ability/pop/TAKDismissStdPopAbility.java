/*
 * Closes a popup by id. onExecuteWithData builds AKPopParams from the data's params to get popId,
 * then passes that id and the data's "result" JSON object to AKPopMgr.dismissById. A true return
 * gives a finished result; false gives an error result with code 90001 and a message that embeds
 * the whole data object. Builder supplies a fresh instance per call, and every method defers to
 * $ipChange when that hook is set.
 */
package com.taobao.android.abilitykit.ability.pop;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;
import com.taobao.android.abilitykit.ability.pop.presenter.AKPopMgr;

public class TAKDismissStdPopAbility extends AKBaseAbility {
    public static transient volatile IpChange $ipChange;
    /**
     * Reported whenever dismissById returns false.
     */
    private static final int ABILITY_ERROR_DISMISS_POP = 90001;

    public static final String DISMISS_STD_POP_KEY = "-5054721624037696157";

    @Override
    public AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext context, AKIAbilityCallback callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (AKAbilityExecuteResult) change.ipc$dispatch("onExecuteWithData.(Lcom/taobao/android/abilitykit/AKBaseAbilityData;Lcom/taobao/android/abilitykit/AKAbilityRuntimeContext;Lcom/taobao/android/abilitykit/AKIAbilityCallback;)Lcom/taobao/android/abilitykit/AKAbilityExecuteResult;",
                    new Object[]{this, data, context, callback});
        }
        // Null data is tolerated: AKPopParams then receives null params, and the result object
        // passed on below is null too.
        AKPopParams popParams = new AKPopParams(data != null ? data.getParams() : null);

        // Success depends only on what dismissById returns; the JSON result is handed over
        // unchanged.
        boolean success = AKPopMgr.dismissById(popParams.popId, data != null ? data.getJSONObject("result") : null);
        if (success) {
            return new AKAbilityFinishedResult();
        }
        // The message concatenates data, so null data reads "popId not found data:null".
        return new AKAbilityErrorResult(new AKAbilityError(ABILITY_ERROR_DISMISS_POP, "popId not found data:" + data), false);
    }

    /**
     * Matches no method name, so every call throws an InstantReloadException naming the method.
     */
    public static Object ipc$super(TAKDismissStdPopAbility ability, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/abilitykit/ability/pop/TAKDismissStdPopAbility"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable without declaring it; the return type only lets callers write
     * throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class Builder implements AKIBuilderAbility {
        public static transient volatile IpChange $ipChange;

        @Override
        public TAKDismissStdPopAbility build(Object config) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (TAKDismissStdPopAbility) change.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/android/abilitykit/ability/pop/TAKDismissStdPopAbility;",
                        new Object[]{this, config});
            }
            return new TAKDismissStdPopAbility();
        }
    }
}
