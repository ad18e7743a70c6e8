/* Stand-in for the IM SDK's customisation registry (outside SDK): keeps the app's customisation class of each
   point, for the IM pages to build. */
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
    private static final Map<PointCutEnum, Class<? extends BaseAdvice>> sAdvices =
            new EnumMap<PointCutEnum, Class<? extends BaseAdvice>>(PointCutEnum.class);

    public static synchronized void bindAdvice(PointCutEnum pointCut, Class<? extends BaseAdvice> advice) {
        if (pointCut != null) {
            sAdvices.put(pointCut, advice);
        }
    }

    public static synchronized Class<? extends BaseAdvice> getAdvice(PointCutEnum pointCut) {
        return sAdvices.get(pointCut);
    }
}
