/*
 * Shows the bottom bar of a discussion with three tappable items (share, like and comment) and
 * keeps the like and comment counts on screen in step with events. setDiscussData stores ids and
 * counts and redraws through updateView, which either sets text and heart colour directly or
 * animates them through LikeAniController. Tapping like flips the state locally, redraws and sends
 * the change to DiscussDetailDataModel. A handler bound to the Context raises the comment count
 * after a successful post for the same discussion, and copies like changes made by other views on
 * the same discussion. The mFrom value picks the tracking page, the share source value and how the
 * comment tap behaves.
 */
package com.taobao.sns.views;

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
import com.taobao.sns.app.setting.UserDataModel;
import com.taobao.sns.app.user.UserInfoItem;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.share.ShareProxy;
import com.taobao.sns.share.ShareRequestDO;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.ani.LikeAniController;
import com.taobao.sns.views.text.ISIconFontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题下面评论部分View
 * 包括点赞、评论、分享三个部分
 */
public class DiscussBottomView extends LinearLayout {

    /**
     * Identifies the discussion; incoming comment and digg events are matched against it, and it
     * is sent with the share, digg and tracking calls.
     */
    private String mDiscussId;
    private String mTopicId;

    /**
     * Liked state and like count change locally before any server reply, in toggleDigg and when
     * another view reports a digg on the same discussion.
     */
    private boolean mDigged;
    private int mDiggerNum;
    private int mCommentNum;
    /**
     * Optional callback, run when a DiscussDiggDataEvent names this view; it is null when data is
     * set through the five-argument setDiscussData.
     */
    private DiggAction mDiggAction;

    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;
    private String mSharePic;

    private TextView mDiggerNumIcon;
    private TextView mCommentNumIcon;
    private TextView mShareIcon;

    private TextView mDiggerNumTextView;
    private TextView mCommentNumTextView;
    private TextView mShareTextView;

    /**
     * Chooses the tracking page and share source value, and whether tapping comment opens the
     * input here or starts the detail screen; both constructors default it to FROM_DISCUSS_LIST.
     */
    private int mFrom;

    public static final int FROM_DISCUSS_DETAIL = 2;
    public static final int FROM_DISCUSS_LIST = 1;
    public static final int FROM_USER_PROFILE = 3;
    public static final int FROM_USER_FAVOURITE = 4;
    private CommentInputView mCommentInputView;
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

    public void setDiscussData(String topicId, String discussId, int commentNum, int diggNum, boolean digged) {
        setDiscussData(null, topicId, discussId, commentNum, diggNum, digged);
    }

    public void setDiscussData(DiggAction diggAction, String topicId, String discussId
            , int commentNum, int diggNum, boolean digged) {
        mDiggAction = diggAction;
        mTopicId = topicId;
        mDiscussId = discussId;
        mCommentNum = commentNum;
        mDiggerNum = diggNum;
        mDigged = digged;
        updateView(false);
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    /**
     * Only stores the values; they are read when the share item is tapped, so they must be set
     * before then for the share to carry content.
     */
    public void setShareData(String title, String content, String url, String pic) {
        mShareTitle = title;
        mShareContent = content;
        mShareUrl = url;
        mSharePic = pic;
    }

    private void intiViews() {
        setBackgroundResource(R.drawable.tab_or_comment_view_top_border);

        Context context = getContext();
        Resources res = getResources();

        // Separators get a fixed pixel width; the items split the remaining width equally through
        // weight 1.
        final LinearLayout.LayoutParams spLP = new LinearLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.is_sp_width), LayoutParams.MATCH_PARENT);
        final LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // This order fixes the item positions (0 share, 1 like, 2 comment), and every lookup by
        // index below depends on it.
        final int[] icons = {R.string.icon_font_share, R.string.icon_font_likefill, R.string.icon_font_comments};
        final int len = icons.length;
        final int spColor = res.getColor(R.color.is_sp_list_item);

        final List<TextView> iconList = new ArrayList<TextView>();
        final List<TextView> textViewList = new ArrayList<TextView>();
        final List<TextSwitcher> textSwitcherTmpList = new ArrayList<TextSwitcher>();
        final List<View> viewList = new ArrayList<View>();

