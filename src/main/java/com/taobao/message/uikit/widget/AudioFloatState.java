/*
 * Two floating states, each tied to a string code, with get() turning a code back into its
 * constant.
 */
package com.taobao.message.uikit.widget;

import com.android.alibaba.ip.runtime.IpChange;

public enum AudioFloatState {
    /**
     * 上浮状态
     */
    UP_STATE("up"), NORMAL_STATE("normal");
    public static transient volatile IpChange $ipChange;
    //事件状态
    public String code;
    AudioFloatState(String code){
        this.code = code;
    }
    public String getCode(){
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getCode.()Ljava/lang/String;", new Object[]{this});
        } else {
            return code;
        }
    }
    /**
     * 根据状态获取枚举对象
     * @param code
     * @return
     */
    public static AudioFloatState get(String code){
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (AudioFloatState) $ipChange.ipc$dispatch("get.(Ljava/lang/String;)Lcom/taobao/message/uikit/widget/AudioFloatState;", new Object[]{code});
        } else {
            // Linear scan over values() comparing codes; an unknown or null code matches nothing
            // and ends in a RuntimeException naming it, so callers never get null back.
            for(AudioFloatState event : AudioFloatState.values()){
                if(event.getCode().equals(code)){
                    return event;
                }
            }
            throw new RuntimeException(String.format("unknown code=%s",code));
        }
    }
}
