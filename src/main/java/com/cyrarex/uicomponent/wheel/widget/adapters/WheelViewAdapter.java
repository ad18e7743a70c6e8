/*
 * Supplies a wheel's views: an item count, a view per index or an empty filler view, each able to
 * reuse convertView, plus registration of observers for data changes.
 */
package com.cyrarex.uicomponent.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract interface WheelViewAdapter
{
  public abstract View getItem(int index, View convertView, ViewGroup parent);

  public abstract int getItemsCount();

  public abstract View getEmptyItem(View convertView, ViewGroup parent);

  public abstract void registerDataSetObserver(DataSetObserver observer);

  public abstract void unregisterDataSetObserver(DataSetObserver observer);
}
