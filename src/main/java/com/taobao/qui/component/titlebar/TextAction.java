/*
 * Shows a title-bar action as one line of text. The text, size, color and click listener live in
 * fields, and a TextView is created lazily by buildContentView. Setters called before building
 * only store their values, which the build applies. After building, they also update the view
 * directly. getView returns null until buildContentView has run.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.qui.QUI;

public class TextAction extends Action {
    public final static float TEXT_SIZE = 16.0f;
    public TextView textView;
    private int titleResId;
    private String title;
    /**
     * Defaults to 16 unless setTextSize is called before the view is built.
     */
    private float titleSize = TEXT_SIZE;
    private int color = CoTitleBar.ACTION_TEXT_COLOR;
    private View.OnClickListener onClickListener;

    public TextAction(int resId, View.OnClickListener onClickListener) {
        this.titleResId = resId;
        this.onClickListener = onClickListener;
    }

    public TextAction(String title, View.OnClickListener onClickListener) {
        this.title = title;
        this.onClickListener = onClickListener;
    }

    public TextAction(int resId) {
        this.titleResId = resId;
    }

    public TextAction(String title) {
        this.title = title;
    }

    @Override
    public void setTextColor(int color) {
        this.color = color;
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public void setTextSize(float titleSize) {
        this.titleSize = titleSize;
        if (textView != null) {
            textView.setTextSize(titleSize);
        }
    }

    public void setText(String title) {
        this.title = title;
        if (textView != null) {
            textView.setText(title);
        }
    }

    @Override
    public View getView() {
        return textView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Before building, the enabled flag is dropped rather than stored, so a later build does
        // not apply it.
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    @Override
    public View buildContentView(Context context) {
        // The view is built only once. Later calls return the same TextView, even if given a
        // different context.
        if (textView == null) {
            textView = new TextView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(layoutParams);
            // The padding helpers return dp values, which are converted to pixels here; vertical
            // padding stays zero.
            int padLeft = QUI.dp2px(context, leftPadding(context));
            int padRight = QUI.dp2px(context, rightPadding(context));
            textView.setPadding(padLeft, 0, padRight, 0);
            textView.setTextSize(titleSize);
            textView.setTextColor(color);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            // A non-null title string wins over the resource id. With no title and an id of 0 or
            // less, the text stays empty.
            if (title != null) {
                textView.setText(title);
            } else if (titleResId > 0) {
                textView.setText(titleResId);
            }
            if (onClickListener != null) {
                textView.setOnClickListener(onClickListener);
            }
            setResourceId(context);
        }
        return textView;
    }

    @Override
    public void setVisible(boolean visible) {
        // Before building, this is a no-op: the visible field is not updated either.
        if (textView != null) {
            this.visible = visible;
            textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setActionListener(View.OnClickListener rightItemListener) {
        // The listener is kept in a field so that a view built later still receives it.
        this.onClickListener = rightItemListener;
        if (this.textView != null) {
            this.textView.setOnClickListener(this.onClickListener);
        }
    }
}
