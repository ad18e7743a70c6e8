/*
 * Styles a text action as a compact button. The text size is 14, with a drawable background, a
 * fixed 24dp height and side margins. It reuses the parent's build and then replaces its padding
 * and layout parameters.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.qui.QUI;

public class TextButtonAction extends TextAction {
    public TextButtonAction(int resId) {
        this(resId, null);
    }

    public TextButtonAction(String title) {
        this(title, null);
    }

    public TextButtonAction(int resId, View.OnClickListener onClickListener) {
        super(resId, onClickListener);
        // Set before any build so the parent's buildContentView applies size 14.
        setTextSize(14);
    }

    public TextButtonAction(String title, View.OnClickListener onClickListener) {
        super(title, onClickListener);
        setTextSize(14);
    }

    @Override
    public View buildContentView(Context context) {
        // The parent creates the view or reuses it, but the styling below is reapplied on every
        // call.
        super.buildContentView(context);
        textView.setBackgroundResource(R.drawable.o5);
        // Replaces the parent's MATCH_PARENT height with 24dp, using the left padding as an equal
        // margin on both sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, QUI.dp2px(context, 24));
        int marginWidth = QUI.dp2px(context, leftPadding(context));
        params.setMargins(marginWidth, 0, marginWidth, 0);
        int paddingWidth = QUI.dp2px(context, 7);
        // Overrides the parent's padding with 7dp on each side.
        textView.setPadding(paddingWidth, 0, paddingWidth, 0);
        textView.setLayoutParams(params);
        return textView;
    }
}
