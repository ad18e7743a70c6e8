package com.taobao.message.kit.ab.api;

import java.util.Map;

/**
 * Runs the behaviour of one AB case (module, component, case) with its params.
 */
public interface IProcessor {

    void process(String moduleName, String component, String caseName, Map<String, String> params);
}
