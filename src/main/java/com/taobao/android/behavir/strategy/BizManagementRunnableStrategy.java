/*
 * Decides whether a run goes on: the result is true only when the state has resource schemes for
 * the instance ID and one of them maps to a valid plan containing a biz that is valid, has its
 * features and subscribes to the config ID. Unlike mergeFeaturesInfo it applies no fatigue check
 * and writes nothing to the biz. Each outcome is recorded as trace entries on the context.
 */
package com.taobao.android.behavir.strategy;

import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.ucp.entity.plan.Plan;
import com.taobao.android.ucp.entity.plan.UcpBiz;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.android.upp.UppResourceScheme;

import java.util.List;
import java.util.Map;

/**
 * 业务管理runnable策略
 */
public class BizManagementRunnableStrategy implements UppRunnableStrategy{

    private static final String TAG = "BizManagementRunnableStrategy";

    private static final String NAME = "BizManagement";
    @Override
    public boolean runnable(ContextImpl context, UppSolutionState state) {
        BHRTaskConfigBase config = context.getConfig();
        // A missing config gives an empty configId for the subscription check.
        String configId = config != null ? config.getConfigId() : "";
        String instanceId = context.getInstanceId();

        if (instanceId == null) {
            return false;
        }

        boolean hasResourceSchemes = false;
        boolean isValidBiz = false;
        List<UppResourceScheme> resourceSchemes = UppUtils.getUppResourceSchemesForBiz(instanceId, state);
        if (resourceSchemes != null && !resourceSchemes.isEmpty()) {
            hasResourceSchemes = true;
        }

        if (hasResourceSchemes) {
            Map<String, Plan> schemeIdToPlanMap = state.getSchemeIdToPlanMap();
            // The labelled break leaves both loops at the first matching biz.
            schemeLoop:
            for (UppResourceScheme resourceScheme : resourceSchemes) {
                Plan plan = schemeIdToPlanMap.get(resourceScheme.getSchemeId());
                if (plan != null && plan.isValid()) {
                    List<UcpBiz> bizList = plan.getUcpBizList();
                    int bizSize = bizList == null ? 0 : bizList.size();
                    for(int i = 0; i < bizSize; ++i) {
                        UcpBiz ucpBiz = bizList.get(i);
                        if (ucpBiz.isValid() && UppUtils.checkFeatures(state, ucpBiz) && ucpBiz.isSubscribeConfigId(configId)) {
                            isValidBiz = true;
                            break schemeLoop;
                        }
                    }
                }
            }
        }

        // With no resource schemes both interrupt traces are added, since isValidBiz is still
        // false, followed by the generic one below.
        if (!hasResourceSchemes) {
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, "UCP", "Runnable", "upp runnable is false, 没有可用的资源位.");
        }
        if (!isValidBiz) {
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, "UCP", "Runnable", "upp runnable is false, 业务已过期或未命中实验或未订阅改触发器.");
        }

        boolean runnable = hasResourceSchemes && isValidBiz;


        if (runnable) {
            TrackUtils.from(context).addTrace(TrackerCode.PASS, "UCP", "Runnable", "runnable为true,继续执行.");
        } else {
            TrackUtils.from(context).addTrace(TrackerCode.INTERRUPT, "UCP", "Runnable" , String.format("strategy runnable is false.: %s", TAG));
        }
        return runnable;
    }

    @Override
    public boolean isAvailable(ContextImpl context) {
        return true;
    }
}
