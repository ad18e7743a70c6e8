package com.taobao.sns.moreAction;

/**
 * Called when an entry of the more-action menu is tapped.
 */
public interface MoreActionClickListener {
    void onClick(MoreActionViewController moreActionViewController, MoreActionItemView view, MoreActionItem item);
}
