/*
 * Shows a full-screen voice-recording overlay driven by touches on a voice button found in the
 * host container, and lets the user send the recording, cancel it, or turn it into editable text.
 * createView inflates the overlay into the activity's content root and installs a touch listener.
 * ACTION_DOWN starts recording; moves preview cancel or to-text depending on which half of the
 * button the finger leaves by; release or cancel commits one of these outcomes. The autoSend and
 * autoEditText flags carry the chosen outcome until onRecordFinish delivers the result. Each
 * outcome is reported upward as a "voice_state_changed" BubbleEvent with an integer code in
 * intArg0.
 */
package com.taobao.message.chat.component.audiofloat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.taobao.message.uikit.widget.AudioFloatView;

import io.reactivex.disposables.Disposable;

public class AudioWithTextFloatWidget extends AudioFloatView {

    private static final String TAG = "AudioWithTextFloatWidget";
    /**
     * Its height and its child container's bottom margin are reset by the edit text's focus
     * listener and by resumeToRecord.
     */
    public View mViewStub;
    public View mRecognizeContainerView;
    private View mRecognizeErrorView;
    private View mView;
    private ViewGroup mVoiceMask;
    public ViewGroup mVoiceTipMask;
    private TextView mVoiceTipText;
    private ViewStub mVoiceMaskStub;
    private ViewStub mVoiceTipMaskStub;
    private TextView mMicTextView;
    public View mRecordArea;
    public Button mVoiceButton;
    private TextView mToTextBtn;
    private TextView mCancelBtn;
    private View mToTextHint;
    private View mCancelHint;
    public EditText mEditText;
    private LineWaveVoiceView mAnim;
    private ImageView mMicVoice;
    private View mProcessView;
    private View mVoiceOriBtn;
    /**
     * Set by the touch listener to record the user's current choice; onRecordFinish reads it to
     * hide the overlay and dispatch code 5 once the result arrives.
     */
    public boolean autoSend;
    /**
     * True only after the finger moved out over the right half; onRecordFinish then calls
     * recordToText, and showTip keeps the voice mask visible.
     */
    public boolean autoEditText;
    private View mVoiceOriContainer;

