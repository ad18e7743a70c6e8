package com.taobao.message.uibiz.chat.drawermenu.actionmenu.bubble;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup that shows a view in a bubble above an anchor; its size is known once the view is set.
 */
public class BubblePopupWindow extends PopupWindow {

    private final BubbleRelativeLayout bubbleView;

    public BubblePopupWindow(Activity activity) {
        super(activity);
        bubbleView = new BubbleRelativeLayout(activity);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(false);
        setContentView(bubbleView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setBubbleView(View view) {
        bubbleView.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        bubbleView.addView(view);
        bubbleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public int getMeasuredWidth() {
        return bubbleView.getMeasuredWidth();
    }

    public int getMeasureHeight() {
        return bubbleView.getMeasuredHeight();
    }

    /**
     * Shows the bubble at x (relative to the anchor's left edge) and y (on the screen).
     */
    public void show(View anchor, int gravity, int x, int y, int arrowOffset, boolean focusable) {
        setFocusable(focusable);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, location[0] + x, y);
    }
}
