/*
 * Drives the press-to-talk overlay. A touch listener on the voice button from the parent view
 * turns each gesture phase into a "voice_state_changed" bubble event with an integer code. Two
 * overlays are inflated lazily from view stubs: a recording mask with the mic level view, label
 * and icons, and a tip mask that hides itself after 1200 ms. Showing one overlay hides the other.
 * Presenter calls and the touch listener share these fields, and createView must run first because
 * the root view and stubs are only set there.
 */
package com.taobao.message.chat.component.audiofloat.view;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.etao.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.message.uikit.widget.AudioFloatState;
import com.taobao.message.uikit.widget.AudioFloatView;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

import io.reactivex.disposables.Disposable;

/**
 * 语音浮层ui
 *
 */
public class AudioFloatWidget extends AudioFloatView {

    private static final String TAG = "AudioFloatWidget";

    private View mView;
    private ViewStub mVoiceMaskStub;
    private TextView mVoiceTipText;
    public ViewGroup mVoiceTipMask;
    private ViewStub mVoiceTipMaskStub;

    private ViewGroup mVoiceMask;

    private MicView mMicVoice;

    private TextView mMicTextView;

    private TIconFontTextView mMicIcon;

    private TIconFontTextView mCancelIcon;

    public Button voiceButton;

    /**
     * A ViewStub can be inflated only once, so callers guard on mVoiceMask being null. Children
     * are looked up through mView because the stub is replaced by its layout.
     */
    private void initVoiceMask() {
        mVoiceMaskStub.inflate();
        mVoiceMask = (ViewGroup) mView.findViewById(R.id.c9l);
        mMicVoice = (MicView) mView.findViewById(R.id.c99);
        mMicTextView = (TextView) mView.findViewById(R.id.c9n);
        mMicIcon = (TIconFontTextView) mView.findViewById(R.id.c9k);
        mCancelIcon = (TIconFontTextView) mView.findViewById(R.id.c9f);
    }

    private void initVoiceTipMask(){
        mVoiceTipMaskStub.inflate();
        mVoiceTipMask = (ViewGroup) mView.findViewById(R.id.c9u);
        mVoiceTipText = (TextView) mView.findViewById(R.id.c9t);
    }

    private void processVoiceState(int recordAmplitude) {
        mMicVoice.updateVolumRate(recordAmplitude);
    }

    @Override
    public void onRecordFinish(String filePath) {
        // Hides both overlays, then reports code 9 upward; filePath is not used here.
        gone();
        BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
        bubbleEvent.intArg0 = 9;
        dispatch(bubbleEvent);
    }

    @Override
    public void render(View rootView, @Nullable BaseState state) {

    }

    @Override
    public void onRecognized(String text) {

    }

