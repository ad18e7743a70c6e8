/*
 * Wraps PowerMsgService calls for one chat-room topic: it reads the room's counters and a page of
 * users, subscribes and unsubscribes, sends a typed byte message or a plain text message, and adds
 * to a like count. Every call is asynchronous, and its anonymous IPowerMsgCallback turns result
 * code 1000 into the listener's success method and any other code into its failure method.
 * Listeners and callbacks may be null; each call checks for null before use. The sender nick is
 * read from TBLiveRuntime's login strategy on each call, and the class keeps no state between
 * calls beyond TAG.
 */
package com.taobao.android.interactive.sdk.business;

import com.taobao.android.interactive.sdk.core.TBLiveRuntime;
import com.taobao.android.interactive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.android.interactive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.android.interactive.sdk.core.interfaces.IRoomDataProvider;
import com.taobao.android.interactive.sdk.model.IEnterListener;
import com.taobao.android.interactive.sdk.model.ILeaveListener;
import com.taobao.android.interactive.sdk.model.ISendStudioMessageCallback;
import com.taobao.android.interactive.sdk.model.common.ChatRoomInfo;
import com.taobao.android.interactive.sdk.model.common.UserAvatar;
import com.taobao.android.interactive.utils.ActionUtils;
import com.taobao.android.interactive.utils.TaoLog;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InteractBusiness {
    private static final String TAG = "InteractBusiness";

    // 获取直播间聊天信息
    public void getChatRoomInfo(String topic,
                                final IRoomDataProvider.IGetChatRoomInfoListener listener) {
        // Sends request type 402 with 0, 0 in the two paging slots. The answer arrives later on
        // the callback, so this method returns before the listener fires.
        PowerMsgService.sendRequest(1, topic, 402, 0, 0, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                // Even with code 1000, the listener only gets success when map holds a
                // SysBizV1.TopicStat under "data"; any other shape falls through to the failure
                // call below.
                if (i == 1000) {
                    TaoLog.Logi(TAG, "getChatRoomInfo SUCCESS");
                    if (map != null) {
                        Object data = map.get("data");
                        if (data instanceof SysBizV1.TopicStat) {
                            SysBizV1.TopicStat topicStat = (SysBizV1.TopicStat) data;
                            TaoLog.Logi(TAG, "TopicStat " + topicStat.totalNum);
                            ChatRoomInfo info = new ChatRoomInfo();
                            // Copies the fields one to one: for example, digNum 12, onlineNum 3
                            // and totalNum 40 give favorNum 12, onlineCount 3 and totalCount 40.
                            info.favorNum = topicStat.digNum;
                            info.onlineCount = topicStat.onlineNum;
                            info.totalCount = topicStat.totalNum;
                            if (listener != null) {
                                listener.onGetChatRoomInfoSuccess(info);
                            }
                            // This return keeps the failure call below from also firing after a
                            // success.
                            return;
                        }
                    }
                    // Reached when map is null or "data" is not a TopicStat.
                    if (listener != null) {
                        listener.onGetChatRoomInfoFail();
                    }
                } else {
                    TaoLog.Logi(TAG, "getChatRoomInfo FAIL");
                    if (listener != null) {
                        listener.onGetChatRoomInfoFail();
                    }
                }
            }
        });
    }

    // 获取用户列表
    public void getChatRoomUsers(String topic,
                                 int pageIndex,
                                 int pageSize,
                                 final ILiveDataProvider.IGetChatRoomUsersListener listener) {
        // Uses the same request call as getChatRoomInfo, but with type 403 and the caller's
        // pageIndex and pageSize where getChatRoomInfo passes 0, 0.
        PowerMsgService.sendRequest(1, topic, 403, pageIndex, pageSize, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                if (i == 1000) {
                    TaoLog.Logi(TAG, "getChatRoomUsers SUCCESS");
                    if (map != null) {
                        Object data = map.get("data");
                        if (data instanceof SysBizV1.TopicUser) {
                            SysBizV1.TopicUser topicUser = (SysBizV1.TopicUser) data;
                            SysBizV1.TopicUser.User[] users = topicUser.user;
                            TaoLog.Logi(TAG, "TopicUser " + users.length);
                            ArrayList<UserAvatar> userInfos = new ArrayList<UserAvatar>();
                            // Builds one UserAvatar per returned user, in response order. An empty
                            // user array yields an empty list, which is still reported as success.
                            for (int j = 0;j < users.length;j++) {
                                SysBizV1.TopicUser.User user = users[j];
                                UserAvatar userInfo = new UserAvatar();
                                // userId arrives as a string and must parse as a decimal long, or
                                // Long.parseLong throws NumberFormatException inside this
                                // callback.
                                userInfo.id = Long.parseLong(user.userId);
                                // The avatar URL is derived from the numeric id alone; no image
                                // field from the response is read.
                                userInfo.headImg = ActionUtils.getHeadImageUrl(userInfo.id);
                                userInfos.add(userInfo);
                            }
                            if (listener != null) {
                                listener.onGetChatRoomUsersSuccess(userInfos);
                            }
                            return;
                        }
                    }
                    if (listener != null) {
                        listener.onGetChatRoomUsersFail();
                    }
                } else {
                    TaoLog.Logi(TAG, "getChatRoomUsers FAIL");
                    if (listener != null) {
                        listener.onGetChatRoomUsersFail();
                    }
                }
            }
        });
    }

    // 进入直播间
    public void enterChatRoom(String topic,
                              final IEnterListener listener) {

        // With no login strategy configured, an empty string is passed in the nick argument.
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        PowerMsgService.subscribe(1, topic,
                loginStrategy != null?loginStrategy.getNick():"",
                "tb", new IPowerMsgCallback() {
                    @Override
                    public void onResult(int i, Map<String, Object> map, Object... objects) {
                        TaoLog.Logi(TAG, "subscribe onResult----- result = " + i);

                        // Only code 1000 counts as entered; map and objects are ignored here.
                        if (i == 1000) {
                            if (listener != null) {
                                listener.onEnterSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onEnterFail();
                            }
                        }
                    }
                });
    }

    // 离开直播间
    public void leaveChatRoom(String topic,
                              final ILeaveListener listener) {

        // Passes the same nick and "tb" arguments that enterChatRoom gives to subscribe, with
        // unSubscribe in its place.
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        PowerMsgService.unSubscribe(1,
                topic,
                loginStrategy != null?loginStrategy.getNick():"",
                "tb", new IPowerMsgCallback() {
                    @Override
                    public void onResult(int i, Map<String, Object> map, Object... objects) {
                        TaoLog.Logi(TAG, "unSubscribe onResult----- result = " + i);

                        if (i == 1000) {
                            if (listener != null) {
                                listener.onLeaveSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onLeaveFail();
                            }
                        }
                    }
                });
    }

    // 发送通用消息
    public static void sendStudioMessage(String topic,
                                         final int msgType,
                                         String msgText,
                                         String[] tags,
                                         final ISendStudioMessageCallback callback) {
        // Static, unlike the other methods, so it needs no InteractBusiness instance. It builds a
        // PowerMessage from the caller's type and tags and sends msgText as UTF-8 bytes.
        PowerMessage powerMessage = new PowerMessage();
        powerMessage.topic = topic;
        powerMessage.bizCode = 1;
        powerMessage.type = msgType;
        powerMessage.tags =tags;
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        // Without a login strategy, from is left unset on the message.
        if (loginStrategy != null) {
            powerMessage.from = loginStrategy.getNick();
        }
        try {
            // A null msgText gives a null payload; otherwise "hi" becomes the two bytes 0x68 0x69.
            powerMessage.data = msgText != null ? msgText.getBytes("UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            e.printStackTrace();
        }
        PowerMsgService.sendMessage(1, powerMessage, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                // msgType is final so that the callback can report back which message type
                // finished, on both success and failure.
                if (i == 1000) {
                    if (callback != null) {
                        callback.onSuccess(msgType);
                    }
                    TaoLog.Logi(TAG, "sendStudioMessage SUCCESS type = " + msgType);
                } else {
                    if (callback != null) {
                        callback.onFail(msgType);
                    }
                    TaoLog.Logi(TAG, "sendStudioMessage FAIL type = " + msgType);
                }
            }
        });
    }

    // 发送文本消息
    public void sendMessage(String topic, String text) {
        // Text goes through TextPowerMessage and sendText rather than as bytes. No listener is
        // taken, so the outcome is only logged.
        TextPowerMessage powerMsg = new TextPowerMessage();
        powerMsg.bizCode = 1;
        powerMsg.topic = topic;
        powerMsg.text = text;
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            powerMsg.from = loginStrategy.getNick();
        }

        PowerMsgService.sendText(1, powerMsg, new IPowerMsgCallback() {
            @Override
            public void onResult(int i, Map<String, Object> map, Object... objects) {
                if (i == 1000) {
                    TaoLog.Logi(TAG, "sendMessage SUCCESS");
                } else {
                    TaoLog.Logi(TAG, "sendMessage FAIL");
                }
            }
        });
    }

    // 添加点赞数量
    public void addFavor(final String topic, final long count,
                         final IPowerMsgCallback callback) {
        // Double-brace initialization builds an anonymous HashMap subclass holding the single
        // entry "dig" mapped to count as a double; for example, count 3 gives {dig=3.0}. The false
        // flag and the callback go straight to countValue, so the caller receives the raw result
        // code.
        PowerMsgService.countValue(1, topic, new HashMap<String, Double>() {{
            put("dig", (double)count);
        }}, false, callback);
    }
}
