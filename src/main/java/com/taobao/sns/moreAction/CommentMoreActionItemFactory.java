/*
 * Builds the more-action menu for one comment. setCommentData must be called before getList, which
 * picks items by whether the comment belongs to the current user. Own comments get copy, delete
 * and cancel; other users' comments get copy, report and cancel; with no comment set, the list is
 * empty. Each item is an anonymous MoreActionItem that reads the comment field at click time, so
 * replacing the comment after the list is built changes what a click acts on.
 */
package com.taobao.sns.moreAction;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.app.comment.CommentDataModel;
import com.taobao.sns.app.comment.CommentListItem;
import com.taobao.sns.app.report.ReportActivity;
import com.xs.meteor.collection.Lists;

import java.util.ArrayList;

public class CommentMoreActionItemFactory extends MoreActionItemFactory {

    private ISBaseActivity mActivity;

    public CommentMoreActionItemFactory(ISBaseActivity activity) {
        mActivity = activity;
    }

    /**
     * The comment that copy, delete and report act on; it is read when an item is clicked, not
     * when the list is built.
     */
    private CommentListItem mCommentListItem;
    public void setCommentData(CommentListItem data) {
        mCommentListItem = data;
    }

    @Override
    public ArrayList<MoreActionItem> getList() {
        ArrayList<MoreActionItem> items = Lists.newArrayList();
        // With no comment set, not even cancel is added, so the list comes back empty.
        if (mCommentListItem != null) {
            if (mCommentListItem.isOwner) {
                items.add(mCopyItem);
                items.add(mDoDelete);
                items.add(mCancel);
            } else {
                items.add(mCopyItem);
                items.add(mDoReport);
                items.add(mCancel);
            }
        }
        return items;
    }

    private MoreActionItem mCopyItem = new MoreActionItem() {

        @Override
        public void onClick(MoreActionViewController c, MoreActionItemView v, MoreActionItem action) {
            // Uses the older android.text ClipboardManager, which takes plain text through
            // setText.
            ClipboardManager clipboardManager = (ClipboardManager) ISApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(mCommentListItem.contentDisplay);
            Toast t = Toast.makeText(ISApplication.context, "复制成功", Toast.LENGTH_SHORT);
            // The confirmation toast is centred on screen instead of the default bottom position.
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        }

        @Override
        public String getTitle() {
            return mActivity.getString(R.string.is_more_action_copy);
        }
    };

    private MoreActionItem mDoDelete = new MoreActionItem() {

        @Override
        public void onClick(MoreActionViewController c, MoreActionItemView v, MoreActionItem action) {
            // Both the comment's id and its index are passed so the data model can act on the
            // matching entry.
            CommentDataModel.deleteComment(mActivity, mCommentListItem.commentId, mCommentListItem.index);
        }

        @Override
        public String getTitle() {
            return mActivity.getString(R.string.is_more_action_delete);
        }
    };
    /**
     * Does nothing on click; only its title is needed.
     */
    private MoreActionItem mCancel = new MoreActionItem() {
        @Override
        public void onClick(MoreActionViewController c, MoreActionItemView v, MoreActionItem action) {
        }

        @Override
        public String getTitle() {
            return mActivity.getString(R.string.is_cancel);
        }
    };
    private MoreActionItem mDoReport = new MoreActionItem() {

        @Override
        public void onClick(MoreActionViewController c, MoreActionItemView v, MoreActionItem action) {
            // Passes "1" as the report type argument; the discussion menu passes "2" to the same
            // call.
            ReportActivity.start("1", mCommentListItem.commentId);
        }

        @Override
        public String getTitle() {
            return mActivity.getString(R.string.is_report);
        }
    };

}
