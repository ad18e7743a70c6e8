/* Stand-in for the behaviour-risk SDK's configuration (outside SDK; parsed from the remote config's JSON): the
 * detection services to bind (ccrcCodes), how many tracked actions to buffer (bufferLen), the longest sequence
 * (maxSeqSize), the action patterns to keep (logSupport) and to drop (logFilter), and patterns that rename an
 * action's type (mapPatterns: pattern -> type). */
package com.alibaba.security.wukong.behavior;

import java.util.List;
import java.util.Map;

public class BehaviorConfig {
    public List<String> ccrcCodes;
    public int bufferLen = 100;
    public int maxSeqSize = 200;
    public List<String> logSupport;
    public List<String> logFilter;
    public Map<String, String> mapPatterns;
}
