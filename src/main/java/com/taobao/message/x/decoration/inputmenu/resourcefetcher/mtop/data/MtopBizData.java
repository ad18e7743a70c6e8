/*
 * Serializable holder for one MtopLiveData value, read and written through a getter and setter
 * that go straight to the field unless the static $ipChange hook is set, in which case both hand
 * the call to that hook instead.
 */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class MtopBizData implements Serializable {

    /**
     * A null hook fails the instanceof test, so each accessor takes its direct field path; being
     * static, the hook is shared by every instance.
     */
    public transient static volatile IpChange $ipChange;

    private MtopLiveData liveData;

    public MtopLiveData getLiveData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((MtopLiveData) ipChange.ipc$dispatch("getLiveData.()Lcom/taobao/message/x/decoration/inputmenu/resourcefetcher/mtop/data/MtopLiveData;", new Object[]{this}));
        }
        return liveData;
    }

    public void setLiveData(MtopLiveData liveData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLiveData.(Lcom/taobao/message/x/decoration/inputmenu/resourcefetcher/mtop/data/MtopLiveData;)V", new Object[]{this, liveData});
        } else {
            this.liveData = liveData;
        }
    }
}
