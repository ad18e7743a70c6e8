/*
 * Drives a chat voice-recording button: it turns "voice_state_changed" bubble events into recorder
 * calls and button states, passes recorder callbacks on as named bubble events, and sends a
 * finished recording as a message. The path runs from handleEvent to onChatVoiceAction, which
 * moves the recorder and view, and a send action hands the cached recording to onSendAudioMessage.
 * start() must run before any voice event because it creates mChatAudioManager, and setParams must
 * run before a send so that the facade lookup and conversation code are set. mCacheAudioInfo is
 * shared state: onRecordFinish fills it, and the send actions use it and then clear it.
 */
package com.taobao.message.chat.component.audioinput.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.audioinput.base.IAudioRecordModel;
import com.taobao.message.chat.component.audioinput.base.IAudioRecordPresenter;
import com.taobao.message.chat.component.audioinput.base.IAudioRecordView;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.AudioParam;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.audio.AudioInfo;
import com.taobao.message.uikit.media.audio.IAudioRecorder;
import com.taobao.message.uikit.media.audio.OnVoiceChangedListener;
import com.taobao.message.uikit.media.audio.impl.SystemRecorder;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AudioRecordPresenter extends BaseReactPresenter<BaseState> implements IAudioRecordPresenter {

    private IAudioRecordModel audioRecordModel;
    public IAudioRecordView audioRecordView;
    public IAudioRecorder mChatAudioManager;
    /**
     * The last finished recording waiting to be sent, or null when nothing is pending; clearing it
     * after a send makes a repeated send action do nothing.
     */
    public AudioInfo mCacheAudioInfo;
    /**
     * Set in setParams; together with dataSource it selects the IDataSDKServiceFacade used for
     * sending.
     */
    private String identifier;
    private String dataSource;
    /**
     * Target conversation passed to SendMessageBuilder; null if the bundle had no
     * "conversation_code".
     */
    private String convCode;
    /**
     * Only used as the business tag when a send failure is reported.
     */
    public int bizType;

    public AudioRecordPresenter(IAudioRecordModel audioRecordModel, IAudioRecordView audioRecordView){
        this.audioRecordModel = audioRecordModel;
        this.audioRecordView = audioRecordView;
    }

    /**
     * Branches on the action code in intArg0; cases 0 to 2 call mChatAudioManager, so start() must
     * already have run. Codes not listed fall through to default and are ignored.
     */
    public void onChatVoiceAction(BubbleEvent<?> bubbleEvent) {
        // intArg0 carries the voice button action code
        switch (bubbleEvent.intArg0) {
            // Recording starts only when the recorder reports ready; otherwise the button just
            // returns to NORMAL.
            case 0:
                if (mChatAudioManager.isReady()) {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.RECORD);
                    mChatAudioManager.start();
                } else {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                }
                break;
            // The recorder is stopped whether or not it is ready; readiness only picks the button
            // state, NORMAL or UNAVAILABLE.
            case 1:
                if (mChatAudioManager.isReady()) {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                } else {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.UNAVAILABLE);
                }
                mChatAudioManager.stop();
                break;
            // Same as the stop case, but the recording is cancelled instead of stopped.
            case 2:
                if (mChatAudioManager.isReady()) {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                } else {
                    audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.UNAVAILABLE);
                }
                mChatAudioManager.cancel();
                break;
            // Cases 3 and 4 only change the button's look and leave the recorder alone.
            case 3:
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.CANCEL);
                break;
            case 4:
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.RECORD);
                break;
            // Sends the cached recording as it is, then clears the cache so a second 5 or 9 sends
            // nothing.
            case 5:
            case 9:
                if (mCacheAudioInfo != null) {
                    onSendAudioMessage(mCacheAudioInfo);
                    mCacheAudioInfo = null;
                }
                break;
            // Deletes the audio file and nulls localFile, so onSendAudioMessage takes its text
            // branch. A non-empty strArg0 replaces the recognized text: with strArg0 "hi" the
            // message text is "hi", and with an empty strArg0 the original audioText is kept.
            case 6:
                if (mCacheAudioInfo != null) {
                    mCacheAudioInfo.localFile.delete();
                    mCacheAudioInfo.localFile = null;
                    if (!TextUtils.isEmpty(bubbleEvent.strArg0)) {
                        mCacheAudioInfo.audioText = bubbleEvent.strArg0;
                    }
                    onSendAudioMessage(mCacheAudioInfo);
                    mCacheAudioInfo = null;
                }
                break;
            case 7:
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                break;
            default:
                break;
        }
    }

    @Override
    public void start() {
        // Each call builds a new recorder and listener; the callbacks below reset the button where
        // needed and report each recorder step as a named bubble event.
        mChatAudioManager = new SystemRecorder("", "audio");
        mChatAudioManager.setOnVoiceChangedListener(new OnVoiceChangedListener() {
            @Override
            public void onRecordStartError() {
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                BubbleEvent<Boolean> event = new BubbleEvent<>("event.message.record.startError");
                dispatch(event);
            }

            @Override
            public void onRecordStartReady() {
                BubbleEvent<Boolean> event = new BubbleEvent<>("event.message.record.startReady");
                dispatch(event);
            }

            @Override
            public void onRecordFinish(AudioInfo audioInfo) {
                // The result is cached even when audioInfo is null; in that case the event's
                // strArg0 is null and later send actions do nothing.
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                mCacheAudioInfo = audioInfo;
                BubbleEvent<String> event = new BubbleEvent<>("event.message.record.finish");
                event.strArg0 = ( audioInfo != null ) ? audioInfo.audioText : null;
                dispatch(event);
            }

            @Override
            public void onRecordTimeShort() {
                audioRecordView.setChatAudioBtnStatus(IAudioRecordView.ChatAudioStatusEnum.NORMAL);
                BubbleEvent<Boolean> event = new BubbleEvent<>("event.message.record.timeShort");
                dispatch(event);
            }

            @Override
            public void onRecordTimeOut() {
                // On timeout the presenter stops the recorder itself before telling listeners.
                mChatAudioManager.stop();
                BubbleEvent<Boolean> event = new BubbleEvent<>("event.message.record.timeOut");
                dispatch(event);
            }

            @Override
            public void onRecognizingResult(String result) {
                BubbleEvent<String> event = new BubbleEvent<>("event.message.record.recognize");
                event.strArg0 = result;
                dispatch(event);
            }

            @Override
            public void onVoiceChanged(int sound, long audioTime) {
                // Only the sound level is passed on in intArg0; audioTime is not sent with the
                // event.
                BubbleEvent<Integer> event = new BubbleEvent<>("event.message.record.voicechange");
                event.intArg0 = sound;
                dispatch(event);
            }
        });
    }

    /**
     * Builds one outgoing message from the recording and sends it. If no facade or message service
     * is found, nothing is sent, and the caller has already cleared the cache.
     */
    private void onSendAudioMessage(final AudioInfo info) {
        final IDataSDKServiceFacade facade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class,identifier, dataSource);
        if (facade != null && facade.getMessageService() != null) {
            SendMessageModel model;
            // 创建语音 Message 对象
            if (info.localFile != null) {
                // The recognized-text flag is true only when audioText is non-empty; the file
                // path, play time, MIME type and sound wave come from the recording.
                AudioParam param = new AudioParam(info.localFile.getAbsolutePath(), info.playTime, info.encodeType.getMimeType(), info.audioText, !TextUtils.isEmpty(info.audioText), info.soundWave);
                model = SendMessageBuilder.createAudioMessage(param, convCode);
            } else {
                // With no local file, only the recognized text is sent, as a plain text message.
                TextParam param = new TextParam(info.audioText);
                model = SendMessageBuilder.createSendTextMessage(param, convCode);
            }
            // A final copy of the built model, so the error callback can log it.
            final SendMessageModel finalMessage = model;
            // Success and completion callbacks do nothing; only errors are handled.
            facade.getMessageService().sendMessages(Collections.singletonList(model), null, new DataCallback<List<Message>>() {
                @Override
                public void onData(List<Message> data) {

                }

                @Override
                public void onError(final String code, final String message, Object extra) {
                    // The error report runs on a background thread. It logs the code and message
                    // together and attaches JSON of the recording and the built message, tagged
                    // with bizType as a string.
                    Coordinator.doBackGroundTask(new BaseRunnable() {
                        @Override
                        public void execute() {
                            MessageLog.e(">>>>>>>>sendMsg>>>>> onSendAudioMessage", code + message);
                            HashMap args = new HashMap<>();
                            args.put("err", code + message);
                            args.put("audioParam", JSON.toJSONString(info));
                            args.put("message", JSON.toJSONString(finalMessage));
                            MessageLog.reportRTError(MsgErrorCode.MSG_ERROR_FEED_BACK_ERR, null, args, String.valueOf(bizType));
                        }
                    });

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Consumes only events named "voice_state_changed" and returns true for them. A null event or
     * any other name returns false, leaving it for other handlers.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (event == null) {
            return false;
        } else {
            if (TextUtils.equals(event.name, "voice_state_changed")) {
                onChatVoiceAction(event);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * connectorBundle must not be null. A missing "bizType" reads as 0 and a missing
     * "conversation_code" as null. Call this before the first send, because onSendAudioMessage
     * reads these fields at send time.
     */
    public void setParams(String identifier, Bundle connectorBundle) {
        this.identifier = identifier;
        this.dataSource = ChatConstants.getDataSourceType(connectorBundle);
        this.bizType = connectorBundle.getInt("bizType");
        this.convCode = connectorBundle.getString("conversation_code");
    }
}
