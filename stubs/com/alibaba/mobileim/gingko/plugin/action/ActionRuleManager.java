/* Stand-in for the older IM kit's action table (outside SDK): the parsers of the kit's own action names ("h5",
 * "p2pconversation" ...), bound by name. */
package com.alibaba.mobileim.gingko.plugin.action;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionRuleManager {

    private static final ActionRuleManager INSTANCE = new ActionRuleManager();

    private final Map<String, Object> parsers = new ConcurrentHashMap<String, Object>();

    public static ActionRuleManager getInstance() {
        return INSTANCE;
    }

    public boolean containsAction(String name) {
        return parsers.containsKey(name);
    }

    public void bindActionParser(String name, Object parser) {
        parsers.put(name, parser);
    }

    public Object getActionParser(String name) {
        return parsers.get(name);
    }
}
