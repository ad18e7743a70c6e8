/* Stand-in for the client risk engine's algorithm result (outside SDK): an algorithm's output for a sample; the
 * infer data handed on is the output with the algorithm's code and the sample's id. */
package com.alibaba.security.client.smart.core.algo;

import com.alibaba.security.wukong.model.CCRCRiskSample;

import java.util.HashMap;
import java.util.Map;

public class ClientAlgoResult {

    private final String code;
    private final Map<String, Object> result;
    private final CCRCRiskSample sample;

    private ClientAlgoResult(String code, Map<String, Object> result, CCRCRiskSample sample) {
        this.code = code;
        this.result = result;
        this.sample = sample;
    }

    public static ClientAlgoResult obtain(String code, Map<String, Object> result, CCRCRiskSample sample) {
        return new ClientAlgoResult(code, result, sample);
    }

    public Map<String, Object> alignInferData() {
        Map<String, Object> data = result == null ? new HashMap<String, Object>() : new HashMap<>(result);
        data.put("algoCode", code);
        if (sample != null) {
            data.put("pid", sample.getPid());
        }
        return data;
    }
}
