/* Stand-in for the client risk engine's algorithm base (outside SDK): an algorithm takes samples and names itself;
 * the reports of its start and of each detection go to the engine's monitoring, which does nothing here. */
package com.alibaba.security.client.smart.core;

import com.alibaba.security.ccrc.service.CcrcService;
import com.alibaba.security.wukong.model.CCRCRiskSample;

import java.util.Map;

public abstract class BaseAlgo {

    public abstract void input(CCRCRiskSample riskSample, CcrcService.Config config);

    public abstract void release();

    public abstract boolean loggable();

    public abstract boolean dryRun();

    public abstract String code();

    public abstract String type();

    public abstract String version();

    protected void reportAlgoInitEnd(String pid, String ccrcCode, String algoCode, String errorMsg, boolean success, String version) {
    }

    protected void reportAlgoDetectEnd(CCRCRiskSample sample, String pid, String ccrcCode, String algoCode,
                                       Map<String, Object> result, long cost, String version) {
    }
}
