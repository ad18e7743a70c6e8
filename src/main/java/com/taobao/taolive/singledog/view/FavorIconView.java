/*
 * A floating like button for a live room that shows a like icon or a text label plus a running
 * like count, and sends a like when tapped. Attaching to a window wires everything up: it applies
 * the default skin, picks icon or text, registers for engine messages of types 1002, 1004 and 1042
 * and for a like event from the event center, and seeds the count from the live data model. Taps
 * and that event both go through the login check in performedClick, then processClickLike. Count
 * updates and the message listener share the tag on the count TextView, which holds the highest
 * count shown so far. Detaching removes the listeners that attaching added.
 */
package com.taobao.taolive.singledog.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.gardelix.adapter.uikit.IImageLoadListener;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.room.utils.VersionControlUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.weex.utils.WXResourceUtils;

import java.util.HashMap;

public class FavorIconView extends FrameLayout implements IImageLoadListener, IEventObserver {
    /**
     * Image view for the like icon; its load results come back through onSuccess and onFailed once
     * onAttachedToWindow sets this view as its listener.
     */
    private AliUrlImageView mFavorIconConfig;
    /**
     * Icon URL kept so setUpView can load it again on each attach; when empty, loadDefaultImage
     * falls back to the bundled drawable.
     */
    private String mFavorIcon;
    private TextView mFavorCountView;
    /**
     * Last count passed to updateFavorCount, even when that value is lower than the count on
     * screen.
     */
    private long mFavorCount = 0;
    private TextView mFavorText;
    private boolean mEnableClick = true;
    /**
     * Set only by the two-argument constructor, which the one-argument constructor also reaches;
     * performedClick casts it to Activity for the login flow.
     */
    private Context mContext;
    private boolean isHalfScreen = false;

    public FavorIconView(@NonNull Context context) {
        this(context, null);
    }

