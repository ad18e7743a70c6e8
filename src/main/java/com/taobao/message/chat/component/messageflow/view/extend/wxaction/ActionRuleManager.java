package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the object that answers the actions of a host: one bound by name (the chat menu binds
 * "menu"), or else the class of that name in the extra package (h5, mtop, p2pconversation ...),
 * made once and kept.
 */
public class ActionRuleManager {

    private static final String TAG = "ActionRuleManager";
    private static final String EXTRA_PACKAGE = "com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra.";
    private static final ActionRuleManager INSTANCE = new ActionRuleManager();

    private final Map<String, Object> parsers = new HashMap<>();

    public static ActionRuleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void bindActionParser(String host, Object parser) {
        parsers.put(host, parser);
    }

    public synchronized void removeActionParser(String host) {
        parsers.remove(host);
    }

    /**
     * The parser of the host, or null when there is none.
     */
    public synchronized Object getActionParser(String host) {
        if (host == null) {
            return null;
        }
        Object parser = parsers.get(host);
        if (parser == null) {
            try {
                Class<?> cls = Class.forName(EXTRA_PACKAGE + host);
                parser = cls.newInstance();
                parsers.put(host, parser);
            } catch (Throwable e) {
                try {
                    String name = Character.toUpperCase(host.charAt(0)) + host.substring(1);
                    parser = Class.forName(EXTRA_PACKAGE + name).newInstance();
                    parsers.put(host, parser);
                } catch (Throwable e2) {
                    MessageLog.e(TAG, "no action parser for " + host);
                }
            }
        }
        return parser;
    }
}
