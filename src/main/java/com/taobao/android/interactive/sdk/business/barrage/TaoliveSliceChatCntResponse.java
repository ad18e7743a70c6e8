/*
 * Typed envelope for the count reply. getData narrows BaseOutDo's result to
 * TaoliveSliceChatCntResponseData.
 */
package com.taobao.android.interactive.sdk.business.barrage;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 弹幕数量 返回
 */
public class TaoliveSliceChatCntResponse extends BaseOutDo {
    private TaoliveSliceChatCntResponseData data;

    @Override
    public TaoliveSliceChatCntResponseData getData() {
        return data;
    }

    public void setData(TaoliveSliceChatCntResponseData data) {
        this.data = data;
    }
}
