/*
 * Callback receiving a new sort category string constrained by the SortCategoryPopWin.SortCategory
 * annotation.
 */
package com.taobao.etao.search.listener;

import com.taobao.etao.search.view.SortCategoryPopWin;

public abstract interface OnSortCategoryChangeListener
{
  public abstract void onSortCategoryChanged(@SortCategoryPopWin.SortCategory String paramString);
}
