/*
 * Stand-in for the UI kit's error/empty page view (outside SDK): an icon, a title, a subtitle and two
 * buttons, laid out in a centred column; an error set on it gives the texts that the page did not set. The icon
 * view takes the app's id "c38" when the app declares it.
 */
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.component.error.Error;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TBErrorView extends LinearLayout {

    public enum Status {
        STATUS_ERROR,
        STATUS_EMPTY
    }

    public enum ButtonType {
        BUTTON_LEFT,
        BUTTON_RIGHT
    }

    private final TUrlImageView mIconView;
    private final TextView mTitleView;
    private final TextView mSubTitleView;
    private final Button mLeftButton;
    private final Button mRightButton;
    private Status mStatus = Status.STATUS_ERROR;
    private Error mError;
    private boolean mTitleSet;
    private boolean mSubTitleSet;

    public TBErrorView(Context context) {
        this(context, null);
    }

    public TBErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = dp(96);
        mIconView = new TUrlImageView(context);
        int iconId = getResources().getIdentifier("c38", "id", context.getPackageName());
        if (iconId != 0) {
            mIconView.setId(iconId);
        }
        addView(mIconView, new LayoutParams(size, size));
        mTitleView = text(context, 16, Color.DKGRAY);
        mSubTitleView = text(context, 13, Color.GRAY);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        mLeftButton = new Button(context);
        mRightButton = new Button(context);
        mLeftButton.setVisibility(GONE);
        mRightButton.setVisibility(GONE);
        buttons.addView(mLeftButton);
        buttons.addView(mRightButton);
        addView(buttons);
    }

    private TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(8), 0, 0);
        addView(view);
        return view;
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public void setTitle(String title) {
        mTitleSet = true;
        mTitleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        mSubTitleSet = true;
        mSubTitleView.setText(subTitle);
    }

    public void setIconUrl(String url) {
        mIconView.setImageUrl(url);
    }

    /** The error this page stands for: its message is the title and its code the subtitle, where the page set none. */
    public void setError(Error error) {
        mError = error;
        if (error != null) {
            if (!mTitleSet) {
                mTitleView.setText(error.errorMsg);
            }
            if (!mSubTitleSet) {
                mSubTitleView.setText(error.errorCode);
            }
        }
    }

    public void setButton(ButtonType type, String text, View.OnClickListener listener) {
        Button button = button(type);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    public void setButtonVisibility(ButtonType type, int visibility) {
        button(type).setVisibility(visibility);
    }

    private Button button(ButtonType type) {
        return type == ButtonType.BUTTON_RIGHT ? mRightButton : mLeftButton;
    }
}
