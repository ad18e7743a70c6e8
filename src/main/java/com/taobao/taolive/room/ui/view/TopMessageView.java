/*
 * Shows one chat top message in a rounded translucent banner with a one-line, end-ellipsized text.
 * setTopViewStyle fills the text and colour. setShowRank marks the message shown and schedules
 * mShowEnd after SHOW_DURATION, while setHideRank marks it hidden and drops the pending callback.
 * A tap drops the callback and reports onTopViewHideForce instead, and detaching from the window
 * also drops it. isHighRank lets the caller decide whether a new message should take the banner.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taolive.room.ui.chat.ChatTopMessage;

/**
 * A banner over the chat list that shows one top message ("nick content") for a while and then
 * tells its listener that it is done, so that the next waiting message can take its place.
 */
public class TopMessageView extends LinearLayout {
    /**
     * How long a message stays before the listener hears onTopViewShowEnd.
     */
    private static final long SHOW_DURATION = 3000;

    private final TextView mTextView;
    /**
     * Kept as a field so setTopViewStyle can recolour the same background for each message.
     */
    private final GradientDrawable mBackground = new GradientDrawable();
    private ChatTopMessage mMessage;
    private TopMsgShowStatusLisener mLisener;
    private final Runnable mShowEnd = new Runnable() {
        @Override
        public void run() {
            if (mLisener != null) {
                mLisener.onTopViewShowEnd();
            }
        }
    };

    public interface TopMsgShowStatusLisener {
        void onTopViewShowEnd();

        void onTopViewHideForce();
    }

    public TopMessageView(Context context) {
        this(context, null);
    }

    public TopMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        setPadding(padding, padding / 2, padding, padding / 2);
        mBackground.setCornerRadius(12 * density);
        // Default colour, also used when a message has no background colour of its own.
        mBackground.setColor(0x99000000);
        setBackground(mBackground);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Cancelling first keeps a pending onTopViewShowEnd from following the forced
                // hide.
                removeCallbacks(mShowEnd);
                if (mLisener != null) {
                    mLisener.onTopViewHideForce();
                }
            }
        });
    }

    public void setShowStatusLisener(TopMsgShowStatusLisener lisener) {
        mLisener = lisener;
    }

    public void setTopViewStyle(ChatTopMessage message) {
        mMessage = message;
        if (message == null) {
            mTextView.setText("");
            return;
        }
        String nick = message.mUserNick == null ? "" : message.mUserNick;
        String content = message.mContent == null ? "" : message.mContent;
        // The nick is prefixed only when the content does not already start with it: nick A and
        // content "joined" give "A joined", while "A joined" stays as it is. An empty nick leaves
        // the content alone.
        mTextView.setText(content.startsWith(nick) ? content : nick + " " + content);
        mBackground.setColor(message.getBgColor() != 0 ? message.getBgColor() : 0x99000000);
    }

    public ChatTopMessage getMessage() {
        return mMessage;
    }

    /**
     * True when the given message outranks the one this banner holds (or it holds none).
     */
    public boolean isHighRank(ChatTopMessage message) {
        // The rank must be strictly higher; an equal rank does not take the banner.
        return message != null && (mMessage == null || message.getRank() > mMessage.getRank());
    }

    public void setShowRank() {
        if (mMessage != null) {
            mMessage.setShowRank();
        }
        removeCallbacks(mShowEnd);
        // Removing first means that calling this again restarts the three-second wait rather than
        // adding a second callback.
        postDelayed(mShowEnd, SHOW_DURATION);
    }

    public void setHideRank() {
        if (mMessage != null) {
            mMessage.setHideRank();
        }
        removeCallbacks(mShowEnd);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mShowEnd);
    }
}
