/* Stand-in for the sign-in SDK's title bar widget (outside SDK): a plain bar with a back button that
 * finishes its activity and a centred title. */
package com.ali.user.mobile.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AUTitleBar extends RelativeLayout {

    private final TextView mBackButton;
    private final TextView mTitleText;

    public AUTitleBar(Context context) {
        this(context, null);
    }

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackButton = new TextView(context);
        mBackButton.setText("\u2039");
        mBackButton.setTextSize(24);
        mBackButton.setTextColor(Color.BLACK);
        mBackButton.setPadding(24, 8, 24, 8);
        mBackButton.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(mBackButton, backParams);

        mTitleText = new TextView(context);
        mTitleText.setTextSize(18);
        mTitleText.setTextColor(Color.BLACK);
        mTitleText.setSingleLine(true);
        if (attrs != null) {
            CharSequence title = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
            if (title != null) {
                mTitleText.setText(title);
            }
        }
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleText, titleParams);
        setMinimumHeight(96);
    }

    public void setTitleText(CharSequence title) {
        mTitleText.setText(title);
    }

    public TextView getTitleTextView() {
        return mTitleText;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public void setBackButtonListener(OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
    }
}
