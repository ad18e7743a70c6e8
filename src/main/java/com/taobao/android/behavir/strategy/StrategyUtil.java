/*
 * Checks a plan config item's feature requirements against the solution state by extracting its
 * feature array and passing it to the shared feature checker.
 */
package com.taobao.android.behavir.strategy;

import com.taobao.android.behavir.solution.UppSolutionState;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;

public class StrategyUtil {
    public static boolean checkPlanFeatures(UppSolutionState solutionState, PlanConfigContentItem planConfigContentItem) {
        return UppUtils.checkFeatures(solutionState, UppUtils.getFeatureArray(planConfigContentItem));
    }
}
