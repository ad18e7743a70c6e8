/*
 * Plays the audio bubbles of a chat message flow one at a time and can move on to the next audio
 * by itself. A bubble click reaches handleEvent, which calls onContentClick; that method stops any
 * current audio, marks the clicked message as playing, refreshes its row and calls playAudio. When
 * the player reports the end, onComplete marks the message stopped and, unless auto-play is turned
 * off, asks audioPlayList for the next message. start() fills audioPlayList once, and the insert
 * and remove callbacks keep it in step with the parent list. setProps supplies the config service
 * and the page lifecycle subscription; a page stop ends playback.
 */
package com.taobao.message.chat.message.audio;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.IMessageViewModel;
import com.taobao.message.chat.component.messageflow.MessageViewConfigManager;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uikit.media.audio.AudioPlayer;
import com.taobao.message.uikit.media.audio.OnAudioPlayListener;
import com.taobao.message.uikit.media.audio.impl.SystemMediaPlayer;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioMessagePresenter extends BaseReactPresenter<BaseState> implements IAudioMessagePresenter, OnAudioPlayListener {

    private static final String TAG = "AudioMessagePresenter";

    private IMessageView audioMessageView;
    private IMessageViewModel audioMessageModel;

    /**
     * The message now playing and its row position in the parent list, or null when nothing plays;
     * stopPlay clears it and onComplete replaces it.
     */
    private Pair<MessageVO<Audio>, Integer> playingAudioVO;
    private AudioPlayer mAudioPlayer;
    /**
     * Subscription to page lifecycle events, disposed on PAGE_STOP so later events are ignored.
     */
    private Disposable disposable;
    private IMessageViewConfigService configService;
    private Context context;
    private String entityType;
    private String identifier;
    private String identifierType = "";
    /**
     * Makes start() fill the model and play list only on its first call.
     */
    private boolean isFirst = true;
    private AudioPlayList audioPlayList;
    /**
     * One Runnable is reused so that removeCallbacks can cancel the timer posted for the previous
     * audio.
     */
    private Runnable runnable;

    /**
     * audioMessage marked playing set
     */
    private Set<String> playingSet;

    /**
     * Models, compared case-insensitively and only when manufacturer and brand are both vivo,
     * whose end of playback is signalled by a timer.
     */
    private final String[] specialDevice = {
        "vivo Xplay5A"
    };

    /**
     * Registers this presenter as the model's view event handler; the player listener is attached
     * only on the first click. The player is taken as SystemMediaPlayer, which makes the later
     * casts in playAudio hold, and the id set starts with room for one because markPlaying clears
     * it before each add.
     */
    public AudioMessagePresenter(IMessageView audioMessageView, IMessageViewModel audioMessageModel, SystemMediaPlayer mAudioPlayer) {
        audioPlayList = new AudioPlayList();
        this.audioMessageView = audioMessageView;
        this.audioMessageModel = audioMessageModel;
        this.audioMessageModel.setViewEventHandler(this);
        this.mAudioPlayer = mAudioPlayer;
        playingSet = new HashSet<>(1);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Only bubble click events whose message content is Audio are consumed and return true;
        // every other event returns false.
        if("MPMMIEventBubbleClicked".equals(event.name)) {
            Object message = event.data.get("MPMMLMessageVO");
            int position = (Integer) event.data.get("MPMMLMessagePosition");
            if(message instanceof MessageVO && ((MessageVO<?>) message).content instanceof Audio) {
                return onContentClick((MessageVO<Audio>)message, position);
            }
        }
        return false;
    }

    public void setProps(MessageFlowContract.Props props, OpenContext openContext) {
        this.context = openContext.getContext();
        this.identifier = openContext.getIdentifier();
        this.identifierType = ChatConstants.getDataSourceType(openContext.getParam());
        this.entityType = props.getEntityType();
        audioMessageModel.setDataSource(identifierType);
        audioMessageModel.setIdentifier(openContext.getIdentifier());
        // Page lifecycle events go to handlePageLifecycleEvent; errors in the stream are only
        // logged.
        disposable = openContext.getPageLifecycle().subscribe(new Consumer<PageLifecycle>() {
            @Override
            public void accept(PageLifecycle pageLifecycle) {
                handlePageLifecycleEvent(pageLifecycle);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable.toString());
            }
        });
        configService = MessageViewConfigManager.getInstance().getConfig(identifier, identifierType);
    }

    /**
     * Only PAGE_STOP is acted on; every other lifecycle value falls through with no effect.
     */
    public void handlePageLifecycleEvent(PageLifecycle pageLifecycle) {
        switch (pageLifecycle) {
            case PAGE_STOP :{
                stopPlay();
                if(disposable != null) {
                    disposable.dispose();
                }
            }
        }
    }

    /**
     * The player listener is set again on every click, so completion callbacks always reach this
     * presenter.
     */
    private boolean onContentClick(@NonNull MessageVO message, int position) {
        mAudioPlayer.setOnAudioPlayListener(this);

        //click playingView, stop play
        if(playingAudioVO != null && message == playingAudioVO.first) {
            stopPlay();
            return true;
        }

        //a new audio is clicked
        if(playingAudioVO != null) {
            stopPlay();
        }

        playingAudioVO = new Pair(message, position);
        this.markPlaying(playingAudioVO.first);
        // The row is refreshed before playback starts so the bubble already shows the playing
        // state.
        this.notifyItemRangeChanged(playingAudioVO.second, 1, null);
        playAudio(playingAudioVO.first);
        return true;
    }

    public void stopPlay() {
        // The player is stopped and the row refreshed only if the content flag says it is playing;
        // playingAudioVO is cleared in every case.
        if(playingAudioVO != null && playingAudioVO.first != null && playingAudioVO.first.content.isPlaying) {
            mAudioPlayer.stop();
            this.markStopPlaying(playingAudioVO.first);
            this.notifyItemRangeChanged(playingAudioVO.second, 1, null);
        }
        playingAudioVO = null;
    }

    private void playAudio(MessageVO<Audio> pair) {
        if(null == pair) {
            return;
        }
        // The message is marked read on the remote side each time it is played.
        audioMessageModel.markReadRemote(pair);
        if (configService != null) {
            // Mode 1 routes sound to the earpiece and any other mode to the speaker; with no
            // config service the earpiece setting is left as it was.
            if (configService.getAudioPlayMode() == 1) {
                //if set ear mode, prefer to play at ear
                ((SystemMediaPlayer) mAudioPlayer).setEarphoneOn(true);
            } else {
                ((SystemMediaPlayer) mAudioPlayer).setEarphoneOn(false);
            }
        }
        String audioUrl = pair.content.url;
        String path = pair.content.localPath;

        // The source is chosen in this order: the content's localPath, then the cache entry for
        // this conversation and URL, then the URL itself when it is not a network URL. Example:
        // localPath is empty, the cache misses and the URL is a network URL, so path stays null
        // and the URL is streamed.
        if(TextUtils.isEmpty(path)) {
            path = ResourceCacheHelper.getInstance().get(((Message)pair.originMessage).getConversationCode(), "audio", audioUrl);
        }

        if(TextUtils.isEmpty(path) && !URLUtil.isNetUrl(audioUrl)) {
            path = audioUrl;
        }

        if(Env.isDebug() && MessageLog.isDebug()) {
            MessageLog.d(TAG, "playAudio query cache[" + audioUrl + "]: " + path);
        }

        if(path == null) {
            mAudioPlayer.play(audioUrl);
        } else {
            File file = new File(path);
            // A missing or zero-length local file falls back to playing from the URL.
            if (file.exists() && file.length() > 0) {
                mAudioPlayer.play(path);
            } else {
                mAudioPlayer.play(audioUrl);
            }
        }

        // Payload 2 asks the parent to refresh the row partly. This step reads playingAudioVO, so
        // callers must set it to this message before calling; both callers do.
        List<Object> payloads = new ArrayList<>(1);
        payloads.add(Integer.valueOf(2));
        notifyItemRangeChanged(playingAudioVO.second, 1, payloads);
        // The row is scrolled into view when its position is outside the visible range.
        if(playingAudioVO.second < audioMessageView.getParentComponent().getFirstVisiblePosition() || playingAudioVO.second > audioMessageView.getParentComponent().getLastVisiblePosition()) {
            audioMessageView.getParentComponent().smoothScrollToPosition(playingAudioVO.second);
        }

        // On the listed models the player does not report completion as the protocol requires, so
        // a timer calls onComplete instead.
        if(isSpecialDevice()) {
            startPlayMonitor(pair.content.duration);
        }
    }

    /**
     * 对于少数特殊机型audioPlayer不按协议回调播放完成事件，单独处理
     */
    private boolean isSpecialDevice() {
        if(Build.MANUFACTURER.equalsIgnoreCase("vivo") && Build.BRAND.equalsIgnoreCase("vivo")) {
            for(String name : specialDevice) {
                if(Build.MODEL.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * duration is treated as seconds and one second is added, so an audio of 5 gives a delay of
     * 6000 ms; any timer still pending is removed first.
     */
    private void startPlayMonitor(int duration) {
        if(runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    onComplete();
                }
            };
        }
        UIHandler.removeCallbacks(runnable);
        UIHandler.postDelayed(runnable, (duration + 1) * 1000);
    }

    @Override
    public void start() {
        // The parent's message list is handed to the model, its audio files are fetched ahead of
        // time, and the list seeds audioPlayList.
        if(isFirst) {
            isFirst = false;
            audioMessageModel.setMessageVOList(audioMessageView.getParentComponent().getMessageVOList());
            List<MessageVO> copy = audioMessageView.getParentComponent().getMessageVOList();
            //音频播放，预下载音频文件
            downloadAudioFile(copy);
            audioPlayList.addFirst(copy);
        }
    }

    @Override
    public void onComplete() {
        // A completion with nothing recorded as playing, for example after stopPlay, is ignored.
        if(playingAudioVO == null) {
            return;
        }

        this.markStopPlaying(playingAudioVO.first);
        this.notifyItemRangeChanged(playingAudioVO.second, 1, null);

        // With auto-play off, playback ends after the current audio.
        if(configService != null && !configService.enableAudioAutoPlay()) {
            playingAudioVO = null;
            return;
        }

        // The next entry is looked up before the current one is removed, because the lookup is
        // made relative to the current entry.
        MessageVO<Audio> next = audioPlayList.next(playingAudioVO.first);
        //remove self
        audioPlayList.remove(playingAudioVO.first);
        if(next != null) {
            // If the next message is no longer in the parent list, playback ends; otherwise its
            // position is found again with indexOf.
            if(audioMessageView.getParentComponent().getMessageVOList().indexOf(next) == -1) {
                //TODO delete the next message
                playingAudioVO = null;
                return;
            }
            playingAudioVO = Pair.create(next, audioMessageView.getParentComponent().getMessageVOList().indexOf(next));
            Audio audio = playingAudioVO.first.content;
            this.markPlaying(playingAudioVO.first);
            this.notifyItemRangeChanged(playingAudioVO.second, 1, null);
            playAudio(next);
        } else {
            playingAudioVO = null;
        }
    }

    @Override
    public void onCancel() {
        stopPlay();
    }

    @Override
    public void onItemRangeInserted(List<MessageVO> messageVO, int positionStart, int itemCount) {
        // New messages are fetched ahead of time. The batch is put at the head of the play list
        // when it lands before the list's first entry, and at the tail when it reaches past the
        // last entry. If the last entry is not found, indexOf returns -1, so any insert at a
        // non-negative position is added to the tail.
        downloadAudioFile(messageVO);
        List<MessageVO> list = new ArrayList<>(messageVO);
        MessageVO first = audioPlayList.getFirst();
        if(positionStart < audioMessageView.getParentComponent().getMessageVOList().indexOf(first)) {
            //这个时候新插入的元素需要添加到play list的头部
            audioPlayList.addFirst(list);
        }
        MessageVO last = audioPlayList.getLast();
        if(positionStart + itemCount > audioMessageView.getParentComponent().getMessageVOList().indexOf(last)) {
            //这个时候新插入的元素需要添加到play list的尾部
            audioPlayList.addLast(list);
        }
    }

    @Override
    public void onItemRangeRemoved(List<MessageVO> messageVO, int positionStart, int itemCount) {
        // The removed messages are copied first, then each one is dropped from the play list.
        List<MessageVO> copy = new ArrayList<>(messageVO);
        //delete
        for(MessageVO item : copy) {
            audioPlayList.remove(item);
        }
    }

    @Override
    public void onItemRangeChanged(List<MessageVO> messageVO, int positionStart, int itemCount) {
        //音频文件消息更新时，预下载音频文件
        downloadAudioFile(messageVO);
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payloads) {
        // Row updates are forwarded to the parent message flow component.
        audioMessageView.getParentComponent().notifyItemRangeChanged(positionStart, itemCount, payloads);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        audioMessageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onSpeakerChanged(int mode) {

    }

    public boolean checkAudioIsPlaying(MessageVO messageVO) {
        Message message = ((Message) messageVO.originMessage);
        // Playing state is looked up by message id; a message with no id is reported as not
        // playing.
        if(message.getCode().getMessageId() == null) {
            return false;
        }
        return playingSet.contains(message.getCode().getMessageId());
    }

    private void markPlaying(@NonNull MessageVO<Audio> messageVO) {
        messageVO.content.isPlaying = true;
        // Clearing the set first leaves at most one id marked as playing.
        playingSet.clear();
        playingSet.add(((Message) messageVO.originMessage).getCode().getMessageId());
    }

    private void markStopPlaying(@NonNull MessageVO<Audio> messageVO) {
        messageVO.content.isPlaying = false;
        // Only this message's id is removed; other ids are left in the set.
        playingSet.remove(((Message) messageVO.originMessage).getCode().getMessageId());
    }

    private void downloadAudioFile(List<MessageVO> audios) {
        if (audios != null) {
            for (MessageVO vo : audios) {
                if (vo.content instanceof Audio) {
                    final Audio content = (Audio) vo.content;
                    // Only network URLs are fetched ahead of time. When the cache reports a local
                    // path, it is stored in content.localPath, and playAudio then tries that path
                    // first.
                    if(content.url != null && URLUtil.isNetUrl(content.url)) {
                        ResourceCacheHelper.getInstance().asyncGetRemotePath(((Message) vo.originMessage).getConversationCode(), "audio", content.url, new ResourceCacheHelper.CacheListener() {
                            @Override
                            public void onGetFinished(@NonNull String filePath, @Nullable String localPath) {
                                if (localPath != null) {
                                    MessageLog.e("AudioMessagePresenter", "onGetFinished:" + filePath + "  ,localPath:" + localPath);
                                    content.localPath = localPath;
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
