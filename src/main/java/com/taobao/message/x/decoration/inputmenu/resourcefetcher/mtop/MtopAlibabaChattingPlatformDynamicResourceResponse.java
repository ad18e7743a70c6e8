/*
 * Wraps the response of the dynamic resource call and holds its payload as a
 * MtopAlibabaChattingPlatformDynamicResourceResponseData. It extends BaseOutDo and overrides
 * getData with that narrower return type, so callers get the typed payload without a cast. Its
 * accessors use the same IpChange hook check as the request class.
 */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaChattingPlatformDynamicResourceResponse extends BaseOutDo {

    public transient volatile static IpChange $ipChange;
    /**
     * Null until setData is called.
     */
    private MtopAlibabaChattingPlatformDynamicResourceResponseData data;

    @Override
    public MtopAlibabaChattingPlatformDynamicResourceResponseData getData() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { return (MtopAlibabaChattingPlatformDynamicResourceResponseData) change.ipc$dispatch("getData.()Lcom/taobao/message/x/decoration/inputmenu/resourcefetcher/mtop/MtopAlibabaChattingPlatformDynamicResourceResponseData;", new Object[]{this}); }

        return data;
    }

    public void setData(MtopAlibabaChattingPlatformDynamicResourceResponseData data) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setData.(Lcom/taobao/message/x/decoration/inputmenu/resourcefetcher/mtop/MtopAlibabaChattingPlatformDynamicResourceResponseData;)V", new Object[]{this, data});return; }

        this.data = data;
    }

    /**
     * Handles no method name: each call throws InstantReloadException carrying the name and its
     * hash code, passed on through rethrow$ without being wrapped.
     */
    public static Object ipc$super(MtopAlibabaChattingPlatformDynamicResourceResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/x/decoration/inputmenu/resourcefetcher/mtop/MtopAlibabaChattingPlatformDynamicResourceResponse"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the type parameter is unchecked, so the original Throwable is thrown as is, even
     * a checked one.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