        for (int i = 0; i < len; i++) {
            View itemView = layoutInflater.inflate(R.layout.is_views_discuss_bottom_item, null);

            ISIconFontTextView iconTextView = (ISIconFontTextView) itemView.findViewById(R.id.is_views_discuss_bottom_item_icon);
            TextView textView = (TextView) itemView.findViewById(R.id.is_views_discuss_bottom_item_text);
            TextSwitcher textSwitcher
                    = (TextSwitcher) itemView.findViewById(R.id.is_views_discuss_bottom_item_view_switcher);

            iconTextView.setText(icons[i]);
            iconList.add(iconTextView);

            textViewList.add(textView);
            textSwitcherTmpList.add(textSwitcher);

            viewList.add(itemView);

            itemView.setLayoutParams(itemLP);
            addView(itemView);

            // A separator follows every item except the last, so three items give the child order
            // item, separator, item, separator, item.
            if (i != len - 1) {
                View sp = new View(context);
                sp.setLayoutParams(spLP);
                sp.setBackgroundColor(spColor);
                addView(sp);
            }
        }

        // icons
        mShareIcon = iconList.get(0);
        mDiggerNumIcon = iconList.get(1);
        mCommentNumIcon = iconList.get(2);

        // textViews
        mShareTextView = textViewList.get(0);
        mDiggerNumTextView = textViewList.get(1);
        mCommentNumTextView = textViewList.get(2);

        // Only the like item shows its TextSwitcher, which LikeAniController animates together
        // with the heart icon; the other items keep their plain TextView.
        TextSwitcher textSwitcher = textSwitcherTmpList.get(1);
        textSwitcher.setVisibility(VISIBLE);

        mLikeAniController = new LikeAniController(context, mDiggerNumIcon, textSwitcher);

