/*
 * Holds the target nick and target id of a conversation. Every accessor first reads the static
 * $ipChange hook and, when one is set, hands the call to it instead of running its own body.
 * setTargetNick drops null or empty input and stores any other nick in lower case. setTargetId
 * stores its argument as given.
 */
package com.taobao.message.datasdk.facade.bc.splitflow;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

public class ConversationContext {
    public static transient volatile /*synthetic*/ IpChange $ipChange;

    private String targetNick;
    private String targetId;

    public void setTargetNick(String targetNick) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTargetNick.(Ljava/lang/String;)V", new Object[]{this, targetNick});
        } else if (TextUtils.isEmpty(targetNick)) {
            if (Env.isDebug()) {
                MessageLog.e("SplitFlowManager", "ConversationContext  setTargetNick is null ");
            }
        } else {
            // Lower-casing here means that after setting "Alice", getTargetNick returns "alice".
            this.targetNick = targetNick.toLowerCase();
        }
    }

    public void setTargetId(String targetId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTargetId.(Ljava/lang/String;)V", new Object[]{this, targetId});
            return;
        }
        this.targetId = targetId;
    }

    public String getTargetNick() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTargetNick.()Ljava/lang/String;", new Object[]{this});
        }
        return this.targetNick;
    }

    public String getTargetId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTargetId.()Ljava/lang/String;", new Object[]{this});
        }
        return this.targetId;
    }
}
