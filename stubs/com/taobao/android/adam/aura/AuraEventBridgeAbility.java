/* Stand-in for the page-kit library's AuraEventBridgeAbility (outside SDK): the ability through which a template's
 * event reaches an AURA page: the event type and fields of the ability's params become an AURA event that the page
 * (the user context's AURA instance) runs through its event flow. */
package com.taobao.android.adam.aura;

import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.service.event.AURAEventIO;
import com.alibaba.android.aura.service.event.AURAEventModel;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKUserContext;

public class AuraEventBridgeAbility extends AKBaseAbility<AKAbilityRuntimeContext> {
    public static final String FLOW_EVENT = "aura.workflow.event";

    @Override
    public AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData inputData, AKAbilityRuntimeContext runtimeContext,
                                                    AKIAbilityCallback callback) {
        AKUserContext<Object> userContext = runtimeContext == null ? null : runtimeContext.<Object>getUserContext();
        Object context = userContext == null ? null : userContext.getUserContext();
        JSONObject params = inputData == null ? null : inputData.getParams();
        if (!(context instanceof AURAUserContext) || params == null || ((AURAUserContext) context).getAURAInstance() == null) {
            return createErrorResult(1, "no AURA page or event", false);
        }
        AURAEventModel model = new AURAEventModel();
        model.setEventFields(params.getJSONObject("fields"));
        ((AURAUserContext) context).getAURAInstance().executeFlow(FLOW_EVENT,
            new AURAEventIO(params.getString("type"), model), null);
        return new AKAbilityFinishedResult();
    }
}