    public void gone(){
        // Either mask may still be null if it was never inflated, so each one is checked.
        if (mVoiceMask != null) {
            mVoiceMask.setVisibility(View.GONE);
        }
        if (mVoiceTipMask != null) {
            mVoiceTipMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTip(String tip) {
        if (mVoiceMask != null) {
            mVoiceMask.setVisibility(View.GONE);
        }
        if (mVoiceTipMask == null) {
            initVoiceTipMask();
        }
        mVoiceTipMask.setVisibility(View.VISIBLE);
        mVoiceTipText.setText(tip);
        // The hide runs 1200 ms later whatever happens meanwhile, so a second tip shown inside
        // that window is hidden by the first timer.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVoiceTipMask.setVisibility(View.GONE);
            }
        }, 1200);
    }

    @Override
    public void startRecord() {
        // A pending tip is hidden so the recording mask is not shown on top of it.
        if (mVoiceTipMask != null) {
            mVoiceTipMask.setVisibility(View.GONE);
        }
        if (mVoiceMask == null) {
            initVoiceMask();
        }
        mVoiceMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateAmplitude(int amplitudes) {
        // Inflates the mask if needed so mMicVoice exists, but leaves visibility to startRecord.
        if (mVoiceMask == null) {
            initVoiceMask();
        }
        processVoiceState(amplitudes);
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    public void updateMicState(AudioFloatState micState) {
        if (mVoiceMask == null) {
            initVoiceMask();
        }
        // NORMAL_STATE shows the level view and mic icon. UP_STATE hides the level view with
        // INVISIBLE, which keeps its space, and swaps in the cancel icon, label and background.
        switch (micState) {
            case NORMAL_STATE:
                mMicVoice.setVisibility(View.VISIBLE);
                mMicIcon.setVisibility(View.VISIBLE);
                mCancelIcon.setVisibility(View.GONE);
                mMicTextView.setText(R.string.a61);
                mVoiceMask.setBackgroundResource(R.drawable.qa);
                break;
            case UP_STATE:
                mMicVoice.setVisibility(View.INVISIBLE);
                mMicTextView.setText(R.string.a4g);
                mVoiceMask.setBackgroundResource(R.drawable.qb);
                mCancelIcon.setVisibility(View.VISIBLE);
                mMicIcon.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup parentView) {
        // Returns the cached root on repeat calls, so the touch listener is attached at most once.
        if (mView != null) {
            return mView;
        }
        // The layout is inflated with a null parent, while the button is looked up in parentView,
        // not in this layout.
        mView = LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.t2, null);
        mVoiceMaskStub = (ViewStub) mView.findViewById(R.id.c9m);
        mVoiceTipMaskStub = (ViewStub) mView.findViewById(R.id.c9v);
        voiceButton = parentView.findViewById(R.id.au5);
        // Without the button, null is returned. mView is already assigned, so a later call returns
        // the cached layout with no listener.
        if (voiceButton == null) {
            return null;
        }
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A fresh event is built per callback, and intArg0 carries the phase code. Press
                // sends 0, a move sends 3 outside the range and 4 inside, a release sends 2
                // outside and 1 inside, and a cancel sends 2.
                BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bubbleEvent.intArg0 = 0;
                        dispatch(bubbleEvent);
                        startRecord();
                        updateMicState(AudioFloatState.NORMAL_STATE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The range test uses the button's width and height plus the extra
                        // arguments 0 and 20. Moving past it switches the overlay to UP_STATE.
                        if (UiUtils.isTouchOutOfRange((int) event.getX(), (int) event.getY(), voiceButton.getWidth(), voiceButton.getHeight(), 0, 20)) {
                            bubbleEvent.intArg0 = 3;
                            updateMicState(AudioFloatState.UP_STATE);
                        } else {
                            bubbleEvent.intArg0 = 4;
                            updateMicState(AudioFloatState.NORMAL_STATE);
                        }
                        dispatch(bubbleEvent);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (UiUtils.isTouchOutOfRange((int) event.getX(), (int) event.getY(), voiceButton.getWidth(), voiceButton.getHeight(), 0, 20)) {
                            bubbleEvent.intArg0 = 2;
                        } else {
                            bubbleEvent.intArg0 = 1;
                        }
                        dispatch(bubbleEvent);
                        gone();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        try {
                            // on Xiaomi devices a cancel inside the button is treated as a normal release
                            if (TextUtils.equals(Build.BRAND, "Xiaomi")){
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                // x is bounded by the button width in view coordinates, while y is
                                // bounded by the button height plus its on-screen top from
                                // getLocationOnScreen.
                                if (event.getX()>=0 && event.getX()<=voiceButton.getWidth() && event.getY()>=0 && event.getY()<=(location[1] + voiceButton.getHeight())){
                                    bubbleEvent.intArg0 = 1;
                                    dispatch(bubbleEvent);
                                    gone();

                                    // Returning here skips the fallback below, so only code 1 is
                                    // sent for this cancel.
                                    return false;
                                }
                            }
                        }catch (Throwable e){
                            // A failure in the brand or location check is logged and falls through
                            // to the ordinary cancel handling.
                            MessageLog.e(TAG,e);
                        }
                        bubbleEvent.intArg0 = 2;
                        dispatch(bubbleEvent);
                        gone();
                        break;
                }
                // Returning false leaves the touch unconsumed, so the button's own onTouchEvent
                // still runs.
                return false;
            }
        });
        return mView;
    }
}
