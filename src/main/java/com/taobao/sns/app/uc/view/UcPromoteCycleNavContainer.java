/*
 * Builds a horizontal row of navigation entries and divides the screen width, less 24dp, evenly
 * among them.
 */
package com.taobao.sns.app.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taobao.sns.app.uc.dao.UcPromoteCycleItem;
import com.taobao.sns.utils.LocalDisplay;

import java.util.List;

public class UcPromoteCycleNavContainer extends LinearLayout {
    public UcPromoteCycleNavContainer(Context context) {
        this(context, null);
    }

    public UcPromoteCycleNavContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void notifyData(List<UcPromoteCycleItem> list) {
        // A null or empty list leaves any earlier entries in place, because the return comes
        // before removeAllViews.
        if (list == null || list.size() == 0)return;
        removeAllViews();
        int size = list.size();
        // Integer division; for example, if 1056px remain after the 24dp, 5 entries get 211px each
        // and 1px stays unused.
        int width = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(12*2))/size;
        // One params object is shared by every child, so all entries get the same width.
        LayoutParams params = new LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < list.size(); i++) {
            UcPromoteCycleItem item = list.get(i);
            UcPromoteCycleNavView view = new UcPromoteCycleNavView(getContext());
            view.notifyData(item);
            addView(view,params);
        }
    }
}
