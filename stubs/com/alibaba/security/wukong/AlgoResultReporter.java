/* Stand-in for the content-risk SDK's report of trial (dry-run) algorithm results (outside SDK; monitoring upload):
 * does nothing. */
package com.alibaba.security.wukong;

import com.alibaba.security.client.smart.core.algo.ClientAlgoResult;

public class AlgoResultReporter {

    private static final AlgoResultReporter INSTANCE = new AlgoResultReporter();

    public static AlgoResultReporter getInstance() {
        return INSTANCE;
    }

    public void addResult(ClientAlgoResult result, String ccrcCode, String pid) {
    }
}
