/*
 * Builds and fills one comment row: avatar, nickname, location, time and content. createView looks
 * up the child views once and attaches a single static click listener to the content view.
 * showData then binds each item and stores it as the content view's tag. That lets the shared
 * listener recover the clicked item and post a CommentClickDataEvent, which the detail page turns
 * into a reply to that comment.
 */
package com.taobao.sns.app.comment;

import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.LazyClickHandler;

import in.srain.cube.views.list.ViewHolderBase;

/**
 * 一条评论的样式
 */
public class CommentListItemViewHolder extends ViewHolderBase<CommentListItem> {

    private EtaoDraweeView mUserLogoImageView;
    private TextView mUserNameTextView;
    private TextView mUserLocationTextView;
    private TextView mTimeTextView;
    private TextView mContentTextView;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View mview = layoutInflater.inflate(R.layout.is_views_comment_item, null);
        mUserLogoImageView = (EtaoDraweeView) mview.findViewById(R.id.is_views_comment_item_user_logo);
        mUserNameTextView = (TextView) mview.findViewById(R.id.is_views_comment_item_user_name);
        mUserLocationTextView = (TextView) mview.findViewById(R.id.is_views_comment_item_user_location);
        mTimeTextView = (TextView) mview.findViewById(R.id.is_views_comment_item_time);
        mContentTextView = (TextView) mview.findViewById(R.id.is_views_comment_item_content);
        // One listener instance serves every row; it knows which comment was tapped only through
        // the tag set in showData.
        mContentTextView.setOnClickListener(sOpenCommentHandler);
        return mview;
    }

    @Override
    public void showData(int position, CommentListItem itemData) {
        // 用户头像
        Uri avataUri = Uri.parse(itemData.postUser.getAvatar());
        mUserLogoImageView.setAnyImageURI(avataUri);
        mUserNameTextView.setText(itemData.postUser.userNick);

        // 头像昵称链接到用户主页
        LazyClickHandler.bindToUserProfile(mUserLogoImageView, itemData.postUser.userId);
        LazyClickHandler.bindToUserProfile(mUserNameTextView, itemData.postUser.userId);

        mUserLocationTextView.setText(itemData.location);

        mTimeTextView.setText(itemData.time);

        // 评论内容
        mContentTextView.setText(itemData.contentDisplay);
        // The tag is replaced on every bind, so a tap posts the item currently shown in this row,
        // not one bound earlier.
        mContentTextView.setTag(itemData);
        // The movement method lets link spans inside contentDisplay respond to taps.
        // setMovementMethod also makes the view focusable, so focus is switched off again to keep
        // the row's own clicks and long clicks working.
        mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mContentTextView.setFocusable(false);
    }

    //点击回复评论
    private static View.OnClickListener sOpenCommentHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An event is posted only when the view carries a CommentListItem tag; otherwise the
            // tap does nothing.
            CommentListItem commentListItem = UiUtils.getTag(v, CommentListItem.class);
            if (commentListItem != null) {
                EventCenter.getInstance().post(new CommentClickDataEvent(commentListItem));
            }
        }
    };
}
