/*
 * Shows a dialog that forwards one chat message to one or more chosen conversations, with an
 * optional note of up to 500 characters. newInstance packs the targets, the message and its source
 * tag into the fragment arguments. onCreate reads them back, and onCreateView builds either a
 * single-target header or an avatar grid. Tapping send walks the distinct targets: for each one it
 * resolves the conversation code through a cache, builds a forward model, adjusts its ext maps by
 * source and destination data-source type, sends it, and then sends the note on completion. The
 * shared atomic counters are tallied in processSendResult, which either re-enables the button with
 * a failure toast or finishes the hosting activity.
 */
package com.taobao.message.chat.component.forward;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.message.image.Image;
import com.taobao.message.chat.track.TraceUtils;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.datasdk.facade.message.param.ImageParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.datasdk.facade.util.ConversationIdentifierCcodeMemCache;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @description:消息转发窗口
 */
public class MessageForwardDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * When this is non-null, most methods here pass their name, signature and arguments to it
     * through ipc$dispatch. Usually they then return its result without running their own body;
     * the callbacks that lack a return fall through to their normal code.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Stores all three inputs in the arguments Bundle so they survive fragment re-creation, and
     * onCreate reads them back under the same keys. The list is cast to ArrayList, so callers must
     * pass an ArrayList of Parcelable ForwardingData. The message travels as a Serializable.
     */
    public static MessageForwardDialogFragment newInstance(List<ForwardingData> forwardingDataList, Message message, String forwardingMsgSource){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MessageForwardDialogFragment) change.ipc$dispatch("newInstance.(Ljava/util/List;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Ljava/lang/String;)Lcom/taobao/message/chat/component/forward/MessageForwardDialogFragment;", new Object[]{forwardingDataList, message, forwardingMsgSource});
        }

        MessageForwardDialogFragment fragment = new MessageForwardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(FORWARDING_DATA,(ArrayList<? extends Parcelable>) forwardingDataList);
        bundle.putSerializable(FORWARDING_MSG,message);
        bundle.putString(FORWARDING_MSG_SOURCE,forwardingMsgSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle has to come before the dialog is created, or it has no effect; this gives a
        // title-less light full-screen dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        // Arguments must come from newInstance. A fragment built any other way has null arguments
        // and fails here.
        forwardingDataList = getArguments().getParcelableArrayList(FORWARDING_DATA);
        message = (Message) getArguments().getSerializable(FORWARDING_MSG);
        forwardingMsgSource=getArguments().getString(FORWARDING_MSG_SOURCE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (View) change.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }

        // The window background is made transparent so that only the inflated layout's own
        // background is drawn.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The inflater is kept because initData hands it to GridAdapter when there is more than
        // one target.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.alimp_message_forward_dialog, container, false);
        // initViews must run before initData, because initData writes into the views that
        // initViews looks up.
        initViews(view);
        initData();
        return view;
    }

    /**
     * Finds the dialog views, picks the single or multi layout from the target count, wires both
     * buttons to onClick and caps the note field's length.
     */
    private void initViews(View view) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initViews.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }

        toSingleItem = view.findViewById(R.id.a9_);
        toMultiItemGridView = view.findViewById(R.id.a97);
        // Exactly one target shows the avatar-and-name block. Any other size, zero included, takes
        // the grid branch.
        if (forwardingDataList.size() == 1) {
            //单选会话
            toSingleItem.setVisibility(View.VISIBLE);
            toMultiItemGridView.setVisibility(View.GONE);
            // The head and name views are looked up only in this branch, so they stay null in
            // multi mode; initData reads them only under the same size check.
            toSingleItemHead = view.findViewById(R.id.a95);
            toSingleItemName = view.findViewById(R.id.a98);
        } else {
            //多选会话
            toSingleItem.setVisibility(View.GONE);
            toMultiItemGridView.setVisibility(View.VISIBLE);
        }
        mSummaryText = view.findViewById(R.id.a96);
        mLeaveMsgEdit = view.findViewById(R.id.a90);
        mCancelText = view.findViewById(R.id.a94);
        mOkText = view.findViewById(R.id.a99);
        mCancelText.setOnClickListener(this);
        mOkText.setOnClickListener(this);
        mLeaveMsgEdit.addTextChangedListener(new TextWatcher() {
            public static transient volatile IpChange $ipChange;

            // This callback and onTextChanged do nothing beyond the dispatch hook; only
            // afterTextChanged enforces the limit.
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("beforeTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this, s, new Integer(start), new Integer(count), new Integer(after)});
                }
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this, s, new Integer(start), new Integer(before), new Integer(count)});
                }
            }

            public void afterTextChanged(Editable s) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("afterTextChanged.(Landroid/text/Editable;)V", new Object[]{this, s});
                    return;
                }

                // This trims the note to 500 characters. For example, a paste that brings the
                // length to 520 deletes positions 500 to 519. The edit re-enters this watcher,
                // which then sees 500 and stops.
                if (s.length() > 500) {
                    s.delete(500, s.length());
                }
            }
        });
    }

    /**
     * 根据传入的数据绘制界面
     */
    private void initData(){
        // For one target, the name is shown, falling back to the nickname when the name is empty.
        // The send label counts list entries as given, so three targets give "发送(3)".
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initData.()V", new Object[]{this});
            return;
        }

        if(forwardingDataList.size() == 1){
            toSingleItemHead.setImageUrl(forwardingDataList.get(0).getHeadUrl());
            if(!TextUtils.isEmpty(forwardingDataList.get(0).getName())) {
                toSingleItemName.setText(forwardingDataList.get(0).getName());
            } else {
                toSingleItemName.setText(forwardingDataList.get(0).getNickName());
            }
        } else {
            GridAdapter adapter = new GridAdapter(forwardingDataList,inflater);
            toMultiItemGridView.setAdapter(adapter);
        }
        // The message summary stands in for the full content as the preview of what is being
        // forwarded.
        mSummaryText.setText(message.getSummary());
        mOkText.setText(String.format("发送(%1$s)", forwardingDataList.size()));
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses. Send starts one forward per distinct target and reports results
        // through processSendResult.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        if (v.equals(mCancelText)) {
            // The state-loss variant avoids an exception if the dialog is dismissed after the host
            // has saved its state.
            dismissAllowingStateLoss();
        } else if (v.equals(mOkText)) { //发送转发流程
            // The counters are shared with processSendResult and are cleared so that each send
            // round is judged on its own results.
            forwardErrorCount.set(0);
            forwardFinishCount.set(0);
            // The button stays disabled to block repeat sends. processSendResult re-enables it
            // only when every target has failed.
            mOkText.setClickable(false);
            // The LinkedHashSet drops entries that ForwardingData's equals and hashCode treat as
            // duplicates and keeps their order. Its size becomes msgCount, so a list of three with
            // one duplicate sends twice and expects two results.
            Set<ForwardingData> forwardingDataLinkedList = new LinkedHashSet<>(forwardingDataList);
            // The first target's biz type stands for the whole batch in the tracking event.
            ForwardingData firstItem = forwardingDataList.get(0);
            // This gate is shared by all the callbacks of this round. compareAndSet(0,1) succeeds
            // only for the first completion, so the tracking event is sent once.
            AtomicInteger atomicInteger = new AtomicInteger(0);
            for(final ForwardingData forwardingData : forwardingDataLinkedList){
                sendForwardingMessage(forwardingDataLinkedList.size(), message, forwardingData.getConversationIdentifier(), new DataCallback<List<Message>>(){
                    public static transient volatile IpChange $ipChange;

                    public void onData(List<Message> data) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, data});
                        }
                    }

                    // This runs when sendForwardingMessage's send reports completion. It is not
                    // reached when the conversation-code lookup fails or when the image path for
                    // B&C targets is taken.
                    public void onComplete() {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onComplete.()V", new Object[]{this});
                            return;
                        }

                        if(atomicInteger.compareAndSet(0,1)) {
                            Map<String, String> dimension = new HashMap<>();
                            dimension.put("convCount", String.valueOf(forwardingDataLinkedList.size()));
                            // "1" means the user typed a note and "0" means it was left empty.
                            dimension.put("AddMessage", TextUtils.isEmpty(mLeaveMsgEdit.getText().toString()) ? "0" : "1");
                            dimension.put("bizType", firstItem.getBizType());
                            dimension.put("messageType", String.valueOf(message.getMsgType()));
                            TBS.Adv.ctrlClickedOnPage("Page_ChooseTransObject", CT.Button, "ForwardedMessage_Send", TraceUtils.toArgs(dimension));
                        }
                        // The note is sent to each target only after that target's forward
                        // completes, so it follows the forwarded message. The text is read now,
                        // not at tap time.
                        sendForwardingLeaveMessage(mLeaveMsgEdit.getText().toString(),forwardingData.getConversationIdentifier());
                    }

                    // This is a no-op. Failures have already been counted in sendForwardingMessage
                    // before this is called.
                    public void onError(String errorCode, String errorMsg, Object errorObj) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                        }
                    }
                });
            }
        }
    }

    /**
     * 在会话转发完成后发送留言
     * @param content 留言
     * @param conversationIdentifier 目标会话
     */
    public void sendForwardingLeaveMessage(String content,final ConversationIdentifier conversationIdentifier) {
        // content must be non-null. An empty note returns without any lookup or send. The send
        // passes no callback, so a note's success or failure never reaches processSendResult.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("sendForwardingLeaveMessage.(Ljava/lang/String;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/ConversationIdentifier;)V", new Object[]{this, content, conversationIdentifier});
            return;
        }

        if (content.length() > 0) {
            // The mapper resolves the conversation's biz type, with degrade allowed, to a
            // data-source type. That type selects both the code cache and the data service.
            final ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(conversationIdentifier.getBizType());
            ConversationIdentifierCcodeMemCache.getInstance(TaoIdentifierProvider.getIdentifier(), types.dataSourceType).getCcode(conversationIdentifier, new DataCallback<String>() {
                public static transient volatile IpChange $ipChange;

                public void onData(String ccode) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onData.(Ljava/lang/String;)V", new Object[]{this, ccode});
                        return;
                    }

                    // This local message shadows the field that holds the forwarded message; it is
                    // the new text message carrying the note.
                    SendMessageModel message = SendMessageBuilder.createSendTextMessage(new TextParam(content),ccode);
                    IMessageServiceFacade service = MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(),types.dataSourceType).getMessageService();
                    // With no message service for this data-source type, the note is only logged
                    // and dropped.
                    if (null != service) {
                        service.sendMessages(Collections.singletonList(message), null, null);
                    } else {
                        MessageLog.e(TAG, "sendForwardingLeaveMessage: messageService is null, identifierType is " + types.dataSourceType);
                    }
                }

                public void onComplete() {
                    // This callback and onError below do nothing, so a failed code lookup drops
                    // the note without logging.
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onComplete.()V", new Object[]{this});
                    }
                }

                public void onError(String errorCode, String errorMsg, Object errorObj) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                    }
                }
            });
        }
    }

    /**
     * 发送转发消息
     * @param message 所要转发的消息
     * @param sendCallback 发送回调。发送成功后调用 sendCallback.onData,发送失败后调用 sendCallback.onError,完成后调用 sendCallback.onComplete
     */
    private void sendForwardingMessage(final int msgCount, final Message message, final ConversationIdentifier conversationIdentifier, final DataCallback<List<Message>> sendCallback){
        // Resolves the target's conversation code, builds and cleans a forward model, and sends
        // it. Each outcome is counted against msgCount in processSendResult before sendCallback is
        // notified.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("sendForwardingMessage.(ILcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/ConversationIdentifier;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, new Integer(msgCount), message, conversationIdentifier, sendCallback});
            return;
        }

        // The data-source type found here decides both the service used to send and whether B&C
        // conversion applies.
        final ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(conversationIdentifier.getBizType());
        ConversationIdentifierCcodeMemCache.getInstance(TaoIdentifierProvider.getIdentifier(), types.dataSourceType).getCcode(conversationIdentifier, new DataCallback<String>() {
            public static transient volatile IpChange $ipChange;

            public void onData(String ccode) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onData.(Ljava/lang/String;)V", new Object[]{this, ccode});
                    return;
                }

                // The forward model is built from the original message, the target and its
                // resolved code; everything after this only reshapes its maps.
                SendMessageModel model = SendMessageBuilder.createForwardMessage(message,conversationIdentifier,ccode);
                // forwardingMsgSource must be non-null. Three cases apply. If the source is
                // "im_bc", the ext is emptied, or created empty, whatever the target. If the
                // source is not "im_bc" but the target is, convertCcMsgToBcMsg rewrites the model.
                // Otherwise the ext is left as built.
                if(forwardingMsgSource.equals("im_bc")){
                    //转发B&C消息，直接清空extMap,这里添加一个判空保护
                    if(model.getExt() == null){
                        model.setExt(new HashMap<>());
                    }else {
                        model.getExt().clear();
                    }
                }else if(types.dataSourceType.equals("im_bc")){
                    //转发C&C到B&C
                    model = convertCcMsgToBcMsg(model);
                }

                // A C&C image (type 102) going to a B&C target is re-uploaded by
                // sendCcImageMessageToBc and returns here. sendCallback is never called on this
                // path, so no note and no tracking event follow for that target.
                if(types.dataSourceType.equals("im_bc")
                        && !forwardingMsgSource.equals("im_bc")){
                    if (message.getMsgType() == 102) {
                        //C&C转发图片消息到B&C
                        sendCcImageMessageToBc(model, conversationIdentifier, msgCount);
                        return;
                    }
                }
                //移除点赞、已读等状态相关的ext字段
                if(model!=null&&model.getExt()!=null){
                    model.getExt().remove("commentTotal");
                    model.getExt().remove("likeTotal");
                    model.getExt().remove("likeStatus");
                    model.getExt().remove("likeUpdateTime");
                    model.getExt().remove("KEY_EXT_LIKE_STATUS_PULLED_TIME");
                    model.getExt().remove("tarId");
                    model.getExt().remove("rc");
                    model.getExt().remove("rcUpload");
                    model.getExt().remove("unreadNum");
                    model.getExt().remove("readAll");
                }
                // Mention id lists are removed from the payload so that @-mentions from the source
                // conversation do not carry into the targets.
                if(model!=null&&model.getOriginalData()!=null) {
                    if (model.getOriginalData().containsKey("atids")) {
                        model.getOriginalData().remove("atids");
                    }
                    if (model.getOriginalData().containsKey("atUserIds")) {
                        model.getOriginalData().remove("atUserIds");
                    }
                }
                MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(),types.dataSourceType).getMessageService().
                        sendMessages(Collections.singletonList(model),null,new DataCallback<List<Message>>(){
                            public static transient volatile IpChange $ipChange;

                            // A success is counted before sendCallback sees the result, so the
                            // counters are already updated when the caller reacts.
                            public void onData(List<Message> messages) {
                                IpChange change = $ipChange;
                                if (change != null && change instanceof IpChange) {
                                    change.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, messages});
                                    return;
                                }

                                processSendResult(true, msgCount);
                                sendCallback.onData(messages);
                            }

                            // A failure is counted, logged, then passed to the caller, whose
                            // onError in onClick does nothing further.
                            public void onError(String errorCode, String errorMsg, Object errorObj) {
                                IpChange change = $ipChange;
                                if (change != null && change instanceof IpChange) {
                                    change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                                    return;
                                }

                                processSendResult(false, msgCount);
                                MessageLog.e(TAG, "sendForwardingMessage failed:" + errorCode + "-" + errorMsg);
                                sendCallback.onError(errorCode,errorMsg,errorObj);
                            }

                            // Completion is only passed through. In onClick this triggers the
                            // tracking event and the note for this target.
                            public void onComplete() {
                                IpChange change = $ipChange;
                                if (change != null && change instanceof IpChange) {
                                    change.ipc$dispatch("onComplete.()V", new Object[]{this});
                                    return;
                                }

                                sendCallback.onComplete();
                            }
                        });
            }

            public void onComplete() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onComplete.()V", new Object[]{this});
                }
            }

            // A failed code lookup still counts as a failed send, so the tally can reach msgCount.
            // sendCallback is not told, so no note is sent.
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                    return;
                }

                processSendResult(false, msgCount);
                MessageLog.e(TAG, "sendForwardingMessage failed:" + errorCode + "-" + errorMsg);
            }
        });

    }

    /**
     * 发送图片消息到B&C
     * @param originalModel 原图片消息
     * @param identifier 目标会话
     * @param msgCount 转发的会话数
     */
    public void sendCcImageMessageToBc(final SendMessageModel originalModel, final ConversationIdentifier identifier, final int msgCount) {
        // Used for C&C images sent to B&C targets. It builds the image body from the original data
        // and local ext, fetches the image into a local cache path, and sends a fresh image
        // message from that path through the "im_bc" service. With no original data it returns
        // without sending or counting.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("sendCcImageMessageToBc.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/ConversationIdentifier;I)V", new Object[]{this, originalModel, identifier, new Integer(msgCount)});
            return;
        }

        if (null == originalModel.getOriginalData()) {
            return;
        }

        final NewImageMsgBody imageMsgBody = new NewImageMsgBody(originalModel.getOriginalData(), originalModel.getLocalExt());
        int imageHeight = imageMsgBody.getHeight();
        int imageWidth = imageMsgBody.getWidth();
        // image.bigUrl is the address handed to the cache and matched again in the listener.
        final Image image = new Image(imageMsgBody.getUrl(), imageWidth, imageHeight);
        ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "photo", image.bigUrl, new ResourceCacheHelper.CacheListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onGetFinished(@NonNull String url, @Nullable String path) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onGetFinished.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, url, path});
                    return;
                }

                // Results for any other URL are ignored. An empty path also ends here, so nothing
                // is sent and nothing is counted for this target.
                if (TextUtils.equals(image.bigUrl, url)) {
                    if (!TextUtils.isEmpty(path)) {
                        // When the body has no suffix, type 102 falls back to "jpg" and anything
                        // else to "gif". Only type 102 arrives from sendForwardingMessage, so in
                        // practice this gives "jpg".
                        String suffix = imageMsgBody.getSuffix();
                        if (TextUtils.isEmpty(suffix)) {
                            if (102 == originalModel.getMsgType()) {
                                suffix = "jpg";
                            } else {
                                suffix = "gif";
                            }
                        }
                        // The new message reuses the original model's width, height and
                        // conversation code. The flag is true only when the original type is 103.
                        SendMessageModel sendImageMessageModel = SendMessageBuilder.createImageMessage(new ImageParam(path,image.width,image.height,suffix,path),
                                imageMsgBody.isOriginal(),
                                103 == originalModel.getMsgType(),
                                originalModel.getConversationCode());
                        // This service is always the "im_bc" one, whatever the target mapped to.
                        // If it is null, nothing is sent or counted.
                        IMessageServiceFacade imageService = MsgSdkAPI.getInstance()
                                .getDataService(TaoIdentifierProvider.getIdentifier(), "im_bc").getMessageService();
                        if (null != imageService) {
                            imageService.sendMessages(Collections.singletonList(sendImageMessageModel), null, new DataCallback<List<Message>>() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void onData(List<Message> messages) {
                                    IpChange change = $ipChange;
                                    if (change != null && change instanceof IpChange) {
                                        change.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, messages});
                                        return;
                                    }

                                    // Only the result is counted here. There is no caller callback
                                    // on this path to notify.
                                    processSendResult(true,msgCount);
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg, Object errorObj) {
                                    IpChange change = $ipChange;
                                    if (change != null && change instanceof IpChange) {
                                        change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorObj});
                                        return;
                                    }

                                    processSendResult(false, msgCount);
                                    MessageLog.e(TAG, "sendCcImageMessageToBc failed:" + errorCode + "-" + errorMsg);
                                }

                                @Override
                                public void onComplete() {
                                    IpChange change = $ipChange;
                                    if (change != null && change instanceof IpChange) {
                                        change.ipc$dispatch("onComplete.()V", new Object[]{this});
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

    }

    /**
     * This is the log tag used by every MessageLog.e call in this class.
     */
    private static final String TAG = "MessageForwardDialogFra";
    /**
     * These three keys link newInstance with onCreate; changing one without the other loses that
     * argument.
     */
    private static final String FORWARDING_DATA = "data"; // 待转发会话数据
    private static final String FORWARDING_MSG = "summary"; // 待转发消息
    private static final String FORWARDING_MSG_SOURCE = "msg_source";
    /**
     * forwardFinishCount counts every result and forwardErrorCount counts only failures. Both are
     * reset on each send tap and compared with msgCount in processSendResult. They are atomic so
     * that callbacks arriving together do not lose increments.
     */
    private AtomicInteger forwardErrorCount = new AtomicInteger(0);
    private AtomicInteger forwardFinishCount = new AtomicInteger(0);
    private LinearLayout toSingleItem;  //单人转发块
    private TUrlImageView toSingleItemHead;    //单人转发的头像
    private TextView toSingleItemName;  //单人转发的称呼
    private TextView mSummaryText;    //消息
    public EditText mLeaveMsgEdit; //留言
    private TextView mCancelText;    //取消
    public TextView mOkText;    //确定转发
    private GridView toMultiItemGridView;   //多人转发块
    private LayoutInflater inflater;
    /**
     * Read from the arguments in onCreate; its size selects the layout, and its entries are the
     * targets of a send.
     */
    private List<ForwardingData> forwardingDataList;
    public Message message;
    /**
     * The data-source tag of the forwarded message. Only its equality with "im_bc" is tested, to
     * choose how the model's ext is rewritten.
     */
    public String forwardingMsgSource;

    /**
     * Feeds the multi-target grid with one avatar per list entry, using the position as the item
     * id.
     */
    public static class GridAdapter extends BaseAdapter {
        public static transient volatile IpChange $ipChange;

        private List<ForwardingData> forwardingData;
        private LayoutInflater layoutInflater;

        /**
         * Keeps the caller's list and inflater by reference, without copying.
         */
        public GridAdapter(List<ForwardingData> forwardingData, LayoutInflater layoutInflater) {
            this.forwardingData = forwardingData;
            this.layoutInflater = layoutInflater;
        }

        public int getCount() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return ((Number) change.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
            }

            return forwardingData.size();
        }

        public Object getItem(int position) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return change.ipc$dispatch("getItem.(I)Ljava/lang/Object;", new Object[]{this, new Integer(position)});
            }

            return forwardingData.get(position);
        }

        public long getItemId(int position) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return ((Number) change.ipc$dispatch("getItemId.(I)J", new Object[]{this, new Integer(position)})).longValue();
            }

            return position;
        }

        /**
         * Reuses convertView when given and reads its holder from the view tag. A new cell is
         * inflated and tagged only when there is nothing to reuse, so each cell's lookup runs
         * once.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (View) change.ipc$dispatch("getView.(ILandroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, new Integer(position), convertView, parent});
            }

            GridViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.alimp_message_forward_head_item, parent, false);
                holder = new GridViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            bindView(holder, forwardingData.get(position));
            return convertView;
        }

        /**
         * Caches the avatar view found when a cell is created, so that rebinding does not call
         * findViewById again.
         */
        public static class GridViewHolder {
            public static transient volatile IpChange $ipChange;
            public TUrlImageView head;

            public GridViewHolder(View v) {
                head = v.findViewById(R.id.a9i);
            }
        }

        /**
         * Only the avatar URL is bound; names are not shown in grid mode.
         */
        private void bindView(GridViewHolder holder, ForwardingData forwardingData) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("bindView.(Lcom/taobao/message/chat/component/forward/MessageForwardDialogFragment$GridAdapter$GridViewHolder;Lcom/taobao/message/chat/component/forward/ForwardingData;)V", new Object[]{this, holder, forwardingData});
                return;
            }

            holder.head.setImageUrl(forwardingData.getHeadUrl());
        }

        /**
         * GridAdapter has no routed super calls, so any method name ends in an
         * InstantReloadException that names the class.
         */
        public static Object ipc$super(GridAdapter adapter, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/message/chat/component/forward/MessageForwardDialogFragment$GridAdapter"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * The unchecked generic cast lets any Throwable escape without being declared. The
         * RuntimeException return type only lets callers write throw.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Hides the soft keyboard from whichever view has focus. It does nothing without an activity
     * or a focused view, and any exception is logged instead of thrown.
     */
    private void hideKeyboard() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("hideKeyboard.()V", new Object[]{this});
            return;
        }

        Activity activity = getActivity();
        if (null != activity) {
            try {
                View currentFocus = getActivity().getCurrentFocus();
                if (null != currentFocus) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MessageLog.e(TAG, "hideKeyboard:", e);
            }
        }
    }

    /**
     * Called once per result with the number of distinct targets. For example, with msgCount 3 and
     * results fail, ok, ok, the third call sees 1 error and 3 finished, so it takes the success
     * path. With three failures the error branch wins, and the else keeps the success branch out.
     * Any partial failure still ends with "已发送".
     */
    public void processSendResult(boolean isSendSuccess, int msgCount) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("processSendResult.(ZI)V", new Object[]{this, new Boolean(isSendSuccess), new Integer(msgCount)});
            return;
        }

        forwardFinishCount.addAndGet(1);
        if (!isSendSuccess) {
            forwardErrorCount.addAndGet(1);
        }
        // The keyboard is hidden on every result, not only the last one.
        hideKeyboard();
        if (forwardErrorCount.get() == msgCount) {
            // UI work is posted through UIHandler instead of running inside the callback.
            UIHandler.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                public void run() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }

                    // Re-enabling send lets the user retry after a total failure; the dialog stays
                    // open.
                    mOkText.setClickable(true);
                    MPImageToast.makeIconAndText(Env.getApplication(),
                            R.string.uik_icon_round_check_fill,
                            "发送失败").show();
                }
            });

        } else if (forwardFinishCount.get() == msgCount) {
            UIHandler.post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                public void run() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }

                    MPImageToast.makeIconAndText(Env.getApplication(),
                            R.string.uik_icon_round_check_fill,
                            "已发送").show();
                    // Success finishes the whole hosting activity, not just this dialog, and only
                    // if it is still attached.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Rewrites a C&C send model for a B&C target. The ext is copied into extMap and then cleared
     * in place, so the returned model always has an empty ext if it had one. Types other than 101
     * and 111 are returned unchanged apart from that.
     */
    public static SendMessageModel convertCcMsgToBcMsg(SendMessageModel sampleModel){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (SendMessageModel) change.ipc$dispatch("convertCcMsgToBcMsg.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;)Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;", new Object[]{sampleModel});
        }

        int msgType = sampleModel.getMsgType();
        Map<String, Object> extMap = new HashMap<>();
        //保留ext
        if(sampleModel.getExt()!=null){
            extMap = new HashMap<>(sampleModel.getExt());
            sampleModel.getExt().clear();
        }

        switch (msgType){
            case 101: {
                // For a type-101 goods-URL text, only "goodsExt" is restored from the saved copy,
                // into the local ext.
                if(NewMessageExtUtil.isGoodsUrlMessage(sampleModel)){
                    sampleModel.getLocalExt().put("goodsExt",extMap.get("goodsExt"));
                }
            }
            break;
            // A type-111 goods share becomes a type-101 text whose text is the share's action URL.
            // The goods card moves into the local ext's "goodsExt" list.
            case 111: {
                // 商品分享消息转为带商品信息的文本消息
                TextMsgBody value = new TextMsgBody(new HashMap<String, Object>(), sampleModel.getExt());
                Map<String, Object> data = sampleModel.getOriginalData();
                ShareGoodsMsgBody shareGoodsMsgBody = new ShareGoodsMsgBody(data);
                String linkUrl = shareGoodsMsgBody.getActionUrl();
                value.setText(linkUrl);
                Map<String, String> goodsInfo = new HashMap<>();
                // The goods id falls back to the share id when the item id is empty. sellCount is
                // always empty and the footer text is used as the shop name.
                goodsInfo.put("goodsId", com.taobao.message.kit.util.TextUtils.isEmpty(shareGoodsMsgBody.getItemId()) ? shareGoodsMsgBody.getExtShareId() : shareGoodsMsgBody.getItemId());
                goodsInfo.put("title",shareGoodsMsgBody.getTitle());
                goodsInfo.put("picUrl", shareGoodsMsgBody.getPicUrl());
                goodsInfo.put("price", shareGoodsMsgBody.getPrice());
                goodsInfo.put("sellCount", "");
                goodsInfo.put("shopName", shareGoodsMsgBody.getFooterText());
                List<Map<String, String>> goodsExt = NewMessageExtUtil.getGoodsExt(sampleModel.getLocalExt());
                // The new entry is appended to any existing goodsExt list instead of replacing it,
                // and a missing local ext is created first.
                if (goodsExt == null) {
                    goodsExt = new ArrayList<>();
                }
                goodsExt.add(goodsInfo);
                if (null == sampleModel.getLocalExt()) {
                    sampleModel.setLocalExt(new HashMap<String, Object>());
                }
                sampleModel.getLocalExt().put("goodsExt", goodsExt);
                // A new model is built because the type changes to 101. It keeps the original
                // conversation code, the cleared ext, the updated local ext and the receivers.
                return new SendMessageModel(sampleModel.getConversationCode(), 101, value.getOriginData(), "", sampleModel.getExt(), sampleModel.getLocalExt(), sampleModel.getReceivers());
            }
        }
        return sampleModel;
    }

    /**
     * Exactly one name hash is accepted, and it is routed to super$onCreate with args[0] as the
     * Bundle. Any other name throws an InstantReloadException that names this class.
     */
    public static Object ipc$super(MessageForwardDialogFragment fragment, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/message/chat/component/forward/MessageForwardDialogFragment"));
            }
            fragment.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes DialogFragment.onCreate to the static ipc$super, which cannot make a super call
     * itself.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
