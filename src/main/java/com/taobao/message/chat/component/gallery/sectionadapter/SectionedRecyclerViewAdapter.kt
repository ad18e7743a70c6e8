/*
 * Adapts a flat list of SectionItem entries, with header rows and content rows interleaved, to a
 * RecyclerView that uses two view types. getItemViewType reads each entry's isHead flag to pick
 * one of the negative type constants. onCreateViewHolder routes on that type to the subclass's
 * header or item factory, and onBindViewHolder checks isHead again to cast the holder to H or VH.
 * setItems must be called before the RecyclerView queries the adapter, because the list is
 * lateinit and any earlier access throws.
 */
package com.taobao.message.chat.component.gallery.sectionadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taobao.message.chat.component.gallery.sectionadapter.bean.Section
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem

/**
 * Purpose: 支持section的adapter
 */
abstract class SectionedRecyclerViewAdapter<H : RecyclerView.ViewHolder, VH : RecyclerView.ViewHolder, T>
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var sectionItems:List<SectionItem<T>>
    /**
     * This call sends no change notification, so a list swapped in after the adapter is attached
     * is not redrawn by this call alone.
     */
    fun setItems(sectionItems:List<SectionItem<T>>){
        this.sectionItems = sectionItems
    }

    override fun getItemCount(): Int {
        return sectionItems.size
    }

    override fun onCreateViewHolder(parent:ViewGroup,viewType:Int):RecyclerView.ViewHolder{
        return if (isSectionHeader(viewType)) {
            onCreateSectionHeaderViewHolder(parent,viewType)
        }else{
            onCreateItemViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var sectionItem = sectionItems.get(position)
        // Header rows receive only their section. The casts are unchecked, so each factory must
        // return an H or VH that matches its row kind.
        if (isSectionHeaderPosition(position)) {
          onBindSectionHeaderViewHolder(holder as H,sectionItem.section)
        } else {
            onBindItemViewHolder(holder as VH,sectionItem)
        }
    }


    override fun getItemViewType(position: Int): Int {
        return if (isSectionHeaderPosition(position)) {
            getSectionHeaderViewType()
        } else {
            getSectionItemViewType()
        }
    }

    abstract fun onCreateSectionHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    abstract fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindSectionHeaderViewHolder(holder: H, section: Section?)

    abstract fun onBindItemViewHolder(holder: VH, sectionItem:SectionItem<T>)


    fun isSectionHeaderPosition(position: Int): Boolean {
        return sectionItems.get(position).isHead
    }

    private fun getSectionHeaderViewType(): Int {
        return TYPE_SECTION_HEADER
    }
    private  fun getSectionItemViewType(): Int {
        return TYPE_ITEM
    }
 
    /**
     * Only TYPE_SECTION_HEADER is tested here, so every other viewType goes to the item factory.
     */
    private  fun isSectionHeader(viewType:Int): Boolean {
        return viewType == TYPE_SECTION_HEADER
    }

    companion object {
        const val TYPE_SECTION_HEADER = -1
        const val TYPE_ITEM = -2
    }

}
