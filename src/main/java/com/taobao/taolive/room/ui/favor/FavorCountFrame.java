/*
 * Shows a live room's like counter and like button, inflating its layout from a ViewStub and
 * keeping the shown count in step with engine messages and local taps. onCreateView binds the
 * three views, applies the default skin, runs setUpView, then registers a message listener for
 * three message types and this object as an event observer; onDestroy unregisters both. Taps, or
 * the observed add-favor event, go through performClick, which needs a valid login session (asking
 * to log in first if not) before processClickLike posts events, animates and adds one to the
 * count. The count view's tag holds the highest count shown, so the visible number only moves
 * upward.
 */
package com.taobao.taolive.room.ui.favor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AnimationUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.VersionControlUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.HashMap;

public class FavorCountFrame extends BaseFrame implements IEventObserver {
    private static final String TAG = "FavorCountFrame";
    /**
     * Last value passed to updateFavorCount, even when that value was lower than the number on
     * screen; getFavorCount returns this, not the tag.
     */
    private long mFavorCount = 0L;
    private TextView mFavorCountView;
    private AliUrlImageView mFavorIconConfig;
    private TextView mFavorText;
    private String mFavorIcon;
    /**
     * Read only in setUpView, so enableClick has effect only if called before onCreateView.
     */
    private boolean mEnableClick = true;
    private boolean isHalfScreen = false;

    public FavorCountFrame(Context context, long favorCount, String favorIcon) {
        this(context, favorCount, favorIcon, false);
    }

    public FavorCountFrame(Context context, long favorCount, String favorIcon, boolean isHalfScreen) {
        super(context);
        this.mFavorCount = favorCount;
        this.mFavorIcon = favorIcon;
        this.isHalfScreen = isHalfScreen;
    }

