/*
 * Makes header rows span the full grid width and gives every content row a single span, by asking
 * the adapter whether each position is a header.
 */
package com.taobao.message.chat.component.gallery.sectionadapter

import androidx.recyclerview.widget.GridLayoutManager

class SectionedSpanSizeLookup(var adapter:SectionedRecyclerViewAdapter<*, *, *>,var layoutManager: GridLayoutManager) :GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
       return if(adapter.isSectionHeaderPosition(position))layoutManager.getSpanCount() else 1
    }

}
