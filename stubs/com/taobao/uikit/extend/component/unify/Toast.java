/* Stand-in for the UI kit's unified toast (outside SDK): TBToast shows its text in a TextView with android.widget.Toast. */
package com.taobao.uikit.extend.component.unify;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

public class Toast {

    public static class TBToast {
        /** Durations of 3.5 s and more show long, shorter ones short. */
        private static final long LONG_DURATION_MS = 3500L;

        private final Context mContext;
        private final android.widget.Toast mToast;
        private final TextView mTextView;

        @SuppressWarnings("deprecation")
        private TBToast(Context context, CharSequence text, long durationMs) {
            mContext = context;
            float density = context.getResources().getDisplayMetrics().density;
            mTextView = new TextView(context);
            mTextView.setText(text);
            mTextView.setTextColor(Color.WHITE);
            mTextView.setGravity(Gravity.CENTER);
            int padH = Math.round(16 * density);
            int padV = Math.round(10 * density);
            mTextView.setPadding(padH, padV, padH, padV);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(6 * density);
            mTextView.setBackground(background);
            mToast = new android.widget.Toast(context);
            mToast.setView(mTextView);
            mToast.setDuration(durationMs >= LONG_DURATION_MS ? android.widget.Toast.LENGTH_LONG
                    : android.widget.Toast.LENGTH_SHORT);
        }

        public static TBToast makeText(Context context, CharSequence text) {
            return makeText(context, text, 0L);
        }

        public static TBToast makeText(Context context, CharSequence text, long durationMs) {
            return new TBToast(context, text, durationMs);
        }

        public TextView getTextView() {
            return mTextView;
        }

        public WindowManager getWindowManager() {
            return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }

        public void setGravity(int gravity, int xOffset, int yOffset) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }

        public void show() {
            mToast.show();
        }
    }
}