    public void enableClick(boolean enableClick) {
        mEnableClick = enableClick;
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.xw);
            mContainer = viewStub.inflate();
            mFavorCountView = (TextView) mContainer.findViewById(R.id.bjv);
            mFavorIconConfig = (AliUrlImageView) mContainer.findViewById(R.id.bjx);
            mFavorText = (TextView) mContainer.findViewById(R.id.bjz);
            // Runs before setUpView changes the icon and text visibility, so it sees the layout's
            // initial visibility.
            updateSkinByDefault();
            setUpView();
            // The filter passes exactly the three types that mMessageListener branches on; all
            // others never reach it.
            TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
                @Override
                public boolean filter(int type) {
                    if (type == 1002 ||
                            type == 1004 ||
                            type == 1042) {
                        return true;
                    }
                    return false;
                }
            });
            TBLiveEventCenter.getInstance().registerObserver(this);
        }
    }

    /**
     * Type 1002 carries the new count as a Long, 1004 hides the whole container, and 1042 re-reads
     * the theme from the global video info.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object msg) {
            if (1002 == type) {
                long count = (Long) msg;
                updateFavorCount(count);
            } else if (1004 == type) {
                mContainer.setVisibility(View.GONE);
            } else if (1042 == type) {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null) {
                    updateSkin(videoInfo.theme);
                }
            }

        }
    };

    private void setUpView() {
        updateFavorCount(mFavorCount);

        // Only one of icon and text label is left visible; the skin methods style only the visible
        // one.
        if (VersionControlUtils.isOldSelected()) {
            mFavorIconConfig.setVisibility(View.GONE);
            mFavorText.setVisibility(View.VISIBLE);
        } else {
            mFavorIconConfig.setVisibility(View.VISIBLE);
            mFavorText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mFavorIcon)) {
            mFavorIconConfig.setImageUrl(mFavorIcon);
        }

        final VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // With clicks disabled, no listener is attached and the enabled state is left as inflated.
        // With a status of 1 the container is disabled; any other status enables it; no video info
        // leaves it unchanged.
        if (mEnableClick) {
            if (videoInfo != null) {
                if (videoInfo.status == 1) {
                    mContainer.setEnabled(false);
                } else {
                    mContainer.setEnabled(true);
                }
            }

            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
        }

        // A theme is applied at setup only when themeAction is exactly "update"; otherwise the
        // default skin from onCreateView stays.
        if (videoInfo != null && TextUtils.equals(videoInfo.themeAction, "update")) {
            updateSkin(videoInfo.theme);
        }
    }

    /**
     * With no login adapter nothing happens. With an invalid session, the like is processed only
     * after a successful login; a failed login is ignored.
     */
    public void performClick() {
        if (TLiveAdapter.getInstance().getLoginAdapter() != null &&
                TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid()) {
            processClickLike();
        } else if (TLiveAdapter.getInstance().getLoginAdapter() != null) {
            TLiveAdapter.getInstance().getLoginAdapter().login((Activity) mContext, new ILoginAdapter.ILoginListener() {
                @Override
                public void onSuccess() {
                    processClickLike();
                }

                @Override
                public void onFail() {

                }
            });
        }
    }

    public void processClickLike() {
        // The tracking event and the animation happen on every like, even without video info.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.track", "Like");

        AnimationUtils.startFavorAnimation(mContainer);

        // 点赞主题回调
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.send_favor", videoInfo.topic);
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.pk.send_favor");
        }
        if (mFavorCountView != null) {
            // Counts from the tag (highest value shown) rather than mFavorCount: tag 120 and
            // mFavorCount 80 give 121; a null tag gives 1.
            Long count = mFavorCountView.getTag() != null ? ((Long) mFavorCountView.getTag()).longValue() : 0;
            count += 1;
            updateFavorCount(count);
        }
    }

    public long getFavorCount() {
        return mFavorCount;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        if (mFavorIconConfig != null) {
            mFavorIconConfig.setImageLoadListener(null);
        }
    }

    /**
     * mFavorCount is always stored, but the text changes only when the count exceeds the tag.
     * Example: tag 50, count 40 stores 40 and keeps "50" on screen. A count of 0 or less hides the
     * view but keeps the tag, so a later count of 30 shows the view again still reading "50".
     */
    public void updateFavorCount(long count) {
        mFavorCount = count;
        if (mFavorCountView == null) {
            return;
        }
        if (count > 0) {
            mFavorCountView.setVisibility(View.VISIBLE);
            long curCount = mFavorCountView.getTag() != null ? ((Long) mFavorCountView.getTag()).longValue() : 0;
            if (curCount < count) {
                mFavorCountView.setTag(Long.valueOf(count));
                mFavorCountView.setText(NumberUtils.formatOnLineNumber(count));
            }
        } else {
            mFavorCountView.setVisibility(View.GONE);
        }

    }

    /**
     * In half-screen mode the visible icon or label also gets a background; in full-screen mode
     * only the count view does.
     */
    private void updateSkinByDefault() {
        if (isHalfScreen) {
            if (mFavorIconConfig != null && mFavorIconConfig.getVisibility() == View.VISIBLE) {
                mFavorIconConfig.setBackgroundResource(R.drawable.qy);
            }
            if (mFavorText != null && mFavorText.getVisibility() == View.VISIBLE) {
                mFavorText.setBackgroundResource(R.drawable.qy);
            }
            if (mFavorCountView != null) {
                mFavorCountView.setBackgroundResource(R.drawable.rj);
            }
        } else {
            if (mFavorCountView != null) {
                mFavorCountView.setBackgroundResource(R.drawable.rj);
            }
        }
    }

    public void updateSkin(HashMap<String, String> theme) {
        String bgColor = null;
        if (theme != null) {
            bgColor = theme.get("backgroundColor");
        }
        // Falls back to the default skin when there is no theme, when not in half-screen mode, or
        // when backgroundColor is missing or empty.
        if (theme == null || !isHalfScreen || TextUtils.isEmpty(bgColor)) {
            updateSkinByDefault();
            return;
        }
        GradientDrawable drawable;
        if (!TextUtils.isEmpty(bgColor)) {

            // Backgrounds are swapped first so that the tinting below recolors these drawables;
            // the casts to GradientDrawable depend on these resources being gradient shapes.
            if (mFavorIconConfig != null && mFavorIconConfig.getVisibility() == View.VISIBLE) {
                mFavorIconConfig.setBackgroundResource(R.drawable.tj);
            }
            if (mFavorText != null && mFavorText.getVisibility() == View.VISIBLE) {
                mFavorText.setBackgroundResource(R.drawable.qy);
            }

            if (mFavorCountView != null) {
                mFavorCountView.setBackgroundResource(R.drawable.tk);
            }


            if (mFavorIconConfig != null && mFavorIconConfig.getVisibility() == View.VISIBLE) {
                drawable = (GradientDrawable) mFavorIconConfig.getBackground();
                try {
                    drawable.setColor(Color.parseColor(bgColor));
                } catch (Exception e) {                //防止服务端返回颜色与预期不同,导致直播间挂掉
                }
            }
            if (mFavorText != null && mFavorText.getVisibility() == View.VISIBLE) {
                drawable = (GradientDrawable) mFavorText.getBackground();
                try {
                    drawable.setColor(Color.parseColor(bgColor));
                } catch (Exception e) {                //防止服务端返回颜色与预期不同,导致直播间挂掉
                }
            }

            if (mFavorCountView != null) {
                drawable = (GradientDrawable) mFavorCountView.getBackground();
                try {
                    drawable.setColor(Color.parseColor(bgColor));
                } catch (Exception e) {                //防止服务端返回颜色与预期不同,导致直播间挂掉
                }
            }
        }
    }

    @Override
    public void onEvent(String event, Object object) {
        if ("com.taolive.taolive.room.mediaplatform_addfavor".equals(event)) {
            performClick();
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{"com.taolive.taolive.room.mediaplatform_addfavor"};
    }
}
