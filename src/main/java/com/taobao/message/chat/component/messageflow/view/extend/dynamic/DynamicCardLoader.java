/*
 * Fetches a dynamic card's content for one message, tracks progress in the DynamicTemplate's
 * status field, and writes the result back into the stored message. A request starts only when the
 * template came from the network and status is 0 or 1, which becomes 4 or 2 while in flight.
 * reqDynamicCardContent picks between a task run through ConcurrentExecuteOneceTaskManager and a
 * casc request, and both report into ReqDynamicMessageCallback. That callback parses the reply,
 * then on the UI handler sets status 3 and updates the message through the message service, or
 * resets status to 0 or 1 after 600 ms.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.TemplateMsgBody;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.task.ConcurrentExecuteOneceTaskManager;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 动态卡片加载内容
 */
public class DynamicCardLoader {

    private static final String TAG = "DynamicCardLoader";
    public String identify;
    public String type;

    public DynamicCardLoader(String identify, String type) {
        this.identify = identify;
        this.type = type;
    }

    public void loadCardContent(Object object, IWXActionService.ILoadLisenter lisenter) {
        // The argument must be a MessageVO; anything else throws ClassCastException on this cast.
        MessageVO<DynamicTemplate> messageVO = (MessageVO<DynamicTemplate>) object;
        innerLoadCardContent(messageVO, lisenter);
    }

    private void innerLoadCardContent(MessageVO<DynamicTemplate> voMessage, IWXActionService.ILoadLisenter lisenter) {
        DynamicTemplate dynamicTemplate = voMessage.content;
        Message message = (Message) voMessage.originMessage;
        // The error callback clears this flag, so after a failed fetch this method returns early
        // until the flag is set true again.
        if (!dynamicTemplate.loadTemplateFromNetSuccess) {
            return;
        }
        // Only status 0 or 1 starts a request; 2, 3 and 4 return without one, so a card that is in
        // flight or done is not fetched again here.
        if ((dynamicTemplate.status == 0
            || dynamicTemplate.status == 1)
        ) {
            if (dynamicTemplate.status == 4) {
                // 已经在请求中啦，不在请求了
                return;
            }
            // The status before marking is passed on so the request can tell a first load (0) from
            // an update (1).
            int oldStatus = dynamicTemplate.status;
            if (dynamicTemplate.status == 0) {
                // 正在请求
                dynamicTemplate.status = 4;
            } else {
                // 正在请求
                dynamicTemplate.status = 2;
            }
            WxLog.e(TAG, "开始请求模板msg id=" + message.getCode() + ",bizUuid="
                + dynamicTemplate.bizUuid + ",bizType=" + dynamicTemplate.bizType);
            reqDynamicCardContent(dynamicTemplate.bizType, dynamicTemplate.bizUuid, oldStatus,
                new ReqDynamicMessageCallback(voMessage, lisenter));
        }
    }

    /**
     * 获取动态卡片内容
     */
    private void reqDynamicCardContent(String bizType, String bizUuid, int oldStatus, IWxCallback result) {
        if (GetDynamicCardDataTaskUtil.isNewDynamicCardReqWay()) {
            //新的请求方式
            String opt = "injectDependencies";
            // A first load sends "injectDependencies"; an update appends a random UUID, so each
            // update's opt value differs from every earlier one.
            if (oldStatus == 1) {
                //更新
                opt = "update" + UUID.randomUUID();
            }
            GetDynamicCardDataTask getDynamicCardDataTask =
                new GetDynamicCardDataTask(identify, bizType, bizUuid, opt,
                    new GetDynamicCardDataTaskCallback(result));
            ConcurrentExecuteOneceTaskManager.getInstance().checkExcute(getDynamicCardDataTask);
        } else {
            //走旧的逻辑
            AccountContainer.getInstance().getAccount(identify);

            JSONObject reqJsonObject = new JSONObject();
            try {
                reqJsonObject.put("bizType", bizType);
                reqJsonObject.put("bizUuid", bizUuid);
            } catch (JSONException e) {
                WxLog.e(TAG, "JSONException in reqDynamicCardContent():" + e.getMessage());
            }

            CascProtocolService cascProtocolService = GlobalContainer.getInstance().get(CascProtocolService.class);
            // Success and error are forwarded unchanged, so both request paths report into the
            // same IWxCallback.
            cascProtocolService.cascRequest(identify,
                "dynamic_msg",
                "cntaobao",
                reqJsonObject.toString(),
                new RequestCallbackWrapper<String>() {
                    @Override
                    public void onSuccess(String content) {
                        result.onSuccess(content);
                    }

                    @Override
                    public void onError(int code, String info) {
                        result.onError(code, info);
                    }
                });
        }

    }

    /**
     * 获取动态卡片内容接口回调
     */
    public class ReqDynamicMessageCallback implements IWxCallback {

        /**
         * dynamicTemplate is the same object as messageVO.content, so status changes made here are
         * seen through the caller's MessageVO.
         */
        public MessageVO<DynamicTemplate> messageVO;
        public DynamicTemplate dynamicTemplate;
        public Message messageDO;
        public IWXActionService.ILoadLisenter loadLisenter;

        public ReqDynamicMessageCallback(MessageVO<DynamicTemplate> messageVO, IWXActionService.ILoadLisenter loadLisenter) {
            this.messageVO = messageVO;
            dynamicTemplate = messageVO.content;
            messageDO = (Message) messageVO.originMessage;
            this.loadLisenter = loadLisenter;
        }

