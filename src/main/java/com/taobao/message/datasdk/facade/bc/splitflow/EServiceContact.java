package com.taobao.message.datasdk.facade.bc.splitflow;

import java.util.HashMap;
import java.util.Map;

/**
 * Dispatch state of one conversation with a service account: the nick the chat was opened with,
 * the service params, whether dispatch is needed, and the dispatched account once known.
 */
public class EServiceContact {

    /** The nick the chat was opened with. */
    public String targetNick;
    public String conversationCode;
    public boolean needByPass;
    /** Service group of the dispatch; 0 for none. */
    public long groupId;
    public String dispatchNick;
    public String dispatchId;
    /** The dispatch answer (JSON) attached to messages sent in this conversation. */
    public String fenliuParams;
    public Map<String, Object> eserviceParam = new HashMap<>();

    public EServiceContact(String targetNick) {
        this.targetNick = targetNick;
    }

    public Map<String, Object> getEserviceParam() {
        return eserviceParam;
    }

    public void setEserviceParam(Map<String, Object> eserviceParam) {
        this.eserviceParam = eserviceParam;
    }
}
