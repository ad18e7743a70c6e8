/*
 * A bottom action bar for one discussion, with three equal-width items (share, like, comment)
 * split by thin dividers. setDiscussData stores the ids and counts and redraws, and setShareData
 * supplies what the share item sends. Clicks go by mFrom: share opens the share flow, like is
 * passed through a login check before toggling, and comment opens an input panel here or opens the
 * detail page. An event handler bound to the context keeps the counts in step with comment posts
 * and with likes made on other bars for the same discussion. updateView draws the counts either
 * directly or through LikeAniController's animations.
 */
package com.taobao.sns.views.detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.sns.app.comment.CommentPostDataEvent;
import com.taobao.sns.app.discuss.DiscussDetailActivity;
import com.taobao.sns.app.discuss.DiscussDetailDataModel;
import com.taobao.sns.app.discuss.event.DiscussDiggDataEvent;
import com.taobao.sns.app.user.UserInfoItem;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.share.ShareProxy;
import com.taobao.sns.share.ShareRequestDO;
import com.taobao.sns.user.UserDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.views.ani.LikeAniController;
import com.taobao.sns.views.text.ISIconFontTextView;

import java.util.ArrayList;

public class DiscussBottomView extends LinearLayout {
    /**
     * These FROM_* values choose the tracking page, the share source code and the comment
     * behaviour. Both constructors default to FROM_DISCUSS_LIST.
     */
    public static final int FROM_DISCUSS_LIST = 1;
    public static final int FROM_DISCUSS_DETAIL = 2;
    public static final int FROM_USER_PROFILE = 3;
    public static final int FROM_USER_FAVOURITE = 4;

    private CommentInputView mCommentInputView;
    private TextView mShareIcon;
    private TextView mDiggerNumIcon;
    private TextView mCommentNumIcon;
    private TextView mShareTextView;
    private TextView mDiggerNumTextView;
    private TextView mCommentNumTextView;

    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;
    private String mSharePic;

    private String mDiscussId;
    private String mTopicId;
    private int mCommentNum;
    private int mDiggerNum;
    private boolean mDigged;
    private int mFrom;
    /**
     * Optional callback run when the like event for this bar's own request arrives. The
     * five-argument setDiscussData leaves it null.
     */
    private DiggAction mDiggAction;

    private LikeAniController mLikeAniController;

    public DiscussBottomView(Context context) {
        super(context);
        mFrom = FROM_DISCUSS_LIST;
        intiViews();
    }

