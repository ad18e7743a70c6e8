/*
 * Shows one top banner for a PK chat message, in one of three styles chosen in setTopViewStyle by
 * the message type. The styles differ in background, tip text and whether the invite row is shown;
 * type 4 also shows a fan-level icon, a badge and the nick, all taken from the message's
 * "fanLevel" render value. setShowRank starts two delayed messages on a WeakHandler. handleMessage
 * then hides the rank on the held message and tells the listener which message fired, while
 * setHideRank drops every pending message. The held message is shared by all style and icon
 * helpers, so each style method stores it before calling them.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.ui.chat.ChatTopMessage;
import com.taobao.taolive.room.ui.fanslevel.FansLevelInfo;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;

public class TopPKMessageView extends LinearLayout implements IHandler {
    /**
     * Despite the SEC suffix this is milliseconds, used as the delay of the forced-hide message,
     * while the lowering message uses a fixed 2000 ms.
     */
    private static final int DEFAULT_TOPMESSAGE_SHOW_SEC = 3000;
    /**
     * Message codes that handleMessage switches on.
     */
    private static final int MSG_LOWERING_LEVEL = 20000;
    private static final int MSG_HIDE_TOPVIEW_FORCE = 20001;
    public float alpha;
    public float x;
    public float y;
    private Context mContext;
    private AliUrlImageView mFanLevelIcon;
    private View mContentView;
    private TextView mTipTitleView;
    private LinearLayout mInviteLayout;
    private TextView mNickTextView;

    private ChatTopMessage mTopMessage;
    private ImageView pkFansImage;
    private TopMsgShowStatusLisener mStatusLisener;


    /**
     * Delivers the delayed messages back to this view's handleMessage through IHandler.
     */
    private WeakHandler mHandler = new WeakHandler(this);

    public interface TopMsgShowStatusLisener {
        void onTopViewShowEnd();

        void onTopViewHideForce();
    }

    public TopPKMessageView(Context context) {
        this(context, null);
    }

    public TopPKMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPKMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init();
    }

    private void init() {

        // Inflated with attachToRoot false and attached by the addView call at the end of init.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.yy, this, false);
        mNickTextView = (TextView) mContentView.findViewById(R.id.bnc);
        mTipTitleView = (TextView) mContentView.findViewById(R.id.blv);
        pkFansImage = (ImageView) mContentView.findViewById(R.id.bmh);
        mInviteLayout = (LinearLayout) mContentView.findViewById(R.id.bmi);
        // A tap posts the share-panel event first and then the friend-share event.
        mInviteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.room.mediaplatform_show_sharepanel");

                TBLiveEventCenter.getInstance().postEvent("com.taolive.taolive.pk.call_friend_share");
            }
        });

        mFanLevelIcon = (AliUrlImageView) mContentView.findViewById(R.id.bnd);
        addView(mContentView);
    }

    private void setFanLevelIcon() {
        String iconUrl = getFansIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
            mFanLevelIcon.setVisibility(View.VISIBLE);
            mFanLevelIcon.setImageUrl(iconUrl);
        } else {
            mFanLevelIcon.setVisibility(View.GONE);
        }
    }

    private void setIcon4FansLevel() {
        setFanLevelIcon();
    }

    /**
     * Any exception from setting the background is swallowed; a null drawable, as getFansBg can
     * return, removes the background.
     */
    public void setBg(Drawable resId) {
        try {
            mContentView.setBackgroundDrawable(resId);
        } catch (Exception e) {
        }
    }

    /**
     * Each call restarts both timers, since removing first stops repeated calls from queuing
     * duplicates. With these delays the lowering message fires at 2000 ms and the forced hide at
     * 3000 ms, so a listener gets onTopViewShowEnd and then onTopViewHideForce unless setHideRank
     * runs in between.
     */
    public void setShowRank() {
        if (mTopMessage != null) {
            mTopMessage.setShowRank();
        }

        mHandler.removeMessages(MSG_LOWERING_LEVEL);
        mHandler.sendEmptyMessageDelayed(MSG_LOWERING_LEVEL, 2000);

        mHandler.removeMessages(MSG_HIDE_TOPVIEW_FORCE);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TOPVIEW_FORCE,DEFAULT_TOPMESSAGE_SHOW_SEC);
    }

    public void setHideRank() {
        // Passing null removes every pending message and callback of this handler, so neither
        // listener callback fires after an explicit hide.
        mHandler.removeCallbacksAndMessages(null);

        if (mTopMessage != null) {
            mTopMessage.setHideRank();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Both cases hide the rank on the current message and differ only in which listener
            // callback they invoke.
            case MSG_LOWERING_LEVEL://下移消失
                if (mTopMessage != null) {
                    mTopMessage.setHideRank();
                }
                if (mStatusLisener != null) {
                    mStatusLisener.onTopViewShowEnd();
                }
                break;
            case MSG_HIDE_TOPVIEW_FORCE://直接消失
                if (mTopMessage != null) {
                    mTopMessage.setHideRank();
                }
                if (mStatusLisener != null) {
                    mStatusLisener.onTopViewHideForce();
                }
                break;
            default:
                break;
        }
    }

    public void setMessage(ChatTopMessage message) {
        mTopMessage = message;
    }

    public ChatTopMessage getMessage() {
        return mTopMessage;
    }

    public void setShowStatusLisener(TopMsgShowStatusLisener statusLisener) {
        this.mStatusLisener = statusLisener;
    }

    /**
     * Type 1 style: fixed background, nick and fan imagery hidden, a fixed tip text and the invite
     * row shown.
     */
    public void setTopMessageView1(ChatTopMessage topMessage1) {
        if (topMessage1 == null) {
            return;
        }
        mTopMessage = topMessage1;
        setBg(getResources().getDrawable(R.drawable.st));
        mNickTextView.setVisibility(View.GONE);
        mFanLevelIcon.setVisibility(View.GONE);
        pkFansImage.setVisibility(View.GONE);
        mTipTitleView.setText(mContext.getText(R.string.aeb));
        mInviteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as type 1; only the tip text differs.
     */
    public void setTopMessageView2(ChatTopMessage topMessage2) {
        if (topMessage2 == null) {
            return;
        }
        mTopMessage = topMessage2;
        setBg(getResources().getDrawable(R.drawable.st));
        mNickTextView.setVisibility(View.GONE);
        mFanLevelIcon.setVisibility(View.GONE);
        pkFansImage.setVisibility(View.GONE);
        mTipTitleView.setText(mContext.getText(R.string.ae8));
        mInviteLayout.setVisibility(View.VISIBLE);
    }

    public void setTopMessageView3(ChatTopMessage topMessage3) {

        if (topMessage3 == null) {
            return;
        }
        // Stored before the helpers below run, because getFansBg, getFansIcon and
        // getFansImageDrawable all read mTopMessage.
        mTopMessage = topMessage3;
        setBg(getFansBg());
        setIcon4FansLevel();
        String nickName = StringUtil.hideNick(topMessage3.mUserNick);

        mNickTextView.setText(nickName);
        mNickTextView.setVisibility(View.VISIBLE);

        Drawable drawable = getFansImageDrawable();
        if (drawable != null) {
            pkFansImage.setImageDrawable(drawable);
            pkFansImage.setVisibility(View.VISIBLE);
        } else {
            pkFansImage.setVisibility(View.GONE);
        }
        mTipTitleView.setText(mContext.getText(R.string.ae6));
        mInviteLayout.setVisibility(View.GONE);
    }


    /**
     * Returns the small icon URL for the message's fan level. It returns null when the level is
     * empty or "0", or when showFansIcon is false, which forces the level to "0"; setFanLevelIcon
     * then hides the icon.
     */
    private String getFansIcon() {
        String fanLevel = mTopMessage.renders.get("fanLevel");
        if (!mTopMessage.showFansIcon()) {
            fanLevel = "0";
        }

        if (!TextUtils.isEmpty(fanLevel) &&
                !TextUtils.equals(fanLevel, "0")) {
            return FansLevelInfo.getInstace().getFansLevelIconSmall(fanLevel);
        }
        return null;
    }

    private int getFansBgDrawable(String fanLevel) {
        // Callers pass digits only. Levels 3 and below map to sa, 4 to 7 to sd, 8 to 12 to sg and
        // anything higher to sj; for example "5" gives sd.
        int level = Integer.valueOf(fanLevel);
        return level <= 3 ? R.drawable.sa
                : level <= 7 ? R.drawable.sd
                : level <= 12 ? R.drawable.sg
                : R.drawable.sj;
    }

    private Drawable getFansBg() {
        Drawable drawable = null;
        String level = mTopMessage.renders.get("fanLevel");
        // A missing or non-digit level leaves the result null, so the banner is shown without a
        // background.
        if (!TextUtils.isEmpty(level) && TextUtils.isDigitsOnly(level)) {
            drawable = mContext.getResources().getDrawable(getFansBgDrawable(level));
        }
        return drawable;
    }

    /**
     *
     * @return level>=8 drawable, or return null
     */
    private Drawable getFansImageDrawable() {

        Drawable drawable = null;
        String level = mTopMessage.renders.get("fanLevel");
        if (!TextUtils.isEmpty(level) && TextUtils.isDigitsOnly(level)) {
            int levelInt = Integer.valueOf(level);
            // Example: "10" yields aa4 and "15" yields aa5, while levels below 8 leave null and
            // setTopMessageView3 hides the badge.
            if (levelInt >= 8 && levelInt <= 12) {
                drawable = mContext.getResources().getDrawable(R.drawable.aa4);
            } else if (levelInt > 12) {
                drawable = mContext.getResources().getDrawable(R.drawable.aa5);
            }
        }
        return drawable;
    }


    public void setTopViewStyle(ChatTopMessage topMessage) {
        if (topMessage == null) {
            return;
        }
        mTopMessage = topMessage;
        //清空
        if (null != pkFansImage) {
            pkFansImage.setVisibility(View.GONE);
        }
        if (null != mFanLevelIcon) {
            mFanLevelIcon.setVisibility(View.GONE);
        }
        // Type 1 uses the first style, type 3 the second and type 4 the third. Any other type only
        // stores the message and keeps the previous text, background and invite row.
        int viewtype = mTopMessage.getType();
        switch (viewtype) {
            case 1:
                setTopMessageView1(topMessage);
                break;
            case 3:
                setTopMessageView2(topMessage);
                break;
            case 4:
                setTopMessageView3(topMessage);
                break;
            default:
                break;
        }
    }
}
