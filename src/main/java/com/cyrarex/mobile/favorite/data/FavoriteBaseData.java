/*
 * Base for one page of favorites: subclasses supply the page's items, and hasNext tells whether
 * another page can be requested.
 */
package com.cyrarex.mobile.favorite.data;

import java.util.List;

/**
 * 收藏列表分页结果，子类给出本页的数据
 */
public abstract class FavoriteBaseData<T> {

	private boolean hasNext;

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public abstract List<T> getDataList();
}