    public FavorIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * Inflates and adds the child layout through init before any other method can touch the child
     * views.
     */
    public FavorIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes a
        // direct child of this FrameLayout.
        View viewInteractive = LayoutInflater.from(getContext()).inflate(R.layout.zu, this, false);
        mFavorCountView = viewInteractive.findViewById(R.id.bjv);
        mFavorIconConfig = viewInteractive.findViewById(R.id.bjx);
        mFavorText = viewInteractive.findViewById(R.id.bjz);
        addView(viewInteractive);
    }

    @Override
    public void onSuccess(Drawable drawable) {
        if (mFavorIconConfig != null) {
            mFavorIconConfig.setImageDrawable(drawable);
        }
    }

    @Override
    public void onFailed() {
        if (mFavorIconConfig != null) {
            mFavorIconConfig.setImageDrawable(getContext().getResources().getDrawable(R.drawable.aal));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before setUpView so that any image URL load started there reports back to this view.
        mFavorIconConfig.setImageLoadListener(this);

        updateSkinByDefault();
        setUpView();
        // The filter passes only message types 1002, 1004 and 1042, the three that
        // mMessageListener handles.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                boolean isNeed = false;
                switch (type) {
                    case 1002:
                    case 1004:
                    case 1042:
                        isNeed = true;
                        break;
                }
                return isNeed;
            }
        });
        TBLiveEventCenter.getInstance().registerObserver(this);
        // Seeds the count from the current room's praise count, or 0 when there is no live data;
        // setUpView has already shown the previous mFavorCount.
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null && TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo != null) {
            setFavorCount(TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo.praiseCount);
        } else {
            setFavorCount(0);
        }
    }

    private void setUpView() {
        updateFavorCount(mFavorCount);

        // Exactly one of the icon and the text label is visible; the skin methods later style only
        // the visible one.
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
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();

        // A room whose status is 1 leaves the view disabled, but the click listener is still
        // attached either way.
        if (mEnableClick) {
            if (videoInfo != null) {
                // status 1: the live show has ended
                if (videoInfo.status == 1) {
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performedClick();
                }
            });
        }

        // A theme is applied only when the room's themeAction is "update"; otherwise the default
        // skin from onAttachedToWindow stays.
        if (videoInfo != null && TextUtils.equals(videoInfo.themeAction, "update")) {
            updateSkin(videoInfo.theme);
        }
    }

    /**
     * Without a valid session it opens the login flow and sends the like only after login
     * succeeds; a failed login, or no login adapter at all, sends nothing.
     */
    public void performedClick() {
        if (TLiveAdapter.getInstance().getLoginAdapter() != null
                && TLiveAdapter.getInstance().getLoginAdapter().checkSessionValid()) {
            processClickLike();
        } else {
            if (TLiveAdapter.getInstance().getLoginAdapter() != null) {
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
    }

    public void processClickLike() {
        //按赞播报
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.track", "Like");
        // The send_favor events go out only when room info exists, but the local count still rises
        // and the tap is still tracked without it.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {

            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.send_favor", videoInfo.topic);
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.pk.send_favor");
        }
        if (mFavorCountView != null) {
            // Counts up from the tag, the highest value shown, not from mFavorCount. Example: tag
            // 120, a server update of 100 leaves the text at 120, and a tap then shows 121.
            long favorCount = 0;
            if (mFavorCountView.getTag() != null) {
                favorCount = (long) mFavorCountView.getTag();
            }
            favorCount += 1;
            updateFavorCount(favorCount);
            if (mCountChangeListener != null) {
                mCountChangeListener.onCountChange(favorCount);
            }
        }
        //上报
        TrackUtils.commitTap("like", "likeCount=1");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes each registration from onAttachedToWindow, so a detached view no longer reacts to
        // messages, events or image loads.
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        if (mFavorIconConfig != null) {
            mFavorIconConfig.setImageLoadListener(null);
        }
    }

    /**
     * A count of zero or less hides the number with INVISIBLE, which keeps its space in the
     * layout.
     */
    public void updateFavorCount(long favorCount) {
        mFavorCount = favorCount;
        if (mFavorCountView == null) {
            return;
        }
        if (favorCount > 0) {
            mFavorCountView.setVisibility(View.VISIBLE);
            long oldCount = 0;
            if (mFavorCountView.getTag() != null) {
                oldCount = (long) mFavorCountView.getTag();
            }
            // The text only moves upward: a lower count, such as a late server total, still
            // updates mFavorCount but leaves the higher number on screen.
            if (oldCount < favorCount) {
                mFavorCountView.setTag(favorCount);
                mFavorCountView.setText(NumberUtils.formatOnLineNumber(favorCount));
            }
        } else {
            mFavorCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Outside half-screen mode, only the count background is reset; the icon and text keep their
     * existing backgrounds.
     */
    private void updateSkinByDefault() {
        if (isHalfScreen) {
            if (mFavorIconConfig != null) {
                if (mFavorIconConfig.getVisibility() == View.VISIBLE) {
                    mFavorIconConfig.setBackgroundResource(R.drawable.qy);
                }
            }
            if (mFavorText != null) {
                if (mFavorText.getVisibility() == View.VISIBLE) {
                    mFavorText.setBackgroundResource(R.drawable.qy);
                }
            }
            if (mFavorCountView != null) {
                mFavorCountView.setBackgroundResource(R.drawable.tk);
            }
        } else {
            if (mFavorCountView != null) {
                mFavorCountView.setBackgroundResource(R.drawable.tk);
            }
        }

    }

    /**
     * The theme colour is read from the "backgroundColor" key; a null theme, non-half-screen mode
     * or an empty colour all fall back to updateSkinByDefault.
     */
    public void updateSkin(HashMap<String, String> theme) {
        String favorColor = null;
        if (theme != null) {
            favorColor = theme.get("backgroundColor");
        }

        if (theme != null && isHalfScreen && !TextUtils.isEmpty(favorColor)) {
            if (mFavorIconConfig != null) {
                if (mFavorIconConfig.getVisibility() == View.VISIBLE) {
                    mFavorIconConfig.setBackgroundResource(R.drawable.tj);
                }
            }
            if (mFavorText != null) {
                if (mFavorText.getVisibility() == View.VISIBLE) {
                    mFavorText.setBackgroundResource(R.drawable.qy);
                }
            }
            if (mFavorCountView != null) {
                mFavorCountView.setBackgroundResource(R.drawable.tk);
            }
            // Backgrounds are swapped first so the tint below lands on the new GradientDrawable; a
            // colour string that Color.parseColor rejects is ignored and leaves the untinted
            // background.
            if (mFavorIconConfig != null) {
                if (mFavorIconConfig.getVisibility() == View.VISIBLE) {
                    GradientDrawable gradientDrawable = (GradientDrawable) mFavorIconConfig.getBackground();
                    try {
                        gradientDrawable.setColor(Color.parseColor(favorColor));
                    } catch (Exception e) {}
                }
            }
            if (mFavorText != null) {
                if (mFavorText.getVisibility() == View.VISIBLE) {
                    GradientDrawable gradientDrawable = (GradientDrawable) mFavorText.getBackground();
                    try {
                        gradientDrawable.setColor(Color.parseColor(favorColor));
                    } catch (Exception e) {}
                }
            }
            if (mFavorCountView != null) {
                GradientDrawable gradientDrawable = (GradientDrawable) mFavorCountView.getBackground();
                try {
                    gradientDrawable.setColor(Color.parseColor(favorColor));
                } catch (Exception e) {
                }
            }
        } else {
            updateSkinByDefault();
        }
    }

    /**
     * Handles the three message types passed by the filter in onAttachedToWindow: 1002 carries a
     * Long total for the count, 1004 hides the whole view, and 1042 applies the room's current
     * theme again.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int messageType, Object object) {
            if (messageType == 1002) {
                // The total goes through updateFavorCount, so it can raise the number on screen
                // but never lower it.
                long totalCount = (Long) object;
                updateFavorCount(totalCount);
            } else if (messageType == 1004) {
                setVisibility(GONE);
            } else if (messageType == 1042) {
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null) {
                    updateSkin(videoInfo.theme);
                }
            }
        }
    };

    @Override
    public void onEvent(String s, Object o) {
        // This event runs the same login check and like flow as a tap, but calls performedClick
        // directly instead of going through the click listener.
        if ("com.taolive.taolive.room.mediaplatform_addfavor".equals(s)) {
            performedClick();
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{"com.taolive.taolive.room.mediaplatform_addfavor"};
    }

    /**
     * Only applies the bundled icon when no URL was set, so it never replaces an icon that came
     * from setFavorIcon.
     */
    public void loadDefaultImage() {
        if (TextUtils.isEmpty(mFavorIcon)) {
            mFavorIconConfig.setImageDrawable(getContext().getResources().getDrawable(R.drawable.aal));
        }
    }

    public void setFavorCount(long count) {
        mFavorCount = count;
        updateFavorCount(count);
    }

    /**
     * The URL is stored even when the image view is missing, so setUpView can load it on the next
     * attach; an empty URL changes nothing on screen.
     */
    public void setFavorIcon(String iconUrl) {
        mFavorIcon = iconUrl;
        if (!TextUtils.isEmpty(mFavorIcon)) {
            if (mFavorIconConfig != null) {
                mFavorIconConfig.setImageUrl(mFavorIcon);
            }
        }
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so it relies on the icon's parent in the inflated
     * layout being a RelativeLayout; only the params field is changed here.
     */
    public void setImageWidth(int width) {
        if (mFavorIconConfig != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFavorIconConfig.getLayoutParams();
            layoutParams.width = width;
        }
    }

    public void setImageHeight(int height) {
        if (mFavorIconConfig != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFavorIconConfig.getLayoutParams();
            layoutParams.height = height;
        }
    }

    /**
     * Tints the count background through WXResourceUtils.getColor; any exception, including a
     * background that is not a GradientDrawable, is caught and printed.
     */
    public void setFavorColor(String favorColor) {
        try {
            GradientDrawable gradientDrawable = (GradientDrawable) mFavorCountView.getBackground();
            gradientDrawable.setColor(WXResourceUtils.getColor(favorColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getFavorCount() {
        return mFavorCount;
    }

    /**
     * Applies one colour to both the count and the text label; Color.parseColor throws
     * IllegalArgumentException on an unparsable string, and nothing here catches it.
     */
    public void setTextColor(String favorTextColor) {
        if (!TextUtils.isEmpty(favorTextColor)) {
            if (mFavorCountView != null) {
                mFavorCountView.setTextColor(Color.parseColor(favorTextColor));
            }
            if (mFavorText != null) {
                mFavorText.setTextColor(Color.parseColor(favorTextColor));
            }
        }
    }

    /**
     * Receives the new count after each like from processClickLike; server updates through
     * updateFavorCount do not call it.
     */
    public interface OnCountChangeListener {
        void onCountChange(long favorCount);
    }

    private OnCountChangeListener mCountChangeListener;

    /**
     * Holds only one listener; a later call replaces the earlier one, and null stops the
     * callbacks.
     */
    public void setCountChangeListener(OnCountChangeListener listener) {
        this.mCountChangeListener = listener;
    }
}
