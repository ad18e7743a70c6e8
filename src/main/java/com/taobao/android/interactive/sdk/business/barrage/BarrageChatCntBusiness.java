/*
 * Asks for the barrage count of a video by filling a request object and starting it through
 * BaseDetailBusiness, with the reply typed as TaoliveSliceChatCntResponse.
 */
package com.taobao.android.interactive.sdk.business.barrage;

import com.taobao.android.interactive.sdk.business.BaseDetailBusiness;
import com.taobao.android.interactive.sdk.business.IRemoteBaseListener;

public class BarrageChatCntBusiness extends BaseDetailBusiness {
    public static final String BARRAGE_NAME_SPACE = "600010501";

    /**
     * One request instance is reused, and each getBarrageCnt call overwrites its targetId and
     * namespace before sending.
     */
    private TaoliveSliceChatCntRequest chatCntRequest = new TaoliveSliceChatCntRequest();
    public BarrageChatCntBusiness(IRemoteBaseListener listener) {
        super(listener);
    }

    public void getBarrageCnt(String videoId) {
        if (chatCntRequest != null) {
            chatCntRequest.targetId = videoId;
            chatCntRequest.namespace = BARRAGE_NAME_SPACE;
            startRequest(0, chatCntRequest, TaoliveSliceChatCntResponse.class);
        }
    }
}
