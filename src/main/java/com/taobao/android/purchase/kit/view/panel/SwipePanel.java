/*
 * Base for panels that slide in and carry an action bar. getContainer inflates the subclass
 * content, binds an action bar holder into its ll_action_bar view, and makes the container
 * focusable so that Back on key-down dismisses the panel. The holder comes from the view
 * interceptor when one is supplied for key 35, otherwise a default is created. setTitle forwards
 * to that holder, so addActionBar must run before any title is set.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.taobao.android.purchase.kit.view.holder.PanelActionBarViewHolder;
import com.taobao.android.purchase.protocol.inject.wrapper.PurchaseViewInterceptor;
import com.taobao.etao.R;

/**
 * 侧滑panel
 */
public abstract class SwipePanel<T> extends AbsPanel<T> {
    /**
     * Set in addActionBar and used by setTitle.
     */
    private PanelActionBarViewHolder viewHolder;

    public SwipePanel(Activity activity) {
        super(activity);
    }

    @Override
    public View getContainer() {
        View container = inflate();

        // 初始化 action bar
        addActionBar(container);

        // 设置key listener
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    }
                }

                return false;
            }
        });

        return container;
    }

    @Override
    public void show(T data) {
        // The animation style is set before super.show so the window uses it when it appears.
        popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
        super.show(data);
    }


    /**
     * Empty: swipe panels have no OK action to confirm.
     */
    @Override
    public void confirm() {

    }

    public void addActionBar(View container) {
        // Subclasses that override addActionBar must call this version first, as
        // InstallationAddressPanel does, or viewHolder stays null.
        viewHolder = getActionBarViewHolder();
        viewHolder.setPanel(this);
        viewHolder.makeView(container.findViewById(R.id.ll_action_bar));
    }

    @Override
    public void setTitle(String title) {
        viewHolder.setTitle(title);
    }

    public PanelActionBarViewHolder getActionBarViewHolder() {
        PanelActionBarViewHolder actionBarViewHolder = (PanelActionBarViewHolder) PurchaseViewInterceptor
                .getMiscViewHolder(35, activity);
        return actionBarViewHolder != null ? actionBarViewHolder : new PanelActionBarViewHolder(this.activity);
    }
}