        // list item click event handler
        viewList.get(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openShare();
            }
        });

        viewList.get(1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is passed to the login check as a Runnable instead of running
                // straight away.
                UserDataModel.getInstance().checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        toggleDigg();
                    }
                });
            }
        });

        viewList.get(2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the detail screen the input opens in place; anywhere else the detail activity
                // is started and asked to open comments.
                if (mFrom == FROM_DISCUSS_DETAIL) {
                    openCommentView();
                } else {
                    AutoUserTrack.TopicPage.triggerOpenCmt(mDiscussId, mTopicId);
                    DiscussDetailActivity.startThenOpenComment(mDiscussId);
                }
            }
        });

        // First draw uses the field defaults (zero counts, not liked) until setDiscussData
        // supplies real values.
        updateView(false);

        // 增加评论后的评论数目增加
        // 外部的点赞数目消息
        EventCenter.bindContainerAndHandler(getContext(), new SimpleEventHandler() {

            public void onEvent(CommentPostDataEvent postDataEvent) {
                // Only a successful post for this same discussion counts, and a null mDiscussId
                // matches nothing; the count goes up by one locally, for example 4 to 5, and
                // redraws on the animated path.
                if (postDataEvent.success && mDiscussId != null && mDiscussId.equals(postDataEvent.discussId) ) {
                    Toast toast = Toast.makeText(getContext(), "发布成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    mCommentNum++;
                    updateView(true);
                }
            }

            public void onEvent(DiscussDiggDataEvent discussDataEvent) {
                // The event names this view itself, so the callback receives the state already set
                // by toggleDigg.
                if (mDiggAction != null && DiscussBottomView.this == discussDataEvent.view) {
                    mDiggAction.diggAction(DiscussBottomView.this, mDigged, mDiggerNum);
                }

                // 其他view发出的同一id的点赞事件,同步点赞状态和数目
                if (DiscussBottomView.this != discussDataEvent.view && discussDataEvent.discussId.equals(mDiscussId)) {
                    mDigged = discussDataEvent.digged;
                    mDiggerNum = mDiggerNum + (mDigged ? 1 : -1);
                    updateView(true);
                }
            }

        }).tryToRegisterIfNot();
    }

    /** 分享相关 */
    private void openShare() {
        int from;

        // Each source picks a share source value and the matching tracking page;
        // FROM_USER_FAVOURITE and any other value fall to the last branch, which uses the same
        // value 5 as the profile page.
        if (mFrom == FROM_DISCUSS_DETAIL) {
            from = 3; // 针对话题的某个分享到的from值
            AutoUserTrack.DiscussPage.triggerDiscussGoShare(mDiscussId, mTopicId);
        } else if (mFrom == FROM_DISCUSS_LIST) {
            from = 2; // 话题列表页的一个话题的from值

            AutoUserTrack.TopicPage.triggerDiscussGoShare(mDiscussId, mTopicId);
        } else if (mFrom == FROM_USER_PROFILE) {
            from = 5; // 用户中心我的分享页的一个话题的from值

            AutoUserTrack.UserProfilePage.triggerDiscussGoShare(mDiscussId, mTopicId);
        } else {
            from = 5;

            AutoUserTrack.UserProfilePage.triggerDiscussGoShare(mDiscussId, mTopicId);
        }

        // The cast requires the view's Context to be an Activity; any other Context throws
        // ClassCastException here.
        Activity curActivity = (Activity) getContext();
        // Topic and discuss ids go along as extra share data next to the title, content, url,
        // picture and launcher icon.
        ShareRequestDO shareDo = new ShareRequestDO(from, mShareTitle , mShareContent,
                mShareUrl, mSharePic, R.drawable.ic_launcher)
                .setData("topic_id", mTopicId)
                .setData("discuss_id", mDiscussId);
        ShareProxy.getInstance().sendShare(shareDo, curActivity);
    }

    /** 点赞相关 */
    private void toggleDigg() {
        // Flip first, then move the count by one, so liked with 3 becomes unliked with 2; the view
        // animates before the request, which is sent with this view as its source.
        mDigged = !mDigged;
        mDiggerNum += mDigged ? 1 : -1;

        updateView(true);
        DiscussDetailDataModel.digg(mDiscussId, this, mDigged);

        // AutoUserTrack
        String diggHit = mDigged ? "1" : "0";
        if (mFrom == FROM_DISCUSS_DETAIL) {
            AutoUserTrack.DiscussPage.triggerDigg(mDiscussId, mTopicId, diggHit);
        } else if (mFrom == FROM_DISCUSS_LIST) {
            AutoUserTrack.TopicPage.triggerDigg(mDiscussId, mTopicId, diggHit);
        } else {
            AutoUserTrack.UserProfilePage.triggerDigg(mDiscussId, mTopicId, diggHit);
        }
    }

    /** 评论相关*/
    public void openCommentView() {
        getCommentInputView().show();
    }

    /**
     * Uses the same lazily created input and points it at the given comment and user for a reply.
     */
    public void openCommentViewThenCommentTo(String commentId, UserInfoItem userInfoItem) {
        AutoUserTrack.DiscussPage.triggerReCmt(mDiscussId, mTopicId);
        getCommentInputView().show().setReplayTo(commentId, userInfoItem);
    }

    private CommentInputView getCommentInputView() {
        // Created once and then reused; the topic and discuss ids are passed only here at
        // creation.
        if (mCommentInputView == null) {
            mCommentInputView = new CommentInputView(getContext());
            mCommentInputView.setDiscussData(mTopicId, mDiscussId);
        }

        return mCommentInputView;
    }

    /**  公共 */
    private void updateView(boolean changed) {
        // share 不需要根据 changed 来改变
        mShareTextView.setText(R.string.is_discuss_bottom_share);
        mDiggerNumTextView.setText(R.string.is_discuss_bottom_dig);

        // dig
        String diggNumText = String.valueOf(mDiggerNum);
        // A zero count shows no number at all, only the label.
        if (mDiggerNum == 0) {
            diggNumText = "";
        }

        // A true changed means a tap or an event altered the state, so the heart animates up or
        // down with the new text; otherwise text and colour are set directly, red-pink when liked
        // and grey when not.
        if (changed) {
            if (mDigged) {
                mLikeAniController.lightHeartWithUpText(diggNumText);
            } else {
                mLikeAniController.dimHeartWithDownText(diggNumText);
            }
        } else {
            mLikeAniController.setInitText(diggNumText);
            mDiggerNumIcon.setTextColor(mDigged ? 0xfff20044 : 0xff999999);
        }

        // comment
        if (mCommentNum == 0) {
            mCommentNumTextView.setText(R.string.is_discuss_bottom_comment);
        } else {
            mCommentNumTextView.setText(getResources().getString(R.string.is_discuss_bottom_comment) + String.valueOf(mCommentNum));
        }
    }

    /**
     * Callback for hosts that react when this view's own digg event arrives; it receives the view,
     * the current liked state and the count.
     */
    public static interface DiggAction {

        void diggAction (View view, boolean digged, int diggerNum);

    }
}
