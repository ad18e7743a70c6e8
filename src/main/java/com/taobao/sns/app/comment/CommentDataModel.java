package com.taobao.sns.app.comment;

import android.text.TextUtils;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.app.uc.dao.MineDataModel;
import com.taobao.sns.app.uc.data.UserInfo;
import com.taobao.sns.app.user.UserInfoItem;
import com.taobao.sns.event.ErrorMessageDataEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;
import com.taobao.sns.utils.ISDialogUtils;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

/**
 * Comments of the older post page, sent as API_WANKE_ADD_COMMENT (the post "obj_id", the
 * comment answered "pid", 0 for none, "content", "client_type" 50). The CommentPostDataEvent that
 * answers it carries the new comment ("comment_id"), or the gateway's failure.
 */
public class CommentDataModel {

    /**
     * Posts content as a comment on discussId, as a reply to commentId when that is set.
     */
    public static void addComment(final String discussId, final String content, String commentId) {
        ISSimpleRequest<JsonData> request = new ISSimpleRequest<>();
        request.setApiInfo(ApiInfo.API_WANKE_ADD_COMMENT);
        request.getRequestData().setTag(SimpleEventHandler.dataTagForAddComment(discussId));
        request.getRequestData().addQueryData("obj_id", discussId);
        request.getRequestData().addQueryData("pid", TextUtils.isEmpty(commentId) ? "0" : commentId);
        request.getRequestData().addQueryData("content", content);
        request.getRequestData().addQueryData("client_type", "50");
        request.setRequestHandler(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                CommentListItem item = new CommentListItem();
                item.commentId = jsonData.optJson("data").optString("comment_id");
                item.discussId = discussId;
                item.contentDisplay = content;
                item.isOwner = true;
                // The writer is the signed-in user, as the community knows them.
                UserInfo userInfo = MineDataModel.getInstance().getUserInfo();
                item.postUser = new UserInfoItem();
                if (userInfo != null) {
                    item.postUser.userId = userInfo.getWankeUserId();
                    item.postUser.userNick = userInfo.mWankeNick;
                    item.postUser.avatar = userInfo.mWankeAvatar;
                }
                CommentPostDataEvent event = new CommentPostDataEvent();
                event.discussId = discussId;
                event.success = true;
                event.commentListItem = item;
                EventCenter.getInstance().post(event);
            }

            @Override
            public void onRequestFail(FailData failData) {
                CommentPostDataEvent event = new CommentPostDataEvent();
                event.discussId = discussId;
                event.success = false;
                ErrorMessageDataEvent error = ErrorMessageDataEvent.fromFailData(failData);
                event.setErrorMessage(error == null ? null : error.message);
                EventCenter.getInstance().post(event);
            }
        });
        request.send();
    }

    /**
     * Asks to confirm, then deletes the comment commentId of the discuss that the activity shows (its
     * "id"), as API_WANKE_DELETE_COMMENT ("id"). Its CommentDeleteDataEvent names that discuss and the
     * comment's index in the list; after a failure the list keeps the comment.
     */
    public static void deleteComment(final ISBaseActivity activity, final String commentId, final int index) {
        ISDialogUtils.showConfirmMessage(activity, R.string.is_more_action_delete_confirm, new Runnable() {
            @Override
            public void run() {
                final String discussId = activity.getQueryData().optString("id");
                ISSimpleRequest<JsonData> request = new ISSimpleRequest<>();
                request.setApiInfo(ApiInfo.API_WANKE_DELETE_COMMENT);
                request.getRequestData().addQueryData("id", commentId);
                request.setRequestHandler(new RequestJsonHandler() {
                    @Override
                    public void onRequestFinish(JsonData jsonData) {
                        EventCenter.getInstance().post(new CommentDeleteDataEvent(discussId, index));
                    }

                    @Override
                    public void onRequestFail(FailData failData) {
                    }
                });
                request.send();
            }
        });
    }
}
