/*
 * Adds a poster image over the player and tap-to-toggle playback to TBMiniAppVideo. The poster
 * hides when playback is started through onStatePlaying, and it comes back on stop or on a
 * non-looping completion. Taps act only when shouldShowControls is exactly "1". On a mobile
 * network, showWifiDialog lets the user start playback and sets the shared flag in TBMiniAppVideo.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The standard mini-app video view: the player with a poster (thumbImageView) shown until playback
 * starts, the poster display type, the controls switch (shouldShowControls "1"/"0") and the
 * mobile-network tip.
 */
public class MyTBMiniAppVideoStd extends TBMiniAppVideo {
    private static final String TAG = "MyTBMiniAppVideoStd";

    public ImageView thumbImageView;
    public String shouldShowControls = "1";

    public MyTBMiniAppVideoStd(Context context) {
        this(context, null);
    }

    public MyTBMiniAppVideoStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Added after the VideoView, so the poster is drawn on top of it.
        addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other value, including null, makes taps do nothing.
                if (!"1".equals(shouldShowControls)) {
                    return;
                }
                // A playing video is paused; in any other state startVideo resumes a paused one or
                // loads the source from the beginning.
                if (currentState == CURRENT_STATE_PLAYING) {
                    pausePlayback();
                    onStatePause();
                } else {
                    startVideo();
                    onStatePlaying();
                }
            }
        });
    }

    /** 0: fit inside, 1: fill (stretch), 2: cover (crop); applies to the poster. */
    public void setVideoImageDisplayType(int type) {
        switch (type) {
            case 1:
                thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case 2:
                thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            // Any other value, 0 included, fits the poster inside.
            default:
                thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
        }
    }

    /**
     * Called after startVideo so the poster no longer covers the picture.
     */
    public void onStatePlaying() {
        thumbImageView.setVisibility(View.GONE);
    }

    public void onStatePause() {
        pausePlayback();
    }

    public void onStateStop() {
        thumbImageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStateAutoComplete() {
        // With looping on, the poster stays hidden after a completion.
        if (!loop) {
            thumbImageView.setVisibility(View.VISIBLE);
        }
    }

    /** Reports a player event (0 start, 4 resume ...) for tracking; logged only. */
    public void onEvent(int type) {
        Log.d(TAG, "onEvent " + type);
    }

    public void dissmissControlView() {
    }

    /** Asks before playing on a mobile network; agreeing plays and is remembered. */
    public void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("您当前正在使用移动网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The flag is static, so agreeing applies to every player in the process.
                        WIFI_TIP_DIALOG_SHOWED = true;
                        startVideo();
                        onStatePlaying();
                    }
                })
                .setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog; nothing starts.
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
