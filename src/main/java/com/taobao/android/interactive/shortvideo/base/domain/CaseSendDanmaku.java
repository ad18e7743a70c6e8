/*
 * Sends a danmaku through the network repository and turns the reply into a ResponseValue holding
 * the new barrage id. asFlowable copies the caller's request values into a SendDanmakuRequest. It
 * then passes the repository stream through bindAppMonitor, keyed by the request's API name, and
 * maps each reply to a ResponseValue.
 */
package com.taobao.android.interactive.shortvideo.base.domain;

import com.taobao.android.interactive.shortvideo.base.data.IShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.network.NetworkShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.request.SendDanmakuRequest;
import com.taobao.android.interactive.shortvideo.base.data.response.SendDanmakuResponse;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class CaseSendDanmaku extends BaseRequestCase<CaseSendDanmaku.RequestValue, CaseSendDanmaku.ResponseValue> {

    public static class ResponseValue extends BaseRequestCase.ResponseValue {
       /**
        * Package-private, so it is set only by the mapping in asFlowable.
        */
       long  barrageId;
    }

    public static class RequestValue extends BaseRequestCase.RequestValue {

        /**
         * Origin codes for a send. Nothing in this class reads them.
         */
        public static final String SEND_FROM_MAIN = "1";
        public static final String SEND_FROM_LIST = "2";
        public static final String SEND_FROM_REPLY ="3";

        public String type="";
        public String targetId;
        public long vtime;
        public String content;
        public String parentNick;
        public long barrageId;
    }

    private IShortVideoRepository mShortVideoRepository;

    public CaseSendDanmaku() {
        // The repository is fixed when the instance is built, so every call goes to the network
        // implementation.
        mShortVideoRepository = new NetworkShortVideoRepository();
    }

    @Override
    public Flowable<ResponseValue> asFlowable() {
        // Only barrageId, targetId, vtime and content are copied into the request. type and
        // parentNick are not read here.
        SendDanmakuRequest sendDanmakuRequest = new SendDanmakuRequest();
        sendDanmakuRequest.barrageId = getRequestValues().barrageId;
        sendDanmakuRequest.targetId = getRequestValues().targetId;
        sendDanmakuRequest.vtime = getRequestValues().vtime;
        sendDanmakuRequest.content =getRequestValues().content;
        return mShortVideoRepository.sendDanmaku(sendDanmakuRequest)
                                    .compose(bindAppMonitor(sendDanmakuRequest.API_NAME))
                                    .map(new Function<SendDanmakuResponse, ResponseValue>() {
                                             @Override
                                             public ResponseValue apply(SendDanmakuResponse response) throws Exception {
                                                 ResponseValue responseValue = new ResponseValue();
                                                 // The new barrage id is read from the data payload
                                                 // nested in the response.
                                                 responseValue.barrageId = response.getData().data;
                                                 return responseValue;
                                             }
                                         }
                                    );
    }


}