    public DiscussBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFrom = FROM_DISCUSS_LIST;
        intiViews();
    }

    /**
     * Same as the six-argument form with no DiggAction, so this bar's own like events trigger no
     * callback.
     */
    public void setDiscussData(String topicId, String discussId, int commentNum, int diggNum, boolean digged) {
        setDiscussData(null, topicId, discussId, commentNum, diggNum, digged);
    }

    public void setDiscussData(DiggAction diggAction, String topicId,
                               String discussId, int commentNum, int diggNum, boolean digged) {
        mDiggAction = diggAction;
        mTopicId = topicId;
        mDiscussId = discussId;
        mCommentNum = commentNum;
        mDiggerNum = diggNum;
        mDigged = digged;
        // No animation here: the count is set as plain text and the heart color is set directly.
        updateView(false);
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public void setShareData(String title, String content, String shareUrl, String sharePic) {
        mShareTitle = title;
        mShareContent = content;
        mShareUrl = shareUrl;
        mSharePic = sharePic;
    }

    /**
     * Builds the items in the order of the icons array, and indexes 0, 1 and 2 later pick the
     * share, like and comment views and listeners, so that order must match. A divider goes only
     * between items, so 3 items give 2 dividers and 5 children.
     */
    private void intiViews() {
        // init views
        setBackgroundResource(R.drawable.tab_or_comment_view_top_border);
        final Context context = getContext();
        final Resources res = getResources();
        // 创建布局参数
        final LayoutParams spLP = new LayoutParams(
                res.getDimensionPixelSize(R.dimen.is_sp_width),
                LayoutParams.MATCH_PARENT);

        // Width MATCH_PARENT with weight 1 on every item makes the three items share the bar width
        // equally.
        final LayoutParams itemLP = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        final int[] icons = {
                R.string.icon_font_share,
                R.string.icon_font_likefill,
                R.string.icon_font_comments
        };
        final int len = icons.length;
        final int spColor = res.getColor(R.color.is_sp_list_item);

        ArrayList<TextView> iconList = new ArrayList<>();
        ArrayList<TextView> textViewList = new ArrayList<>();
        ArrayList<TextSwitcher> textSwitcherTmpList = new ArrayList<>();
        ArrayList<View> viewList = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            // Inflated without a parent, so the layout params are set explicitly below before
            // addView.
            final View itemView = layoutInflater.inflate(R.layout.is_views_discuss_bottom_item, null);
            final ISIconFontTextView iconTextView = (ISIconFontTextView) itemView.findViewById(R.id.is_views_discuss_bottom_item_icon);
            final TextView textView = (TextView) itemView.findViewById(R.id.is_views_discuss_bottom_item_text);
            final TextSwitcher textSwitcher = (TextSwitcher) itemView.findViewById(R.id.is_views_discuss_bottom_item_view_switcher);
            iconTextView.setText(icons[i]);
            iconList.add(iconTextView);            
            textViewList.add(textView);
            textSwitcherTmpList.add(textSwitcher);
            viewList.add(itemView);
            itemView.setLayoutParams(itemLP);
            addView(itemView);
            // if not last one, insert split view
            if (i != len - 1) {
                final View sp = new View(context);
                sp.setLayoutParams(spLP);
                sp.setBackgroundColor(spColor);
                addView(sp);
            }
        }

        mShareIcon = iconList.get(0);
        mDiggerNumIcon = iconList.get(1);
        mCommentNumIcon = iconList.get(2);
        mShareTextView = textViewList.get(0);
        mDiggerNumTextView = textViewList.get(1);
        mCommentNumTextView = textViewList.get(2);
        // Only the like item's TextSwitcher is made visible, because it carries the animated like
        // count.
        TextSwitcher textSwitcher = textSwitcherTmpList.get(1);
        textSwitcher.setVisibility(View.VISIBLE);
        mLikeAniController = new LikeAniController(context, mDiggerNumIcon, textSwitcher);
        // init share
        viewList.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openShare();
            }
        });

        // init digg
        viewList.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleDigg is not called directly; it is handed to checkLogin as a Runnable.
                UserDataModel.getInstance().checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        toggleDigg();
                    }
                });
            }
        });


        // init comment
        viewList.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the detail page opens the input panel in place. Every other page records
                // the tap and starts the detail activity, which opens comments.
                if (mFrom == FROM_DISCUSS_DETAIL) {
                    openCommentView();
                } else {
                    AutoUserTrack.TopicPage.triggerOpenCmt(mDiscussId, mTopicId);
                    DiscussDetailActivity.startThenOpenComment(mDiscussId);
                }
            }
        });
        
        // First render, with zero counts, before any discussion data is set.
        updateView(false);

        // add event
        EventCenter.bindContainerAndHandler(getContext(), new SimpleEventHandler() {
            public void onEvent(CommentPostDataEvent commentPostDataEvent) {
                // The null check covers a bar that has no data yet. Only successful posts for this
                // discussion add one comment and animate.
                if (commentPostDataEvent.success && mDiscussId != null && mDiscussId.equals(commentPostDataEvent.discussId)) {
                    Toast toast = Toast.makeText(getContext(), "发布成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    mCommentNum++;
                    updateView(true);
                }
            }

            public void onEvent(DiscussDiggDataEvent diggDataEvent) {
                // Own event: the callback gets the state that toggleDigg already flipped.
                if (mDiggAction != null && DiscussBottomView.this == diggDataEvent.view) {
                    mDiggAction.diggAction(DiscussBottomView.this, mDigged, mDiggerNum);
                }

                // receive from another view, update self
                if (DiscussBottomView.this != diggDataEvent.view && diggDataEvent.discussId.equals(mDiscussId)) {
                    mDigged = diggDataEvent.digged;
                    mDiggerNum += mDigged ? 1 : -1;
                    updateView(true);
                }
            }
        }).tryToRegisterIfNot();
    }

    private void openShare() {
        // Maps mFrom to a share source code and a tracking call. Any value not matched above,
        // including FROM_USER_FAVOURITE, takes the FROM_USER_PROFILE branch.
        int from;
        if (mFrom == FROM_DISCUSS_DETAIL) {
            from = 3;
            AutoUserTrack.DiscussPage.triggerDiscussGoShare(mDiscussId, mTopicId);
        } else if (mFrom == FROM_DISCUSS_LIST) {
            from = 2;
            AutoUserTrack.TopicPage.triggerDiscussGoShare(mDiscussId, mTopicId);
        } else if (mFrom == FROM_USER_PROFILE) {
            from = 5;
            AutoUserTrack.UserProfilePage.triggerDiscussGoShare(mDiscussId, mTopicId);
        } else {
            from = 5;
            AutoUserTrack.UserProfilePage.triggerDiscussGoShare(mDiscussId, mTopicId);
        }

        // The cast needs the view's context to be an Activity.
        Activity activity = (Activity) getContext();

        ShareRequestDO shareRequestDO = new ShareRequestDO(
                from,
                mShareTitle,
                mShareContent,
                mShareUrl,
                mSharePic,
                R.drawable.ic_launcher, ConfigDataModel.getInstance().getTtid()
        )
                .setData("topic_id", mTopicId)
                .setData("discuss_id", mDiscussId);
        ShareProxy.getInstance().sendShare(shareRequestDO, activity);
    }

    /**
     * The change is made locally and animated before the request is sent. For example, unliked
     * with 4 becomes liked with 5. Passing this lets the event handler tell its own event apart
     * from other bars' events.
     */
    private void toggleDigg() {
        mDigged = !mDigged;
        mDiggerNum += mDigged ? 1 : -1;
        updateView(true);
        DiscussDetailDataModel.digg(mDiscussId, this, mDigged);
        // The tracking value is "1" after a like and "0" after an unlike.
        String value = mDigged ? "1" : "0";
        if (mFrom == FROM_DISCUSS_DETAIL) {
            AutoUserTrack.DiscussPage.triggerDigg(mDiscussId, mTopicId, value);
        } else if (mFrom == FROM_DISCUSS_LIST) {
            AutoUserTrack.TopicPage.triggerDigg(mDiscussId, mTopicId, value);
        } else {
            AutoUserTrack.UserProfilePage.triggerDigg(mDiscussId, mTopicId, value);
        }
    }

    public void openCommentView() {
        getCommentInputView().show();
    }

    /**
     * show() returns the input view, so the reply target can be set in the same chain.
     */
    public void openCommentViewThenCommentTo(String commentId, UserInfoItem userInfo) {
        AutoUserTrack.DiscussPage.triggerReCmt(mDiscussId, mTopicId);
        getCommentInputView().show().setReplayTo(commentId, userInfo);
    }

    /**
     * Created once and given the ids at creation. A later setDiscussData does not change them.
     */
    private CommentInputView getCommentInputView() {
        if (mCommentInputView == null) {
            mCommentInputView = new CommentInputView(getContext());
            mCommentInputView.setDiscussData(mTopicId, mDiscussId);
        }
        return mCommentInputView;
    }

    // update view
    private void updateView(boolean ani) {
        mShareTextView.setText(R.string.is_discuss_bottom_share);
        mDiggerNumTextView.setText(R.string.is_discuss_bottom_dig);

        // A zero like count shows as empty text, not "0".
        String diggNumText = String.valueOf(mDiggerNum);
        if (mDiggerNum == 0) {
            diggNumText = "";
        }

        // With ani true, LikeAniController lights or dims the heart and moves the count. Otherwise
        // the text is set and the icon colored at once.
        if (ani) {
            if (mDigged) {
                mLikeAniController.lightHeartWithUpText(diggNumText);
            } else {
                mLikeAniController.dimHeartWithDownText(diggNumText);
            }
        } else {
            mLikeAniController.setInitText(diggNumText);
            mDiggerNumIcon.setTextColor(mDigged ? 0xfff20044 : 0xff999999);
        }

        // Zero shows the comment label alone; otherwise the count follows the label, so 3 comments
        // gives the label then "3".
        if (mCommentNum == 0) {
            mCommentNumTextView.setText(R.string.is_discuss_bottom_comment);
        } else {
            mCommentNumTextView.setText(getResources().getString(R.string.is_discuss_bottom_comment) + mCommentNum);
        }
    }

    public static interface DiggAction {
        public void diggAction(View view, boolean digged, int diggNum);
    }
}
