/*
 * Builds menu rows from a MoreActionItemFactory's item map and shows them either in a PopupWindow
 * below an anchor or in a dialog without a title. Each show creates a new controller that owns
 * only the window it opened, so dismiss closes just that one. A tapped row first closes the menu
 * and then calls the item's onClick with this controller and the row view.
 */
package com.taobao.sns.moreAction;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of a MoreActionItemFactory: as a drop-down under a view when that view is
 * tapped (render), or at once as a dialog (renderDialog). Tapping an entry closes the menu and
 * runs the entry's click.
 */
public class MoreActionViewController {
    private final MoreActionItemFactory mFactory;
    private PopupWindow mPopupWindow;
    private Dialog mDialog;

    private MoreActionViewController(MoreActionItemFactory factory) {
        mFactory = factory;
    }

    /** A tap on clickView opens the factory's items as a drop-down under anchorView. */
    public static void render(final View anchorView, View clickView, final MoreActionItemFactory factory) {
        if (clickView == null) {
            return;
        }
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The factory is checked when the tap happens, not when the listener is set, so
                // items added to its map later still appear. An empty map opens nothing.
                if (factory == null || factory.getItemMap().isEmpty()) {
                    return;
                }
                // Without an anchor, the menu drops down under the tapped view itself.
                new MoreActionViewController(factory).showDropDown(anchorView != null ? anchorView : v);
            }
        });
    }

    /** Shows the factory's items as a dialog now. */
    public static void renderDialog(View view, MoreActionItemFactory factory) {
        if (view == null || factory == null || factory.getItemMap().isEmpty()) {
            return;
        }
        new MoreActionViewController(factory).showDialog(view.getContext());
    }

    /**
     * Each window is closed only if it is showing, so a second call, or one after the user has
     * closed the menu, does nothing.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void showDropDown(View anchorView) {
        LinearLayout list = buildList(anchorView.getContext());
        // The last argument makes the popup focusable. Together with the background and the
        // outside-touchable flag below, a tap outside the popup closes it.
        mPopupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(anchorView);
    }

    private void showDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(buildList(context));
        mDialog.show();
    }

    private LinearLayout buildList(Context context) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xE6333333);
        // Rows follow the iteration order of the factory map's values.
        List<MoreActionItem> items = new ArrayList<MoreActionItem>(mFactory.getItemMap().values());
        for (final MoreActionItem item : items) {
            // Null entries in the map get no row.
            if (item == null) {
                continue;
            }
            final MoreActionItemView itemView = new MoreActionItemView(context);
            itemView.render(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed before the item runs, so a handler that opens another
                    // menu or dialog does not find this one still on screen.
                    dismiss();
                    item.onClick(MoreActionViewController.this, itemView, item);
                }
            });
            list.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }
}
