/*
 * The constructor adds the badge hidden at the top end corner. onMessageUpdate shows or hides it,
 * and getMessage reads it back. The badge's visibility is therefore the only record of whether a
 * message is showing.
 */
package com.taobao.uikit.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The action bar's public menu button: shows the message (badge) of the menu entry it was last told about,
 * or none.
 */
public class TBActionView extends FrameLayout {
    private final TextView mBadge;

    public TBActionView(Context context) {
        this(context, null);
    }

    public TBActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadge = new TextView(context);
        mBadge.setVisibility(GONE);
        addView(mBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void onMessageUpdate(TBPublicMenuItem item) {
        // A null item or an empty message clears the text as well as hiding the badge.
        if (item == null || TextUtils.isEmpty(item.message)) {
            mBadge.setText(null);
            mBadge.setVisibility(GONE);
        } else {
            mBadge.setText(item.message);
            mBadge.setVisibility(VISIBLE);
        }
    }

    public CharSequence getMessage() {
        // Returns null while the badge is hidden, even if the TextView still holds text.
        return mBadge.getVisibility() == VISIBLE ? mBadge.getText() : null;
    }
}
