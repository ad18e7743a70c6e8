/*
 * A container that inflates an input-box layout and, while it is being built, decides whether to
 * show the input group or a back-to-live button. The choice depends on the player's time-shift
 * status and the video info's status, and init makes it only once. A tap on the container posts an
 * input-show event. A tap on the back button records a click that includes the time since the
 * button appeared, shows a centred toast and then posts a back-to-live event.
 */
package com.taobao.taolive.double12.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.HashMap;
import java.util.Map;

public class WXInputView extends FrameLayout {

    private TextView mTextView;
    /**
     * init hides this button, and only the time-shift branch shows it again; that same branch
     * hides mInputGroup.
     */
    private View mBackToLive;
    private View mInputGroup;

    public WXInputView(Context context) {
        this(context, null);
    }

    public WXInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WXInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 输入框背景文字颜色
     * @param textColor
     */
    public void setTextColor(String textColor){
        // Color.parseColor accepts forms such as "#FF0000" or "red" and throws on anything it
        // cannot parse; the catch then keeps the current colour.
        if(mTextView != null && !TextUtils.isEmpty(textColor)){
            try{
                mTextView.setTextColor(Color.parseColor(textColor));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 输入框背景文字
     * @param placeholder
     */
    public void setPlaceholder(String placeholder){
        if(mTextView !=null){
            // A null or empty placeholder falls back to a string resource.
            if(TextUtils.isEmpty(placeholder)){
                mTextView.setText(mTextView.getContext().getResources().getString(R.string.act));
            }else{
                mTextView.setText(placeholder);
            }
        }
    }

    private void init() {
        View itemRoot = LayoutInflater.from(getContext()).inflate(R.layout.zx, this, false);
        mInputGroup = itemRoot.findViewById(R.id.bl8);
        mTextView = (TextView) itemRoot.findViewById(R.id.bl9);
        mBackToLive = itemRoot.findViewById(R.id.bq3);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(itemRoot, params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performedClick();
            }
        });

        if (mBackToLive != null) {
            // Starts hidden, so it appears only when the time-shift branch below shows it.
            mBackToLive.setVisibility(GONE);
            mBackToLive.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    backToLive();
                }
            });
        }

        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();

        // With no video info or no broadcaster, the input group keeps the visibility set in its
        // layout and the back button stays hidden.
        if (videoInfo != null && videoInfo.broadCaster != null) {
            // The back button is shown only when the player is in time-shift status and the video
            // status is 0 or 3; every other combination shows the input group.
            if (VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS
                && (videoInfo.status == 0
                || videoInfo.status == 3)) {
                if (mInputGroup != null) {
                    mInputGroup.setVisibility(GONE);
                }

                // The button was set GONE above, so whenever this is reached the start time and
                // the show track are recorded.
                if (mBackToLive != null && mBackToLive.getVisibility() != View.VISIBLE) {
                    // Epoch millis at which the button appeared; backToLive subtracts it to get
                    // the duration.
                    mTimeShiftStart = System.currentTimeMillis();

                    mBackToLive.setVisibility(VISIBLE);
                    HashMap<String, String> map = new HashMap<>();

                    if (videoInfo != null) {
                        if (videoInfo.broadCaster != null) {
                            map.put("account_id", videoInfo.broadCaster.accountId);
                        }

                        map.put("feed_id", videoInfo.liveId);
                    }

                    map.put("istimeshift", "1");
                    map.put("item_id", TBLiveGlobals.getTimePlayVideoItem());
                    map.put("show_time", Long.toString(System.currentTimeMillis()));
                    TrackUtils.trackShow("Show-Gotolive", map);
                }
            } else {
                if (mInputGroup != null) {
                    mInputGroup.setVisibility(VISIBLE);
                }

                if (mBackToLive != null) {
                    mBackToLive.setVisibility(GONE);

                }
            }
        }

    }

    /**
     * Stays 0 unless init showed the back button; there is no initializer, so it cannot overwrite
     * the value that init sets.
     */
    private long mTimeShiftStart;

    public void backToLive() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Without video info or a broadcaster nothing happens at all: no track, no toast and no
        // event.
        if (videoInfo != null && videoInfo.broadCaster != null) {

            Map<String, String> map = new HashMap<>();

            if (videoInfo != null) {
                if (videoInfo.broadCaster != null) {
                    map.put("account_id", videoInfo.broadCaster.accountId);
                }
                map.put("feed_id", videoInfo.liveId);
            }

            map.put("istimeshift", "1");
            // Elapsed millis as a decimal string; a button shown at 1,000,000 and tapped at
            // 1,045,000 gives "45000".
            map.put("duration", (System.currentTimeMillis() - mTimeShiftStart)+"");
            map.put("item_id", TBLiveGlobals.getTimePlayVideoItem());
            map.put("click_time", Long.toString(System.currentTimeMillis()));
            TrackUtils.trackBtnWithExtras("Gotolive", map);
            // The toast is shown after the track is sent and before the event is posted.
            Toast succTip = Toast.makeText(getContext(), R.string.agd, Toast.LENGTH_SHORT);
            succTip.setGravity(Gravity.CENTER, 0, 0);
            succTip.show();
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.backToLive");
        }
    }

    /**
     * Follows the same path as a tap on the container: it posts the event and records no track.
     */
    public void performedClick() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_show");
    }
}
