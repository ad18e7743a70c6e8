/* Stand-in for the sign-in SDK's SMS check-code widget (outside SDK): an input for the code and a
 * "get code" button that, once clicked, calls its listener and counts down 60 seconds before it can be
 * clicked again. */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AUCheckCodeGetter extends LinearLayout {

    private static final String TEXT_GET = "获取验证码";
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private final EditText mInput;
    private final Button mSendButton;
    private OnClickListener mOnSendClickListener;
    private CountDownTimer mTimer;

    public AUCheckCodeGetter(Context context) {
        this(context, null);
    }

    public AUCheckCodeGetter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mInput = new EditText(context);
        mInput.setHint("验证码");
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mInput.setSingleLine(true);
        addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSendButton = new Button(context);
        mSendButton.setText(TEXT_GET);
        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startCountDown();
                if (mOnSendClickListener != null) {
                    mOnSendClickListener.onClick(v);
                }
            }
        });
        addView(mSendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSendClickListener(OnClickListener listener) {
        mOnSendClickListener = listener;
    }

    public EditText getInputView() {
        return mInput;
    }

    public Button getSendButton() {
        return mSendButton;
    }

    public String getInputedText() {
        return mInput.getText().toString().trim();
    }

    public void startCountDown() {
        cancelCountDown();
        mSendButton.setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSendButton.setText((millisUntilFinished / 1000L) + "s");
            }

            @Override
            public void onFinish() {
                mSendButton.setEnabled(true);
                mSendButton.setText(TEXT_GET);
            }
        }.start();
    }

    public void cancelCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mSendButton.setEnabled(true);
        mSendButton.setText(TEXT_GET);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
