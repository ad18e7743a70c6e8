package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@ExportExtension
public class WxActionSpanClickFeature extends ChatBizFeature {

    public static transient volatile IpChange $ipChange;

    public static final String NAME = "extension.message.chat.WxActionSpanClickFeature";
    private PageHandler pageHandler;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        pageHandler = GlobalContainer.getInstance().get(PageHandler.class);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        // A null event or an empty name returns false at once, without reaching the super handler.
        if (bubbleEvent == null || TextUtils.isEmpty(bubbleEvent.name)) {
            return false;
        }
        // span type 4 is an active span
        if ("MPMMIEventBubbleSpanClicked".equals(bubbleEvent.name)
            && (int)bubbleEvent.data.get("MPMMLTextType") == 4) {
            onClickSpanFromActive((MessageVO)bubbleEvent.data.get("MPMMLMessageVO"), (ActivePart)bubbleEvent.data.get("MPMMLText"));
        }
        // Every event, including a handled span click, is still passed to the super handler, and
        // its answer is what gets returned.
        return super.handleEvent(bubbleEvent);
    }

    private boolean isWangXAction(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("wangwang://") || url.startsWith("wangx://"));
    }

    /**
     * 点击span事件
     *
     */
    private void onClickSpanFromActive(MessageVO msgVo, ActivePart item) {
        if (item == null || msgVo == null) {return;}
        if (!isWangXAction(item.url)) {
            return;
        }
        // The service is looked up on each click with this feature's identity and data source. If
        // it is null, the click does nothing.
        IWXActionService service = DelayInitContainer.getInstance().get(IWXActionService.class, mIdentity, mDataSource);
        if (service != null) {
            // The URL is sent as a one-element list. Both result callbacks below first decide on a
            // toast and then report the outcome as an event.
            service.callActions(mContext, Arrays.asList(item.url),
                    mIdentity, null, null, new IWXActionService.IActionCallback() {
                        @Override
                        public void onSuccess(Map<String, Object> map) {
                            if (needShowToast(item.url)) {
                                showSuccessToast(item.url);
                            }
                            sendWxActionEvent(true, msgVo);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            if (needShowToast(item.url)) {
                                showErrorToast(item.url, errorCode, errorMessage);
                            }
                            sendWxActionEvent(false, msgVo);
                        }

                        @Override
                        public void onSuccessResultIntent(int i, Intent intent) {
                        }
                    });
        }
    }

    public boolean needShowToast(String url) {
        // This is a plain substring test that matches the friend-request API name anywhere in the
        // URL. Callers reach it only after isWangXAction has confirmed the URL is non-empty.
        if (url.contains("mtop.com.taobao.relation.friendrequest")) {
            return true;
        }
        return false;
    }

    public void showErrorToast(String url,int errorCode, String errorMessage) {
        // This repeats the URL check, so a direct call with any other URL shows nothing.
        if (url.contains("mtop.com.taobao.relation.friendrequest")) {
            // The toast is queued on UIHandler instead of being shown on the thread that delivered
            // the callback.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty error message falls back to a fixed default text. Otherwise the
                    // service's message is shown as is.
                    if (TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(Env.getApplication(), "再试一下哦", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Env.getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    public void showSuccessToast(String url) {
        if (url.contains("mtop.com.taobao.relation.friendrequest")) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Env.getApplication(), "好友请求已发送", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void sendWxActionEvent(boolean isSuccess, MessageVO msgVo) {
        // The original message must be a Message whose local ext map is non-null.
        Message message = (Message)msgVo.originMessage;
        Object event = message.getLocalExt().get("MPMMIEventBubbleSpanWxActionKey");
        // With no marker stored under the wx-action key, no follow-up event is sent. When the
        // marker exists, it rides along as the event object so receivers can match it, with the
        // success flag and message VO in the data map.
        if (event != null) {
            BubbleEvent bubbleEvent = new BubbleEvent<>("MPMMIEventBubbleSpanWxAction");
            bubbleEvent.object = event;
            Map<String, Object> data = new HashMap<>();
            data.put("success", isSuccess);
            data.put("message",msgVo);
            bubbleEvent.data = data;
            mComponent.dispatch(bubbleEvent);
        }
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

}
