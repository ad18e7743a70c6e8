/*
 * Builds its view by inflating the content, wiring a PanelActionBarViewHolder into ll_action_bar
 * and making the root focusable to catch back. show sets the platform's translucent animation
 * style on the window before the base class shows it. confirm is left empty here.
 */
package com.taobao.android.purchase.ext.event.panel;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.taobao.android.purchase.ext.event.panel.viewholder.PanelActionBarViewHolder;
import com.taobao.etao.R;

/**
 * A full-screen panel that slides in, with an action bar (title and back) built into its content's ll_action_bar.
 * Back closes it; the subclass confirms with onPanelConfirm.
 */
public abstract class SwipePanel<T> extends AbsPanel<T> {
    /**
     * Created in addActionBar, so setTitle works only after getContainer has run.
     */
    private PanelActionBarViewHolder viewHolder;

    public SwipePanel(Context context) {
        super(context);
    }

    @Override
    public View getContainer() {
        View container = inflate();
        addActionBar(container);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                // The back key is not consumed; dismiss is only triggered on its key-down.
                return false;
            }
        });
        return container;
    }

    @Override
    public void show(T data) {
        // The style is set before the base show so that it applies to this showing of the window.
        popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
        super.show(data);
    }

    @Override
    public void confirm() {
    }

    public void addActionBar(View container) {
        viewHolder = new PanelActionBarViewHolder(mContext);
        viewHolder.setPanel(this);
        viewHolder.makeView(container.findViewById(R.id.ll_action_bar));
    }

    @Override
    public void setTitle(String title) {
        viewHolder.setTitle(title);
    }
}
