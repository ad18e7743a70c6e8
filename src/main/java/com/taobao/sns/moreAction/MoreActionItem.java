/*
 * Value object for one menu entry, holding an icon resource id, a title and a click listener, and
 * built only through its two static factories. createListMenu leaves the icon at its default 0,
 * while createDropDown sets it. onClick forwards to the listener and does nothing when none was
 * given.
 */
package com.taobao.sns.moreAction;

public class MoreActionItem {
    private int mIcon;
    private String mTitle;

    private MoreActionClickListener onClickListener;
    public static MoreActionItem createListMenu(String title, MoreActionClickListener listener) {
        MoreActionItem item = new MoreActionItem();
        item.mTitle = title;
        item.onClickListener = listener;
        return item;
    }

    public static MoreActionItem createDropDown(int iconId, String title, MoreActionClickListener listener) {
        MoreActionItem item = new MoreActionItem();
        item.mIcon = iconId;
        item.mTitle = title;
        item.onClickListener = listener;
        return item;
    }

    /**
     * The item argument is passed on unchanged rather than replaced by this object.
     */
    public void onClick(MoreActionViewController moreActionViewController, MoreActionItemView view, MoreActionItem item) {
        if (null != onClickListener) {
            onClickListener.onClick(moreActionViewController, view, item);
        }
    }

    public int getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

}