    /**
     * Can run only once, because a ViewStub cannot be inflated twice; callers guard it with a null
     * check on mVoiceMask. Every view that resumeToRecord, recordToText, onRecordToText and
     * onCacnel touch is looked up here, so those methods must not run before it.
     */
    private void initVoiceMask() {
        mVoiceMaskStub.inflate();
        mVoiceMask = (ViewGroup) mView.findViewById(R.id.c9l);
        // Tapping the mask clears the edit text's focus, which fires the focus listener below to
        // shrink the panel and hide the keyboard.
        mVoiceMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.clearFocus();
            }
        });
        mMicVoice = (ImageView) mView.findViewById(R.id.c99);
        mRecordArea = mView.findViewById(R.id.c9e);
        mMicTextView = (TextView) mView.findViewById(R.id.c9n);
        mVoiceOriBtn = mView.findViewById(R.id.c9o);
        mVoiceOriBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three buttons dispatches its own code (5, 7, or 6 with the edited
                // text) and then hides the overlay.
                final BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
                bubbleEvent.intArg0 = 5;
                dispatch(bubbleEvent);
                gone();
            }
        });
        mVoiceOriContainer = mView.findViewById(R.id.c9p);
        mCancelBtn = (TextView) mView.findViewById(R.id.c9g);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
                bubbleEvent.intArg0 = 7;
                dispatch(bubbleEvent);
                gone();
            }
        });
        mCancelHint = mView.findViewById(R.id.c9i);
        mToTextBtn = (TextView) mView.findViewById(R.id.c9_);
        mToTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
                bubbleEvent.intArg0 = 6;
                bubbleEvent.strArg0 = mEditText.getText().toString();
                dispatch(bubbleEvent);
                gone();

            }
        });
        mToTextHint = mView.findViewById(R.id.c9b);
        mEditText = (EditText) mView.findViewById(R.id.c9j);
        // When focused, the panel grows by the keyboard height plus a dimension so the edit area
        // stays above the keyboard; when unfocused, it returns to the default height used by
        // resumeToRecord and the keyboard is hidden. If either view has no layout params, nothing
        // changes.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewStub.getLayoutParams();
                final RelativeLayout.LayoutParams buttonLp = (RelativeLayout.LayoutParams) mRecognizeContainerView.getLayoutParams();
                if (lp == null || buttonLp == null) {
                    return;
                }
                if (hasFocus) {
                    lp.height = UiUtils.getKeyBoardHeight() + mViewStub.getResources().getDimensionPixelSize(R.dimen.r4);
                    buttonLp.bottomMargin = mViewStub.getResources().getDimensionPixelOffset(R.dimen.r5);
                } else {
                    lp.height = mViewStub.getResources().getDimensionPixelSize(R.dimen.r7);
                    buttonLp.bottomMargin = mViewStub.getResources().getDimensionPixelOffset(R.dimen.r6);
                    hideKeyboard(mEditText);
                }
            }
        });

        mAnim = (LineWaveVoiceView) mView.findViewById(R.id.c9w);
        mProcessView = mView.findViewById(R.id.c9c);
        mRecognizeContainerView = mView.findViewById(R.id.b4q);
        mRecognizeErrorView = mView.findViewById(R.id.c9r);
        mViewStub = mView.findViewById(R.id.c9d);

    }

    /**
     * Returns false for a null view; otherwise returns whether the input method manager reports
     * that it hid the soft keyboard for that view's window.
     */
    public boolean hideKeyboard(View view) {
        if (view == null) return false;
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0, null);
    }


    /**
     * Inflates the tip layer lazily; showTip calls it only while mVoiceTipMask is null, since the
     * stub can be inflated once.
     */
    private void initVoiceTipMask() {
        mVoiceTipMaskStub.inflate();
        mVoiceTipMask = (ViewGroup) mView.findViewById(R.id.c9u);
        mVoiceTipText = (TextView) mView.findViewById(R.id.c9t);
    }


    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public View createView(@NonNull final RuntimeContext runtimeContext, @NonNull ViewGroup container) {
        if (mView != null) {
            return null;
        }
        mView = LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.sv, null);
        Activity activity = runtimeContext.getContext();
        if (activity != null) {
            ViewGroup rootContainer = activity.findViewById(android.R.id.content);
            if (rootContainer != null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rootContainer.addView(mView, params);
            }
        }
        mVoiceMaskStub = (ViewStub) mView.findViewById(R.id.c9m);
        mVoiceTipMaskStub = (ViewStub) mView.findViewById(R.id.c9v);

        mVoiceButton = (Button) container.findViewById(R.id.au5);
        if (mVoiceButton == null) {
            return null;
        }
        mVoiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // One event is built per touch callback; each branch fills intArg0, and some also
                // fill boolArg0 or change the flags before dispatching.
                final BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        autoSend = true;
                        autoEditText = false;
                        bubbleEvent.intArg0 = 0;
                        bubbleEvent.boolArg0 = true;
                        dispatch(bubbleEvent);
                        startRecord();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float x = event.getX();
                        // Shifts the touch y so it is measured against the taller record area,
                        // which shares its bottom edge with the button. Example: button height
                        // 100, record area 300, finger 50 px above the button (getY -50) gives y =
                        // -50 + 300 - 100 = 150, which is still inside the area.
                        float y = event.getY() + mRecordArea.getHeight()
                                        - mVoiceButton.getHeight();
                        boolean out = UiUtils.isTouchOutOfRange((int) x, (int) y, mVoiceButton.getWidth(), mRecordArea.getHeight(), 0, 20);
                        if (out) {
                            // Left of the button's midpoint previews cancel (code 3); right of it
                            // previews to-text (code 4) and sets autoEditText. Coming back inside
                            // restores the recording view and also dispatches code 4.
                            if (x < mVoiceButton.getWidth() / 2) {
                                bubbleEvent.intArg0 = 3;
                                onCacnel();
                                autoSend = true;
                                autoEditText = false;
                            } else {
                                bubbleEvent.intArg0 = 4;
                                onRecordToText();
                                autoSend = false;
                                autoEditText = true;
                            }

                        } else {
                            bubbleEvent.intArg0 = 4;
                            resumeToRecord();
                            autoSend = true;
                            autoEditText = false;
                        }
                        dispatch(bubbleEvent);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        boolean cancelSend = true;
                        float x = event.getX();
                        float y = event.getY() + mRecordArea.getHeight()
                                        - mVoiceButton.getHeight();
                        try {
                            // Only on devices whose Build.BRAND equals this literal, a cancelled
                            // gesture that lies within the button width and above the button's
                            // screen y plus the record area height is treated like a release. The
                            // left half cancels, unless to-text was already chosen; the right half
                            // converts to text. Any exception is logged, and the generic cancel
                            // below still runs.
                            if (TextUtils.equals(Build.BRAND, "Xiaomi")) {
                                int[] array = new int[2];
                                view.getLocationOnScreen(array);
                                if (x >= 0 && x <= mVoiceButton.getWidth() && y >= 0 && y <= (array[1] + mRecordArea.getHeight())) {
                                    if (x < mVoiceButton.getWidth() / 2) {
                                        // Cancel: no auto send and no auto input
                                        if (!autoEditText) {
                                            bubbleEvent.intArg0 = 2;
                                            autoSend = false;
                                            autoEditText = false;
                                            gone();
                                        }
                                    } else {
                                        // move to input: record to input
                                        bubbleEvent.intArg0 = 1;
                                        recordToText();

                                        autoSend = false;
                                        autoEditText = false;
                                    }
                                    dispatch(bubbleEvent);
                                    cancelSend = false;
                                }
                            }
                        } catch (Throwable e) {
                            MessageLog.e(TAG, e);
                        }
                        // Fallback for every other cancel: unless to-text was chosen, the overlay
                        // is hidden and code 2 is dispatched.
                        if (cancelSend) {
                            // on cancel: not auto send and not auto to input
                            if (!autoEditText) {
                                bubbleEvent.intArg0 = 2;
                                gone();
                                autoSend = false;
                                autoEditText = false;
                                dispatch(bubbleEvent);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float x = event.getX();
                        float y = event.getY() + mRecordArea.getHeight()
                                        - mVoiceButton.getHeight();
                        // Same range check as in ACTION_MOVE. Inside, code 1 is dispatched and
                        // autoSend stays true so that onRecordFinish sends. Outside on the left,
                        // the recording is cancelled with code 2. Outside on the right,
                        // recordToText runs, dispatching code 8 before this event's code 1.
                        boolean cancelSend = UiUtils.isTouchOutOfRange((int) x, (int) y, mVoiceButton.getWidth(), mRecordArea.getHeight(), 0, 20);
                        if (cancelSend) {
                            if (x < mVoiceButton.getWidth() / 2) {
                                // Cancel: no auto send and no auto input
                                bubbleEvent.intArg0 = 2;
                                gone();
                                autoSend = false;
                                autoEditText = false;
                            } else {
                                // move to input: record to input
                                bubbleEvent.intArg0 = 1;
                                recordToText();

                                autoSend = false;
                                autoEditText = false;
                            }
                        } else {
                            bubbleEvent.intArg0 = 1;
                            gone();
                            autoSend = true;
                            autoEditText = false;
                        }
                        dispatch(bubbleEvent);
                        break;
                    }
                    default:
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // also runs.
                return false;
            }
        });
        return null;
    }

    @Override
    public void render(View rootView, @Nullable BaseState state) {

    }

    private void processVoiceState(int transformVolumeRate) {
        mAnim.updateVolumRate(transformVolumeRate);
    }


    /**
     * Null-checks each view, so it is safe to call before either stub has been inflated; it resets
     * the wave animation.
     */
    public void gone() {
        if (mVoiceMask != null) {
            mVoiceMask.setVisibility(View.GONE);
        }
        if (mVoiceTipMask != null) {
            mVoiceTipMask.setVisibility(View.GONE);
        }
        if (mAnim != null) {
            mAnim.reset();
        }
    }

    /**
     * The string is treated as the result: when non-empty, it fills the edit text and the to-text
     * button becomes a check icon at 24 dip; when empty, the error background and error view are
     * shown instead. The controls that recordToText disabled are re-enabled in both cases before
     * the flags decide whether to send or to move to the text view.
     */
    @Override
    public void onRecordFinish(String filePath) {
        mToTextBtn.setEnabled(true);
        mVoiceOriBtn.setEnabled(true);
        mEditText.setEnabled(true);
        if (!TextUtils.isEmpty(filePath)) {
            mToTextBtn.setText(R.string.uik_icon_check);
            mToTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            mProcessView.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
            mToTextBtn.setVisibility(View.VISIBLE);
            mEditText.setText(filePath);
        } else {
            mRecognizeContainerView.setBackgroundResource(R.drawable.alimp_voice_to_text_edit_bg_error);
            mRecognizeErrorView.setVisibility(View.VISIBLE);
            mEditText.setVisibility(View.GONE);
        }
        if (autoSend) {
            gone();
            final BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
            bubbleEvent.intArg0 = 5;
            dispatch(bubbleEvent);
        } else if (autoEditText) {
            recordToText();
        }
    }

    @Override
    public void showTip(String content) {
        // The voice mask stays visible while the to-text view is showing, so the tip appears over
        // it.
        if (mVoiceMask != null && !autoEditText) {
            mVoiceMask.setVisibility(View.GONE);
        }
        if (mVoiceTipMask == null) {
            initVoiceTipMask();
        }
        mVoiceTipMask.setVisibility(View.VISIBLE);
        mVoiceTipText.setText(content);
        // The tip hides itself after 1200 ms through the UI handler.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVoiceTipMask.setVisibility(View.GONE);
            }
        }, 1200);
    }

    @Override
    public void startRecord() {
        // Hides any leftover tip, inflates the mask on the first recording, and then resets all
        // views to the recording layout.
        if (mVoiceTipMask != null) {
            mVoiceTipMask.setVisibility(View.GONE);
        }
        if (mVoiceMask == null) {
            initVoiceMask();
        }
        mVoiceMask.setVisibility(View.VISIBLE);
        // 重置状态
        resumeToRecord();
    }

    /**
     * Switches the panel to the text view. If the user had already chosen to-text, the confirm
     * button is shown at once. Otherwise a progress view is shown and the buttons and edit text
     * are disabled until onRecordFinish re-enables them. It always dispatches code 8.
     */
    public void recordToText() {
        mRecordArea.setVisibility(View.GONE);
        mMicVoice.setVisibility(View.GONE);
        mMicTextView.setVisibility(View.GONE);
        mVoiceOriContainer.setVisibility(View.VISIBLE);

        mAnim.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mCancelHint.setVisibility(View.VISIBLE);
        if (autoEditText) {
            mToTextBtn.setVisibility(View.VISIBLE);
            mProcessView.setVisibility(View.GONE);
        } else {
            mToTextBtn.setVisibility(View.GONE);
            mProcessView.setVisibility(View.VISIBLE);
            mToTextBtn.setEnabled(false);
            mVoiceOriBtn.setEnabled(false);
            mEditText.setEnabled(false);
        }
        final BubbleEvent bubbleEvent = new BubbleEvent("voice_state_changed");
        bubbleEvent.intArg0 = 8;
        dispatch(bubbleEvent);
    }

    /**
     * Undoes every change made by recordToText, onRecordToText, onCacnel and onRecordFinish,
     * including the 24 dip check-icon text and the error background. It also restores the panel's
     * default height, creating layout params if none exist, and then restarts the wave animation.
     */
    public void resumeToRecord() {

        //reset all the changeable view layouts
        mMicTextView.setVisibility(View.VISIBLE);
        mVoiceOriContainer.setVisibility(View.GONE);
        mCancelHint.setVisibility(View.GONE);
        mToTextHint.setVisibility(View.GONE);
        mEditText.setVisibility(View.GONE);
        mAnim.setVisibility(View.VISIBLE);
        mRecordArea.setVisibility(View.VISIBLE);
        mRecordArea.setBackgroundResource(R.drawable.a8_);
        mMicVoice.setImageResource(R.drawable.a8b);
        mMicVoice.setVisibility(View.VISIBLE);
        mToTextBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg);
        mCancelBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg);
        mToTextBtn.setVisibility(View.VISIBLE);
        mProcessView.setVisibility(View.GONE);
        mRecognizeContainerView.setBackgroundResource(R.drawable.alimp_voice_to_text_edit_bg);
        mRecognizeErrorView.setVisibility(View.GONE);
        mToTextBtn.setText(R.string.alimp_voice_to_text_hint);
        mEditText.setText("");
        mToTextBtn.setTextColor(Color.WHITE);
        mCancelBtn.setTextColor(Color.WHITE);
        mToTextBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ViewGroup.LayoutParams lp = mViewStub.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mViewStub.getResources().getDimensionPixelSize(R.dimen.r7));
            mViewStub.setLayoutParams(lp);
        } else {
            lp.height = mViewStub.getResources().getDimensionPixelSize(R.dimen.r7);
        }

        mAnim.restart();
    }

    /**
     * Preview shown while the finger is outside the button on the right: the to-text button is
     * drawn selected with dark text, and the cancel button is drawn unselected.
     */
    public void onRecordToText() {
        mMicTextView.setVisibility(View.GONE);
        mVoiceOriContainer.setVisibility(View.GONE);
        mAnim.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mToTextHint.setVisibility(View.VISIBLE);
        mCancelHint.setVisibility(View.GONE);
        // background
        mRecordArea.setBackgroundResource(R.drawable.a8a);
        mMicVoice.setImageResource(R.drawable.a8c);
        mRecordArea.setVisibility(View.VISIBLE);
        mMicVoice.setVisibility(View.VISIBLE);
        mToTextBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg_selected);
        mToTextBtn.setTextColor(Color.parseColor("#111111"));

        mCancelBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg);
        mCancelBtn.setTextColor(Color.WHITE);
        mEditText.setHint("...");
    }

    /**
     * Mirror of onRecordToText for the left side: the cancel button is drawn selected, and the
     * wave stays visible while the edit text is hidden.
     */
    public void onCacnel() {
        mRecordArea.setVisibility(View.VISIBLE);
        mMicTextView.setVisibility(View.GONE);
        mVoiceOriContainer.setVisibility(View.GONE);
        mAnim.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
        mToTextHint.setVisibility(View.GONE);
        mCancelHint.setVisibility(View.VISIBLE);

        // background
        mRecordArea.setBackgroundResource(R.drawable.a8a);
        mMicVoice.setImageResource(R.drawable.a8c);
        mMicVoice.setVisibility(View.VISIBLE);
        mToTextBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg);
        mToTextBtn.setTextColor(Color.WHITE);

        mCancelBtn.setBackgroundResource(R.drawable.alimp_voice_to_text_btn_bg_selected);
        mCancelBtn.setTextColor(Color.parseColor("#111111"));
    }

    @Override
    public void updateAmplitude(int amplitude) {
        // Amplitude updates can arrive before startRecord has inflated the mask, so the mask is
        // inflated here to make sure the wave view exists.
        if (mVoiceMask == null) {
            initVoiceMask();
        }
        processVoiceState(amplitude);
    }

    @Override
    public void onRecognized(String content) {
        if (!TextUtils.isEmpty(content)) {
            SpannableString spannableString = new SpannableString(content);
            // Greys a short tail of the text: for length above 3, the span runs from length-3 to
            // length-1. Example: "hello" (length 5) greys indices 2 to 3, "ll", leaving the final
            // "o" in the default colour. Shorter strings start the span at length-1.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#979797")), content.length() > 3 ? content.length() - 3 : content.length() -1, content.length() -
                                1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEditText.setText(spannableString);
        }
    }
}
