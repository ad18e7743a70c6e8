package com.alibaba.triver.kit.widget;

import android.app.Activity;

import com.alibaba.triver.kit.widget.action.PubBackAction;
import com.alibaba.triver.kit.widget.action.PubMoreAction;
import com.alibaba.triver.kit.widget.action.SecLoadingAction;

/**
 * The loading title bar of a public-frame app: back and loading (logo and name) on the left, the
 * more menu on the right, as SecLoadingView lays out a public frame.
 */
public class PubLoadingTitleBar extends PriLoadingTitleBar {

    public PubLoadingTitleBar(Activity activity) {
        super(activity);
    }

    @Override
    public void initTitleBar() {
        mTitleView.addLeftAction(new PubBackAction());
        mTitleView.addLeftAction(new SecLoadingAction());
        mTitleView.addRightAction(new PubMoreAction(mTitleView));
    }
}
