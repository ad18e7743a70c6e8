/*
 * Contract for what a biz supplies to an interactive message's detail page: loading and sending
 * likes and comments, running the danmaku overlay, and providing the goods fragment. The like and
 * comment calls return nothing; their results come back through a DataCallback. Every caller
 * passes the message, target, biz type or entity type needed, because the interface holds no
 * context of its own.
 */
package com.taobao.message.chat.interactive.api;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.taobao.message.chat.interactive.data.InteractiveDetailDomain;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

/**
 * Likes, comments and danmaku of an interactive message, given by a biz per identity and data source.
 */
public interface ILikeCommentDanmakuService {

    /**
     * Unlike the other like and comment calls, which take a raw DataCallback, this callback is
     * typed to a map of results.
     */
    void handleLikeAndComment(Message message, DataCallback<Map<String, Object>> callback, Target target,
                              String bizType, String entityType);

    void handleSendLiked(GroupMember from, GroupMember to, String bizScene, String entityType, Message message,
                         DataCallback callback);

    void handleSendCommonent(String content, GroupMember from, GroupMember to, Message message, DataCallback callback,
                             String identity, String dataSource, Target target, String bizType, String entityType);

    void handleLikedList(Map<String, Object> bizContent, Message message, DataCallback callback);

    void handleCommentList(Map<String, Object> bizContent, Message message, DataCallback callback);

    /**
     * The later danmaku calls take no context or container, so they rely on whatever an
     * implementation keeps from this call.
     */
    void initDanmaku(Context context, FrameLayout container, InteractiveDetailDomain domain);

    void loadDanmaku();

    void refreshDanmaku(InteractiveDetailDomain domain);

    void sendDanmaku(String type, String mode, String content, String avatarUrl);

    void danmakuPause();

    void danmakuResume();

    void danmakuDestroy();

    /**
     * Returned as a plain Fragment. IInteractivGoodsFragment is a separate interface and is not
     * part of this return type.
     */
    Fragment getInteractivGoodsFragment();
}
