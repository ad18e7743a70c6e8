/*
 * Carries an Mtop response body as one string. getData and setData forward to the object in
 * $ipChange whenever it is set, and otherwise read or write the private data field. ipc$super
 * matches no name, so every call to it ends in an InstantReloadException.
 */
package com.taobao.message.uibiz.chat.associateinput.adapter.mtop;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoCbinteractionAssociationQueryResponse extends BaseOutDo {
	public static transient volatile IpChange $ipChange;
    public String getData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getData.()Ljava/lang/String;", new Object[]{this});
        }
        return this.data;
    }

    public void setData(String data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Ljava/lang/String;)V", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    public static Object ipc$super(MtopTaobaoCbinteractionAssociationQueryResponse response, String name, Object... args) {
        try {
            // No name is handled here, so the hash is computed only for the message below. A null
            // name fails here with a NullPointerException, which the catch rethrows as is.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/message/uibiz/chat/associateinput/adapter/mtop/MtopTaobaoCbinteractionAssociationQueryResponse"));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

	private String data;
}
