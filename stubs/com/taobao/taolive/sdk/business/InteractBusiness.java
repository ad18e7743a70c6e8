/* Stand-in for the live SDK's InteractBusiness (outside SDK): sends the viewer's messages to a live room: text
 * through the push channel (PowerMsgService, biz code 1), comments with fan identity and items through the request
 * gateway (SendCommentsBusiness), likes (counted on the push channel or sent through FavorBusiness), and studio
 * messages whose outcome a callback learns. */
package com.taobao.taolive.sdk.business;

import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgCallback;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.interact.comment.SendCommentsBusiness;
import com.taobao.taolive.sdk.business.interact.favor.FavorBusiness;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class InteractBusiness {
    private SendCommentsBusiness mSendCommentsBusiness;
    private FavorBusiness mFavorBusiness;

    public void sendMessage(String topic, String text) {
        TextPowerMessage powerMsg = new TextPowerMessage();
        powerMsg.bizCode = 1;
        powerMsg.topic = topic;
        powerMsg.text = text;
        powerMsg.from = getNick();
        PowerMsgService.sendText(1, powerMsg, null);
    }

    public void sendMessageV2(String topic, String content, HashMap<String, String> renders, INetworkListener listener) {
        destroySend();
        mSendCommentsBusiness = new SendCommentsBusiness(listener);
        mSendCommentsBusiness.sendComments(topic, content, renders);
    }

    public void sendMessageV3(String topic, String content, String commodityList, HashMap<String, String> renders, INetworkListener listener) {
        destroySend();
        mSendCommentsBusiness = new SendCommentsBusiness(listener);
        mSendCommentsBusiness.sendCommentsWithCommidities(topic, content, commodityList, renders);
    }

    /** Counts count likes on the room's topic. */
    public void addFavor(String topic, int count, final ITLiveMsgCallback callback) {
        Map<String, Double> dataMap = new HashMap<String, Double>();
        dataMap.put("dig", (double) count);
        PowerMsgService.countValue(1, topic, dataMap, true, new IPowerMsgCallback() {
            @Override
            public void onResult(int code, Map<String, Object> map, Object... objects) {
                if (callback != null) {
                    callback.onResult(code, map, objects);
                }
            }
        });
    }

    /** Sends the likes through the request gateway; totalCount is the viewer's total so far. */
    public void addFavorByMtop(int count, int totalCount, String topic, INetworkListener listener) {
        if (mFavorBusiness != null) {
            mFavorBusiness.destroy();
        }
        mFavorBusiness = new FavorBusiness(listener);
        mFavorBusiness.addFavor(count, totalCount, topic);
    }

    public static void sendStudioMessage(String topic, final int msgType, String msgText, String[] tags, final ISendStudioMessageCallback callback) {
        PowerMessage powerMessage = new PowerMessage();
        powerMessage.topic = topic;
        powerMessage.bizCode = 1;
        powerMessage.type = msgType;
        powerMessage.tags = tags;
        powerMessage.from = getNick();
        try {
            powerMessage.data = msgText != null ? msgText.getBytes("UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            powerMessage.data = null;
        }
        PowerMsgService.sendMessage(1, powerMessage, new IPowerMsgCallback() {
            @Override
            public void onResult(int code, Map<String, Object> map, Object... objects) {
                if (callback == null) {
                    return;
                }
                if (code == 1000) {
                    callback.onSuccess(msgType);
                } else {
                    callback.onFail(msgType);
                }
            }
        });
    }

    public void destroy() {
        destroySend();
        if (mFavorBusiness != null) {
            mFavorBusiness.destroy();
            mFavorBusiness = null;
        }
    }

    private void destroySend() {
        if (mSendCommentsBusiness != null) {
            mSendCommentsBusiness.destroy();
            mSendCommentsBusiness = null;
        }
    }

    private static String getNick() {
        ILoginAdapter loginAdapter = TLiveAdapter.getInstance().getLoginAdapter();
        return loginAdapter != null ? loginAdapter.getNick() : "";
    }
}
