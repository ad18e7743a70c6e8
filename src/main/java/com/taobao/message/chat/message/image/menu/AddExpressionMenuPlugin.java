/*
 * Adds an "add to expression" item to the menu of image messages and, when it is clicked, saves
 * the image as a custom expression. componentWillMount must run first, because it stores the chat
 * component, identifier and data source that the save step uses. check decides whether the item
 * appears: type 102, a network URL and a status other than 11 or 13. onBind labels the item with
 * id 1. handleEvent sends clicks on that id to menuAddExpression, which checks the image body,
 * builds an ExpressionBo and calls IExpressionService. Every result is shown as a toast on the UI
 * thread.
 */
package com.taobao.message.chat.message.image.menu;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.expression.ExpressionBo;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

@ExportComponent(name = "component.message.menuitem.addexpression", register = true)
public class AddExpressionMenuPlugin extends
        AbsMessageMenuPlugin {
    /**
     * Stays null when the dispatch parent is not an IChat, so the save callback checks it before
     * refreshing the expression panel.
     */
    public ChatContract.IChat mChatComponent;
    private String mDataSource;
    private String mIdentify;

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        if (getParent().getDispatchParent() instanceof ChatContract.IChat) {
            mChatComponent = (ChatContract.IChat) getParent().getDispatchParent();
        }
        // The identifier and the data source together select which IExpressionService instance
        // menuAddExpression gets.
        mIdentify = getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
    }

    @Override
    public boolean check(Message message) {
        // A message body is parsed here only to read its URL, so a local-only image (a URL that is
        // not http or https) gets no menu item.
        return message.getMsgType() == 102
                && URLUtil.isNetworkUrl(
                (new NewImageMsgBody(message.getOriginalData(), message.getLocalExt()).getUrl()))
                && message.getStatus()!=11
                && message.getStatus()!=13;
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem item = new MessageMenuItem();
        // Must match the intArg0 test in handleEvent, or clicks on this item go to the superclass.
        item.itemId = 1;
        item.itemName = "添加到表情";
        return item;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if ("event.message.msgflow.menuitem.click".equals(event.name)) {
            if (1 == event.intArg0) {
                if (event.object instanceof MessageVO) {
                    MessageVO vo = (MessageVO) event.object;
                    Message message = (Message) vo.originMessage;
                    menuAddExpression(message);
                }
                // True is returned for item 1 even when the payload is not a MessageVO, so such a
                // click is swallowed without doing anything.
                return true;
            }
        }
        return super.handleEvent(event);
    }

    private void menuAddExpression(Message message) {
        IExpressionService expressionService = DelayInitContainer.getInstance().get(IExpressionService.class, mIdentify, mDataSource);
        if (expressionService == null) {
            toastSafely("保存表情失败或表情已经存在");
            return;
        }
        // These checks run again at click time because the message comes from the event payload,
        // not from check.
        if(message.getMsgType()!=102){
            toastSafely("保存表情失败或表情已经存在");
            return;
        }

        if(message.getOriginalData()==null){
            toastSafely("保存表情失败或表情已经存在");
            return;
        }



        NewImageMsgBody body = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt());
        int width = body.getWidth();
        int height = body.getHeight();
        String url = body.getUrl();
        String mineType = body.getSuffix();
        // A body that reports width 0 (for example 0 by 240) or a non-network URL is rejected
        // before any service call.
        if (width == 0 || height == 0 || TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            toastSafely("保存表情失败或表情已经存在");
            return;
        }

        ExpressionBo expressionBo = new ExpressionBo();
        // When the body has no suffix, the image is saved with the type "jpg".
        expressionBo.mineType = TextUtils.isEmpty(mineType) ? "jpg" : mineType;
        expressionBo.height = height;
        expressionBo.width = width;
        expressionBo.pid = 1L;
        expressionBo.value = "";
        expressionBo.iconUrl = url;
        expressionBo.description = "";
        expressionBo.type = 0;

        // The tracking click is sent only when a user track provider is configured.
        if (ConfigManager.getInstance().getUserTrackProvider() != null) {
            ConfigManager.getInstance().getUserTrackProvider().ctrlClick("Expression_AddToExpression", "");
        }

        // The callbacks post their UI work to UIHandler, so the service can call them from any
        // thread.
        expressionService.saveCustomExpressions(Env.getApplication(), expressionBo, new IExpressionService.ISaveCallback() {
            @Override
            public void onSuccess() {
                toastSafely("保存表情成功");
                // After a successful save, the chat's expression interface is told to refresh, so
                // the new expression appears in its panel.
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatComponent != null && mChatComponent.getExpressionInterface() != null) {
                            mChatComponent.getExpressionInterface().notifyUpdate();
                        }
                    }
                });

            }

            @Override
            public void onError() {
                // The same text is used for every failure, so a duplicate expression and a failed
                // save look the same to the user.
                toastSafely("保存表情失败或表情已经存在");
            }
        });
    }

    /**
     * Posts the toast to the UI handler, so callers on any thread can use it.
     */
    public void toastSafely(final String text) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                TBToast.makeText(Env.getApplication(), text).show();
            }
        });
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.addexpression";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
