/*
 * Builds a small invitation dialog in code and runs a ten-second countdown each time it is shown.
 * The accept and refuse buttons, a cancel and the timer's end all race to report one outcome.
 * answer() and onFinish both check and set mAnswered, so the listener hears at most one of
 * onAccept, onUnAccept or onTimeOut per showing. show() clears that flag and restarts the timer,
 * while dismiss() stops the timer without telling the listener anything.
 */
package com.taobao.taolive.room.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks the viewer whether to join the anchor's linked live: accept, refuse, or wait out the
 * countdown, after which the listener hears onTimeOut. Closing the dialog counts as refusing and
 * leaving.
 */
public class LinkLiveDialog extends Dialog {
    private static final long TIMEOUT = 10 * 1000;

    private IOnAcceptListener mListener;
    private final TextView mCountdown;
    /**
     * Set by whichever outcome comes first; later clicks, cancels or the timer's end are ignored
     * until the next show().
     */
    private boolean mAnswered;
    /**
     * Ticks once a second for TIMEOUT; finishing reports a timeout but leaves the dialog on
     * screen.
     */
    private final CountDownTimer mTimer = new CountDownTimer(TIMEOUT, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down: 9400 ms left shows 9s.
            mCountdown.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            if (!mAnswered) {
                mAnswered = true;
                if (mListener != null) {
                    mListener.onTimeOut();
                }
            }
        }
    };

    public interface IOnAcceptListener {
        void onAccept();

        void onUnAccept(boolean isExist);

        void onTimeOut();
    }

    public LinkLiveDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setText("主播邀请你连麦");
        root.addView(title);
        mCountdown = new TextView(context);
        mCountdown.setTextColor(Color.DKGRAY);
        root.addView(mCountdown);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button refuse = new Button(context);
        refuse.setText("拒绝");
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false, false);
            }
        });
        Button accept = new Button(context);
        accept.setText("接受");
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true, false);
            }
        });
        buttons.addView(refuse);
        buttons.addView(accept);
        root.addView(buttons);
        setContentView(root);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // A cancel, for example a back press, reports a refusal with isExist true, unlike
                // the refuse button which passes false.
                answer(false, true);
            }
        });
    }

    private void answer(boolean accept, boolean exit) {
        if (mAnswered) {
            return;
        }
        mAnswered = true;
        // Stops the countdown so onFinish cannot report a timeout after an answer; the outcome is
        // still marked as taken when no listener is set.
        mTimer.cancel();
        if (mListener == null) {
            return;
        }
        if (accept) {
            mListener.onAccept();
        } else {
            mListener.onUnAccept(exit);
        }
    }

    public void setOnAcceptListener(IOnAcceptListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The flag is reset so a re-shown dialog can be answered again; cancelling before start
        // makes the count begin again from the full ten seconds.
        mAnswered = false;
        mTimer.cancel();
        mTimer.start();
    }

    @Override
    public void dismiss() {
        mTimer.cancel();
        super.dismiss();
    }
}
