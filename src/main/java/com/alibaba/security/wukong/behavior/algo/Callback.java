package com.alibaba.security.wukong.behavior.algo;

import com.alibaba.security.ccrc.service.CcrcService;

import java.util.Map;

/**
 * Told of a detected behaviour sequence (its infer data, with the sequence's code under "seqCode") for the scene the
 * algorithm serves.
 */
public interface Callback {

    void onBehaviorSequenceResult(CcrcService.Config config, String scene, Map<String, Object> inferData);

    String getSceneWithAlgo(String algoCode);
}
