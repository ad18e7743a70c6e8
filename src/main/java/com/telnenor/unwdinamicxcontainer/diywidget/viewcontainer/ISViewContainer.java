/*
 * Builds a status view with a centred vertical box of icon, grey padded message and button, and
 * onNetworkError fills all three. The button's click is passed to whatever listener
 * setErrorViewListener last stored. It reads that listener at click time, so the listener can be
 * set or replaced after construction.
 */
package com.telnenor.unwdinamicxcontainer.diywidget.viewcontainer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the maker's template-container status view: a centred icon, message and button,
 * shown for a network error; the button calls the error view listener.
 */
public class ISViewContainer extends FrameLayout {

    private final ImageView mIcon;
    private final TextView mMessage;
    private final Button mButton;
    private OnClickListener mErrorViewListener;

    public ISViewContainer(Context context) {
        this(context, null);
    }

    public ISViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        mIcon = new ImageView(context);
        box.addView(mIcon);
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.parseColor("#999999"));
        mMessage.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels with the screen density, so at density 2.0 the padding is 24
        // pixels on each side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mMessage.setPadding(pad, pad, pad, pad);
        box.addView(mMessage);
        mButton = new Button(context);
        // The listener is looked up on each click rather than captured, and while none is set a
        // click does nothing.
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mErrorViewListener != null) {
                    mErrorViewListener.onClick(v);
                }
            }
        });
        box.addView(mButton);
        // The box wraps its content and sits in the centre of the frame, however large the frame
        // is.
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setErrorViewListener(OnClickListener listener) {
        mErrorViewListener = listener;
    }

    public void onNetworkError(String message, int iconResId, String buttonText) {
        mMessage.setText(message);
        // An id of 0 leaves whatever icon was shown before in place.
        if (iconResId != 0) {
            mIcon.setImageResource(iconResId);
        }
        mButton.setText(buttonText);
        // A null or empty button text hides the button with GONE, so it takes no space; any other
        // text shows it.
        mButton.setVisibility(buttonText == null || buttonText.isEmpty() ? GONE : VISIBLE);
    }
}
