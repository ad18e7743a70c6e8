/*
 * Base item data carrying a pinned title string that subclasses inherit, read and set.
 */
package com.cyrarex.mobile.common.view.pull.data;

/**
 * 小栈中的实体数据需要继承此基础类
 */
public class PinnedTitleBaseDO {
	protected String pinnedTitle;

	public String getPinnedTitle() {
		return pinnedTitle;
	}

	public void setPinnedTitle(String pinnedTitle) {
		this.pinnedTitle = pinnedTitle;
	}
}
