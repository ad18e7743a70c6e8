/*
 * Request methods each end at once in their callback's onError with ERROR_CODE and ERROR_MSG, and
 * never call onSuccess. The danmaku methods keep no state, and the goods fragment getter returns
 * null. The constructor only stores its two arguments. A caller therefore gets a plain error
 * rather than silence, but only when it passes a callback.
 */
package com.taobao.message.groupchat.interactive.impl;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.taobao.message.chat.interactive.api.ILikeCommentDanmakuService;
import com.taobao.message.chat.interactive.data.InteractiveDetailDomain;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

/**
 * Likes, comments and danmaku of the interaction detail page for one account (identifier) and data
 * source. The app carries no group interaction module, so each request reports that it is not
 * supported and no danmaku is shown.
 */
public class LikeCommentDanmakuServiceImpl implements ILikeCommentDanmakuService {

    public static final String ERROR_CODE = "-1";
    public static final String ERROR_MSG = "interaction not supported";

    private final String identifier;
    private final String dataSource;

    public LikeCommentDanmakuServiceImpl(String identifier, String dataSource) {
        this.identifier = identifier;
        this.dataSource = dataSource;
    }

    /**
     * Shared by the five request methods. A null callback is skipped, so the call returns quietly
     * instead of throwing. The third onError argument is always null, so listeners get no extra
     * error data.
     */
    private static void notSupported(DataCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_CODE, ERROR_MSG, null);
        }
    }

    @Override
    public void handleLikeAndComment(Message message, DataCallback<Map<String, Object>> callback, Target target,
                                     String bizType, String entityType) {
        notSupported(callback);
    }

    @Override
    public void handleSendLiked(GroupMember from, GroupMember to, String bizScene, String entityType, Message message,
                                DataCallback callback) {
        notSupported(callback);
    }

    /**
     * The identity and dataSource parameters are separate from the fields set in the constructor,
     * and like every other argument here they are ignored.
     */
    @Override
    public void handleSendCommonent(String content, GroupMember from, GroupMember to, Message message, DataCallback callback,
                                    String identity, String dataSource, Target target, String bizType, String entityType) {
        notSupported(callback);
    }

    @Override
    public void handleLikedList(Map<String, Object> bizContent, Message message, DataCallback callback) {
        notSupported(callback);
    }

    @Override
    public void handleCommentList(Map<String, Object> bizContent, Message message, DataCallback callback) {
        notSupported(callback);
    }

    /**
     * None of the danmaku lifecycle methods (init, load, refresh, send, pause, resume, destroy)
     * touches any state. They can be called in any order, repeated, or skipped without effect, and
     * the container passed to initDanmaku stays empty.
     */
    @Override
    public void initDanmaku(Context context, FrameLayout container, InteractiveDetailDomain domain) {
    }

    @Override
    public void loadDanmaku() {
    }

    @Override
    public void refreshDanmaku(InteractiveDetailDomain domain) {
    }

    @Override
    public void sendDanmaku(String type, String mode, String content, String avatarUrl) {
    }

    @Override
    public void danmakuPause() {
    }

    @Override
    public void danmakuResume() {
    }

    @Override
    public void danmakuDestroy() {
    }

    /**
     * Always null, so a page that wants to embed this fragment has to handle having none.
     */
    @Override
    public Fragment getInteractivGoodsFragment() {
        return null;
    }
}
