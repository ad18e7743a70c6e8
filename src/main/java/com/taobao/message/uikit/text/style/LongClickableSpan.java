package com.taobao.message.uikit.text.style;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span that also takes long clicks and double clicks (through
 * {@link LongClickLinkMovementMethod}) and remembers where it was set.
 */
public abstract class LongClickableSpan extends ClickableSpan {

    private int start;
    private int end;

    public abstract void onLongClick(View widget);

    public void onDoubleClick(View widget) {
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
