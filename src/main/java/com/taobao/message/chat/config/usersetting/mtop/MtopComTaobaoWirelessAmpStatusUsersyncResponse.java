/*
 * Carries the data payload of an MTOP response as a map of string keys to string values,
 * overriding getData from BaseOutDo. Both accessors forward to $ipChange's ipc$dispatch when it is
 * set, and otherwise read or write the data field directly.
 */
package com.taobao.message.chat.config.usersetting.mtop;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopComTaobaoWirelessAmpStatusUsersyncResponse extends BaseOutDo {

    public static transient volatile IpChange $ipChange;

    private Map<String, String> data;

    @Override
    public Map<String, String> getData() {
        IpChange change = $ipChange;
        // Returns null until setData has run. Callers get the same map instance, so changes to it
        // change this response.
        return change != null && change instanceof IpChange?(Map)change.ipc$dispatch("getData.()Ljava/util/Map;", new Object[]{this}):this.data;
    }

    public void setData(Map<String, String> data) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange) {
            change.ipc$dispatch("setData.(Ljava/util/Map;)V", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    public static Object ipc$super(MtopComTaobaoWirelessAmpStatusUsersyncResponse response, String name, Object... args) {
        try {
            // Every name falls through to an InstantReloadException, and no parent method is
            // reachable from here.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/message/chat/config/usersetting/mtop/MtopComTaobaoWirelessAmpStatusUsersyncResponse"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
