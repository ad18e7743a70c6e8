/*
 * Shows a row of share, comment and like controls in a FrameLayout, with the inflated layout
 * chosen by a styled attribute read in the constructor. Share and comment clicks go to the Handler
 * given to setHandler, and nothing happens while no Handler is set. A like click first makes sure
 * the user is logged in. performDigOrNot then logs a tracking event and, when a wanke id is set
 * and the user is logged in, sends the like or unlike request. After that, togglePoked flips the
 * local count and color and reports the new state to the Handler. DefaultHandler supplies the
 * share, new-comment and comment-list navigation and leaves onDigStatusChange to subclasses; it
 * casts its context to Activity.
 */
package com.cyrarex.mobile.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.animation.AnimationUtil;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.haohuo.usertrack.HTUserTrack;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.share.ShareHelper;
import com.cyrarex.mobile.wanke.connectorhelper.WankeDiggParser;
import com.cyrarex.util.NumberUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.Map;

/**
 * 微客晒单详情页面评论回复点赞页
 */
public class ViewsShareReplyDig extends FrameLayout {

    /**
     * Value 1 selects the first layout and the new-comment click path. Any other value selects the
     * alternate layout, and only value 2 also wires up the comment-count text.
     */
    private static final int VIEW_TYPE_NEW_COMMENT = 1;

    //点赞图标
    private TextView mDigNumIcon;
    //点赞的数量
    private TextView mDigNumTextView;

    //已赞的颜色和未赞的颜色
    private int mColorDug, mColorUnDug;

    //已赞未赞的标识符
    private boolean mDug ;
    //赞的数量
    private int mDugNum;

    //晒单的一些信息，统计用到
    private String mFeedId;
    /**
     * Only a value above zero lets performDigOrNot send the like request to the server.
     */
    private int mWankIKeId;
    /**
     * When above zero, tracking events carry the wanke id and site id instead of the feed id.
     */
    private int mSiteId;

    /**
     * Looked up only when mViewType is 2, so it stays null for every other type.
     */
    private View mCommentViewText;

    /**
     * Receives clicks and like changes; each call is skipped while this is null.
     */
    private Handler mHandler;

    private View mShareView;
    private View mCommentView;
    private View mDigView;

    /**
     * Overwritten in the constructor from the styled attribute before init runs, so init sees the
     * final value.
     */
    private int mViewType = VIEW_TYPE_NEW_COMMENT;

    //------------------------public method-------------------------
    /**
     * 设置是否赞过的状态
     * @param digNum
     * @param isDig
     */
    public void setPokedStatus(int digNum, boolean isDig){
        // Unlike togglePoked, this sets the state without notifying the Handler. For example,
        // setPokedStatus(5, true) shows "5" in the liked color.
        this.mDugNum = digNum;
        this.mDug = isDig;
        updateDigView();
    }

    public void setCommentNum(String _str){

        // Matches init, which only finds the comment text view for type 2, so for other types the
        // call does nothing.
        if(mViewType == 2){

            ((TextView)mCommentViewText).setText(_str);
        }
    }

    /**
     * 设置微客的信息
     * @param wankeId
     */
    public void setWankIKeId(int wankeId){
        this.mWankIKeId = wankeId;
    }
    /**
     * 返回微客ID
     * @return  int 微客ID
     */
    public int getWanKeId(){
        return mWankIKeId;
    }

    public String getFeedId(){
        return mFeedId;
    }

    /**
     * 设置FEEDID
     * @param id
     */
    public void setFeedId(String id){

        mFeedId = id;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public ViewsShareReplyDig(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);

        // Read before init because init picks the layout and listeners from mViewType.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewsShareReplyDig, 0, 0);

        if (a != null) {
            // If the attribute is absent, the default of 1 is kept.
            mViewType = a.getInt(0, mViewType);
            a.recycle();
        }

        init();
    }

    public ViewsShareReplyDig(Context context) {
        // With no attributes, the view type stays 1.
        this(context, null, 0);
    }

