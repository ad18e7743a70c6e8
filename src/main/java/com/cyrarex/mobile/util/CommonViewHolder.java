/*
 * Looks up a row's child views by id and caches them in a SparseArray kept as the row view's tag,
 * so each id is searched once per recycled row.
 */
package com.cyrarex.mobile.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表条目里按 ID 缓存子 View，缓存放在 convertView 的 tag 中
 */
public class CommonViewHolder {

    @SuppressWarnings("unchecked")
    public static View get(View convertView, int id) {
        // The tag must hold only this cache; any other tag object makes the cast throw
        // ClassCastException.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        // An id that is not found caches null, so its search repeats on every call.
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return child;
    }
}
