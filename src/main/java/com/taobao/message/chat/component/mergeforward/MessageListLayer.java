package com.taobao.message.chat.component.mergeforward;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.page.foward.MergeForwardMsgListActivity;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.layer.ILayer;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.container.ui.layer.CommonLayer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;

/**
 * A layer showing only a message list, without input: the page injects the list component it
 * wants (the merged-forward messages, say) as the default message flow, and this layer shows it.
 * The list's title, which the page puts in its param (msgListTitle), goes in the page header of
 * the common layer, as the chat's title feature does with the chat's name.
 */
@ExportComponent(name = MessageListLayer.NAME, preload = true)
public class MessageListLayer extends BaseComponentGroup<Object> implements ILayer {

    public static final String NAME = "layer.message.list.chat";
    private static final String TAG = "MessageListLayer";

    private Disposable mDisposable;
    private Disposable mTitleDisposable;

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        final MessageFlowContract.Props flowProps = createFlowProps(getRuntimeContext().getParam());
        mDisposable = getRuntimeContext().getComponent(MessageFlowContract.IMessageFlow.NAME, ChatConstants.ID_MESSAGE_FLOW_COMPONENT)
                .firstElement()
                .subscribe(component -> assembleComponent((IComponentized<MessageFlowContract.Props>) component, flowProps),
                        throwable -> MessageLog.e(TAG, throwable.toString()));
        final Bundle param = getRuntimeContext().getParam();
        final String title = param != null ? param.getString(MergeForwardMsgListActivity.KEY_TITLE) : null;
        if (!TextUtils.isEmpty(title)) {
            mTitleDisposable = LayerTransactor.createRemoteTransactor(CommonLayer.NAME, getRuntimeContext().getLayerManager())
                    .subscribe(transactor -> {
                        DynamicViewVO titleVO = new DynamicViewVO();
                        titleVO.attr = new Attr();
                        titleVO.attr.viewType = "text";
                        titleVO.attr.viewValue = title;
                        HeaderContract.Interface header = transactor.getRemoteInterface(HeaderContract.Interface.class);
                        getRuntimeContext().getContext().runOnUiThread(() -> header.setTitle(titleVO));
                    }, throwable -> MessageLog.e(TAG, throwable.toString()));
        }
    }

    private static MessageFlowContract.Props createFlowProps(Bundle param) {
        MessageFlowContract.Props props = new MessageFlowContract.Props();
        if (param != null) {
            props.setEntityType(param.getString(ChatConstants.KEY_ENTITY_TYPE));
            props.setChannelType(ChatConstants.getDataSourceType(param));
            props.setBizType(param.getInt(ChatConstants.KEY_BIZ_TYPE, -1));
            // the chat's target (its param as the chat page wrote it): the list's messages are addressed by it
            Serializable target = param.getSerializable(ChatConstants.KEY_TARGET);
            if (target instanceof Target) {
                props.setTarget((Target) target);
            }
        }
        // the list shows a fixed set of messages: no loading row on top
        props.setShowLoadMoreAnimation(false);
        return props;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mTitleDisposable != null) {
            mTitleDisposable.dispose();
        }
    }

    @Override
    public long delayInitTime() {
        return 0;
    }

    @Override
    public Pair<Integer, Integer> initSize() {
        return null;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }
}
