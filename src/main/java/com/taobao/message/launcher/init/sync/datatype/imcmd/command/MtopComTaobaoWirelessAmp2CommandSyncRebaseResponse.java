/*
 * Response wrapper for a sync-rebase request that extends the mtop BaseOutDo so its data field
 * holds the typed payload object. Each method first reads the shared static $ipChange. When it is
 * non-null, the call goes to ipc$dispatch with a signature string and an argument array, and the
 * field is neither read nor written.
 */
package com.taobao.message.launcher.init.sync.datatype.imcmd.command;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopComTaobaoWirelessAmp2CommandSyncRebaseResponse extends BaseOutDo {
    public static transient volatile IpChange $ipChange;
    private MtopComTaobaoWirelessAmp2CommandSyncRebaseResponseData data;

    /**
     * Narrows the base return type to the payload class, so callers get the typed object without a
     * cast.
     */
    @Override // mtopsdk.mtop.domain.BaseOutDo
    public MtopComTaobaoWirelessAmp2CommandSyncRebaseResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        return (MtopComTaobaoWirelessAmp2CommandSyncRebaseResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/message/launcher/init/sync/datatype/imcmd/command/MtopComTaobaoWirelessAmp2CommandSyncRebaseResponseData;", new Object[]{this});
    }

    public void setData(MtopComTaobaoWirelessAmp2CommandSyncRebaseResponseData mtopComTaobaoWirelessAmp2CommandSyncRebaseResponseData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = mtopComTaobaoWirelessAmp2CommandSyncRebaseResponseData;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/message/launcher/init/sync/datatype/imcmd/command/MtopComTaobaoWirelessAmp2CommandSyncRebaseResponseData;)V", new Object[]{this, mtopComTaobaoWirelessAmp2CommandSyncRebaseResponseData});
        }
    }

    /**
     * No method name is matched before the throw, so every name reaches InstantReloadException,
     * whose message holds the name, its hash code and the class path. rethrow$ then throws it
     * unwrapped.
     */
    public static Object ipc$super(MtopComTaobaoWirelessAmp2CommandSyncRebaseResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/launcher/init/sync/datatype/imcmd/command/MtopComTaobaoWirelessAmp2CommandSyncRebaseResponse"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
