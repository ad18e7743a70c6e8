/*
 * Shows text capped at a line count and, once layout reports that the last line was ellipsized,
 * swaps in a shortened copy ending in "..." and makes a caller-supplied view visible. The text
 * passed to showGetMore is kept in orignText so that hideGetMore can lift the cap and restore it.
 */
package com.taobao.android.interactive.timeline.recommend.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class GetMoreTextView extends TextView {


    /**
     * Full text from the latest showGetMore call; hideGetMore sets it back unchanged.
     */
    String orignText;

    public GetMoreTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 限制行数，文本被截断时显示"更多"
     */
    public void showGetMore(String text, int maxLines, final View more) {
        orignText = text;
        setMaxLines(maxLines);
        setText(orignText);

        // Posted so the check runs after the view is laid out; before that getLayout returns null.
        post(new Runnable() {
            @Override
            public void run() {
                //展示点击更多
                Layout layout = getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines > 0) {
                        /* "Ellipsize" - meaning to replace part of the text with an ellipsis. */
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            int s = getText().length();
                            int start = s - layout.getEllipsisCount(lines - 1);
                            // Two more characters are dropped to make room for the dots, e.g.
                            // length 100 with 30 ellipsized keeps 68 characters plus "...".
                            start -= 2;
                            CharSequence sequence = getText().subSequence(0, start);
                            setText(sequence + "...");

                            more.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }
        });
    }

    /**
     * 展开全部文本
     */
    public void hideGetMore() {

        setMaxLines(Integer.MAX_VALUE);
        setText(orignText);
    }

}
