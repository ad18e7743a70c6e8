/*
 * Fills one model request JSON with the parameters that every plan shares.
 */
package com.taobao.android.behavir.strategy;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

import java.util.Vector;

public class InputUtils {
    /**
     * 向模型请求内容中填充 planId，决策层参数，规制层参数，特征 等公共参数
     */
    public static void addCommonInput(@NonNull UppSolutionState state,
                                      @NonNull PlanConfigContentItem content,
                                      @NonNull JSONObject input,
                                      @NonNull String schemeId,
                                      Vector<String> planIds) {
        // The same Vector is appended to and stored on each call, so every input holding it sees
        // the accumulated IDs; after calls for plans A and B, both inputs list A and B.
        planIds.add(content.getPlanId());
        input.put("planIds", planIds);
        JSONObject decisionLevel = state.getDecisionLevelWithSchemeId(schemeId);
        if (decisionLevel != null) {
            input.put("decisionLevel", decisionLevel);
        }
        JSONObject regulation = state.getRegulationWithSchemeId(schemeId);
        if (regulation != null) {
            input.put("regulation", regulation);
        }

        // Features are written into the content item's upp object, not into input, so the content
        // item itself is modified.
        String[] features = UppUtils.getFeatureArray(content);
        if (features != null && features.length > 0 && content.getUpp() != null) {
            for (String feature : features) {
                JSONObject featureObj = state.getFeatureWithName(feature);
                if (featureObj != null) {
                    content.getUpp().put(feature, featureObj);
                }
            }
        }
    }
}