        @Override
        public void onSuccess(Object... args) {
            // A reply must be a JSON string with retCode. retCode 0 passes "content" on, and any
            // other value reports errMsg as an error. An empty reply or one without retCode is
            // reported as an error.
            if (args != null
                && args[0] instanceof String) {
                String result = (String) args[0];
                JSONObject json = null;
                try {
                    json = JSON.parseObject(result);
                    if (json != null && json.containsKey("retCode")) {
                        // For example, {"retCode":0,"content":"abc"} calls success("abc"), while
                        // {"retCode":5,"errMsg":"x"} calls onError(5, "x"). A malformed reply
                        // throws JSONException from parseObject and ends as onError(0, ...).
                        int retCode = json.getIntValue("retCode");
                        String errMsg = json.getString("errMsg");

                        if (retCode == 0) {
                            result = json.getString("content");
                            success(result);
                        } else {
                            onError(retCode, errMsg);
                        }
                    } else {
                        onError(0, "retCode is missing");
                    }

                } catch (JSONException e) {
                    onError(0, e.toString());
                }

            } else {
                onError(0, "result is null");
            }
        }

        private void success(String content) {
            // Every status change and the listener call for a reply run inside this posted
            // Runnable on the UI handler.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is set even for empty content, so a later loadCardContent may retry
                    // from status 0 or 1.
                    dynamicTemplate.loadTemplateFromNetSuccess = true;
                    if (TextUtils.isEmpty(content)) {
                        WxLog.i(TAG, "ReqDynamicMessageCallback succes but content is empty");
                        // Empty content resets status like a failure, but without delay and
                        // without notifying the listener.
                        if (dynamicTemplate.status == 4) {
                            dynamicTemplate.status = 0;
                        } else {
                            dynamicTemplate.status = 1;
                        }
                        return;
                    }
                    // Status 3 is stored in the template and, through updateMessage, in the
                    // message's AddExpand before the listener hears of it.
                    dynamicTemplate.status = 3;
                    updateMessage(dynamicTemplate.status, content);

                    if (loadLisenter != null) {
                        loadLisenter.onSuccess();
                    }
                }
            });
        }

        public void updateMessage(final int status, final String template_content) {
            if (messageDO == null) {
                WxLog.e(TAG, "updateMessage() messageDO is null");
                return;
            }

            // The stored message is rebuilt from its original data, so existing AddExpand fields
            // other than status and template_content are kept.
            TemplateMsgBody templateMsgBody = new TemplateMsgBody(messageDO.getOriginalData());

            try {
                TemplateMsgBody.AddExpand addExpand = templateMsgBody.getAddExpand();
                if (addExpand == null) {
                    // When the body has no AddExpand yet, a fresh one is created so status and
                    // content can still be written.
                    addExpand = new TemplateMsgBody.AddExpand();
                }
                addExpand.status = status;
                addExpand.template_content = template_content;
                templateMsgBody.setAddExpand(addExpand);

                Map<String, Object> extValue = new HashMap<String, Object>();
                extValue.put("bcMsgDataContent", template_content);

                // One update, keyed by message code and conversation code, writes both the new
                // originalData and an ext map carrying the content under "bcMsgDataContent".
                MessageUpdateData updateMessage = new MessageUpdateData();
                updateMessage.setCode(messageDO.getCode());
                updateMessage.setConversationCode(messageDO.getConversationCode());
                updateMessage.setUpdateValue("originalData", templateMsgBody.getOriginData());
                updateMessage.setUpdateValue("ext", extValue);

                // The facade is looked up with the outer loader's identify and type.
                IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identify, type);
                // The result is only logged; the in-memory template is already at status 3 whether
                // this update succeeds or fails.
                facade.getMessageService().updateMessage(Collections.singletonList(updateMessage), null, new DataCallback<List<MessageUpdateData>>() {
                    @Override
                    public void onComplete() {
                        // 更新成功
                        WxLog.i(TAG, "updateMessage() 更新messageDO成功 id=" + messageDO.getCode());
                    }

                    @Override
                    public void onData(List<MessageUpdateData> data) {
                        // do nothing
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {
                        // 更新失败
                        WxLog.e(TAG, "updateMessage() 更新messageDO失败 id=" + messageDO.getCode() + "，errorMsg=" + errorMsg + "，errorCode=" + errorCode);
                    }
                });

            } catch (JSONException e) {
                WxLog.e(TAG, e.toString());
            }
        }

        @Override
        public void onError(final int code, final String info) {
            // Until this runs 600 ms later, status stays at 2 or 4, so loadCardContent keeps
            // returning early for this card.
            UIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dynamicTemplate.loadTemplateFromNetSuccess = false;
                    WxLog.i(TAG, "ReqDynamicMessageCallback fail,code=" + code + ",info=" + info);
                    // A first load goes 0 to 4 and back to 0; an update goes 1 to 2 and back to 1.
                    if (dynamicTemplate.status == 4) {
                        dynamicTemplate.status = 0;
                    } else {
                        dynamicTemplate.status = 1;
                    }
                    // The listener's onSuccess is called on failure too.
                    if (loadLisenter != null) {
                        loadLisenter.onSuccess();
                    }
                }
            }, 600);
        }

        @Override
        public void onProgress(int progress) {

        }
    }
}
