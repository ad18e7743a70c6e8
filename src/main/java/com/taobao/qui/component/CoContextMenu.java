/*
 * Wraps a platform AlertDialog shown as a list of items. The Builder collects the title, items and
 * listener, and build creates the dialog once. show and dismiss forward to that dialog. Tapping an
 * item closes the dialog before the listener hears the tapped index.
 */
package com.taobao.qui.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 上下文菜单：一个标题和一列选项，选中一项后关闭并告知选中的位置。
 * 用 builder() 设好标题、选项和监听，再 build(context) 得到菜单并 show()。
 */
public class CoContextMenu {

    private final AlertDialog mDialog;

    private CoContextMenu(AlertDialog dialog) {
        mDialog = dialog;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * 选中一项时回调，which 是该项在 items 中的位置。
     */
    public interface SelectMenuListener {
        void onSelectMenu(int which);
    }

    public static class Builder {
        private String mTitle;
        /**
         * Starts as an empty array, so a menu built without calling items() has no rows.
         */
        private String[] mItems = new String[0];
        private SelectMenuListener mListener;

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder items(String[] items) {
            mItems = items;
            return this;
        }

        public Builder listener(SelectMenuListener listener) {
            mListener = listener;
            return this;
        }

        public CoContextMenu build(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (mTitle != null) {
                builder.setTitle(mTitle);
            }
            // The listener is read from this Builder's field at tap time, so calling listener()
            // again after build still changes where a built menu reports.
            builder.setItems(mItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The menu is closed before the callback runs; with a null listener the tap
                    // only closes it.
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onSelectMenu(which);
                    }
                }
            });
            return new CoContextMenu(builder.create());
        }
    }
}