    public ViewsShareReplyDig(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //------------------------private method------------------------
    /**
     * 点赞状态变换
     */
    private void togglePoked() {

        // The count moves before the flag flips. A liked view at 10 becomes unliked at 9, and an
        // unliked view at 10 becomes liked at 11.
        if (mDug) {
            mDugNum--;
        } else {
            mDugNum++;
        }
        mDug = !mDug;
        updateDigView();
        if (mHandler != null) {
            // The Handler receives the values after the toggle.
            mHandler.onDigStatusChange(this, mDug, mDugNum);
        }
    }


    private void init() {
        if(mViewType == VIEW_TYPE_NEW_COMMENT){
            LayoutInflater.from(getContext()).inflate(R.layout.views_widget_share_reply_poke, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.views_widget_share_reply_poke_new, this);
        }

        mShareView = findViewById(R.id.ly_views_srp_share);
        mCommentView = findViewById(R.id.ly_views_srp_comment);

        // Only the type 2 layout is searched for the comment count text.
        if (mViewType == 2) {
            mCommentViewText = findViewById(R.id.tv_views_srp_comment);
        }

        mDigView = findViewById(R.id.ly_views_srp_poke);
        mDigNumTextView = (TextView) findViewById(R.id.tv_views_srp_poked_num);
        mDigNumIcon = (TextView) findViewById(R.id.iv_views_srp_poked_icon);

        mShareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    mHandler.onClickShare(ViewsShareReplyDig.this);
                }
            }
        });
        mCommentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHandler != null) {

                    // Type 1 opens a new comment; every other type opens the comment list. Each
                    // path logs its own tracking click first.
                    if(mViewType == VIEW_TYPE_NEW_COMMENT){
                        HTUserTrack.clickNewComment(getFeedId());
                        mHandler.onClickNewComment(ViewsShareReplyDig.this);
                    } else {
                        HTUserTrack.clickCommentList(getFeedId());
                        mHandler.onClickCommentNum(ViewsShareReplyDig.this);
                    }
                }
            }
        });
        mDigView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // When the user is logged out, the like is deferred until the login callback runs,
                // and the same clicked view is passed on so the animation targets it.
                if (!LoginUtil.isLogin()) {
                    LoginComponent.getInstance().login(getContext(),
                            new LoginComponent.LoginResult() {
                                @Override
                                public void onLoginResult() {
                                    performDigOrNot(v);
                                }
                            });
                } else {
                    performDigOrNot(v);
                }
            }
        });

        // Both colors are set here in the constructor path, before setPokedStatus or togglePoked
        // can call updateDigView.
        mColorDug = getResources().getColor(R.color.app_icon_second_selected_font);
        mColorUnDug = getResources().getColor(R.color.app_icon_third_font);
    }

    private void updateDigView() {
        mDigNumTextView.setText(String.valueOf(mDugNum));
        if (mDug) {
            mDigNumTextView.setTextColor(mColorDug);
            // The icon copies the text's color list, so the icon and the number always share one
            // color.
            mDigNumIcon.setTextColor(mDigNumTextView.getTextColors());
        } else {
            mDigNumTextView.setTextColor(mColorUnDug);
            mDigNumIcon.setTextColor(mDigNumTextView.getTextColors());
        }
    }

    private void performDigOrNot(View v){
        // 0 means like and 1 means unlike; the value is passed to the request parameters.
        int act = 0;
        if (mDug) {
            act = 1;
            if (mSiteId > 0) {
                TBS.Adv.ctrlClicked(CT.Button, "UnLike",
                        String.format("wanke_id=%s,site_id=%s", mWankIKeId, mSiteId));
            } else {
                TBS.Adv.ctrlClicked(CT.Button, "UnLike", String.format("feed_id=%s", mFeedId));
            }
        } else {
            // The animation plays only when liking, not when unliking.
            v.setAnimation(AnimationUtil.getInstance().diggAnimation());
            if (mSiteId > 0) {
                TBS.Adv.ctrlClicked(CT.Button, "Like", String.format("wanke_id=%s,site_id=%s",
                        mWankIKeId, mSiteId));
            } else {
                TBS.Adv.ctrlClicked(CT.Button, "Like", String.format("feed_id=%s", mFeedId));
            }
        }

        // The request is sent only when the wanke id is above zero and LoginInfo reports a login.
        // togglePoked runs afterwards in either case, without waiting for the reply.
        if (mWankIKeId > 0 && LoginInfo.getInstance().isLogin()) {
            EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.WANKE_DIGG);
            NumberUtil.toLong(LoginInfo.getInstance()
                    .getUserId(), 0);
            connector.asyncRequest(WankeDiggParser.getRequestParams(mWankIKeId, act, 1),
                    new EtaoMtopHandler() {
                        @Override
                        public void onResult(EtaoMtopResult mtopResult) {
                        }
                    });
        }
        togglePoked();
    }

    /**
     * 互动
     */
    public interface Handler{

        void onDigStatusChange(ViewsShareReplyDig v, boolean isDig, int digNum);
        void onClickShare(ViewsShareReplyDig v);
        void onClickNewComment(ViewsShareReplyDig v);
        void onClickCommentNum(ViewsShareReplyDig v);
    }

    /**
     * Abstract because onDigStatusChange is left to subclasses.
     */
    public abstract static class DefaultHandler implements Handler{

        public static final String CONFIG_TEMPLET_ID = "wanke_detail";

        private String mShareTitle;
        private String mShareDesc;
        private String mSharePic;
        private Context mContext;
        public DefaultHandler(Context context){
            mContext = context;
        }

        /**
         * Stores the values that onClickShare places into the share map.
         */
        public void setShare(String title, String desc, String pic){

            this.mShareTitle = title;
            this.mShareDesc = desc;
            this.mSharePic = pic;
        }

        @Override
        public void onClickShare(ViewsShareReplyDig v) {

            // Builds the share template map; the feed id serves both as the item id and in the
            // tracking value "feed_id=<id>".
            Map<String,String> map = new HashMap<String, String>();
            map.put("title", mShareTitle);
            map.put("images", mSharePic);
            map.put("id", v.getFeedId());
            map.put("maidian", "feed_id=" + v.getFeedId());
            ShareHelper.getInstance().share((Activity) mContext, CONFIG_TEMPLET_ID, map);
        }

        @Override
        public void onClickNewComment(ViewsShareReplyDig v) {

            // Comment id 0, pid 0, null nick and position -1 mark a fresh comment rather than a
            // reply. gotoNewComment therefore stores pid 0, sets forReply to false and omits
            // commentPosition.
            gotoNewComment(v.getWanKeId(), v.getFeedId(), 0, 0, null, -1);
        }

        @Override
        public void onClickCommentNum(ViewsShareReplyDig v) {
            //跳转到评论列表页
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("etao://wanke_comment?feed_id=").
                    append(v.getFeedId())
                    .append("&wanke_id=")
                    .append(v.getWanKeId());

            JumpModule.jumpToPageByEtaoSchema(stringBuilder.toString(),null);
        }

        private void gotoNewComment(long wankeId, String feedId, long commentId, long pid, String nick,
                                    int position) {

            Bundle args = new Bundle();
            args.putString("wankeId", String.valueOf(wankeId));
            args.putString("feedId", feedId);
            // Uses pid when it is positive, otherwise commentId. For example, pid 0 with commentId
            // 42 stores 42, while forReply stays false.
            args.putLong("pid", (pid > 0 ? pid : commentId));
            args.putString("replyNick", nick);
            // A position of 0 or below, such as -1, leaves the key out.
            if (position > 0) {
                args.putInt("commentPosition", position);
            }
            args.putBoolean("forReply", pid > 0);
            // Request code 1 is the code that WankeCommentActivity.onActivityResult checks before
            // inserting the new comment.
            PanelManager.getInstance().switchPanelForResult((Activity) mContext, 78,
                    args, 1);
        }
    }
}
