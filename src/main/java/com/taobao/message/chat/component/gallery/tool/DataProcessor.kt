/*
 * Merges newly found images into the front of a gallery list grouped by date, where each group is
 * a header SectionItem followed by its image items. processItems labels each image with
 * getDisplayDate. It then either places the image right after the first header or prepends a new
 * header-and-item pair through insertNewSection.
 */
package com.taobao.message.chat.component.gallery.tool

import com.taobao.message.chat.component.gallery.sectionadapter.bean.Section
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.uikit.media.query.bean.ImageItem

object DataProcessor {

    /**
     * Captured once when the object is first used, so the week and month labels stay relative to
     * that moment rather than to each call.
     */
    private val currentWeek = TimeStampTool.transToWeek(System.currentTimeMillis())
    private val currentYearMonth = currentWeek.split(":")[0]

    @JvmStatic
    fun processItems(currentItems : MutableList<SectionItem<ImageItem>>, addToFrontImageItems : List<ImageItem>?) {

        // Reversed because every insertion goes to the front: inputs A, B in the same section are
        // added B then A at index 1, leaving header, A, B in their original order.
        val allPayload = addToFrontImageItems?.reversed()
        allPayload?.forEach {
            var itemDisplayDate = getDisplayDate(it.dateAdded)
            if(currentItems.size == 0) {
                insertNewSection(itemDisplayDate, currentItems, it)
                return@forEach
            }
            // Index 0 is assumed to hold the newest section's header, so index 1 is the first slot
            // after it.
            val lastSection = currentItems.first().section
            if (lastSection.name == itemDisplayDate) {
                currentItems.add(1, SectionItem(lastSection, it))
            } else {
                insertNewSection(itemDisplayDate, currentItems, it)
            }
        }
    }


    private fun insertNewSection(itemDisplayDate :String, currentItems : MutableList<SectionItem<ImageItem>>, it : ImageItem) {
        val section = Section(itemDisplayDate)
        currentItems.add(0, SectionItem(section, it))
        currentItems.add(0, SectionItem(section, null, true))
    }

    private fun getDisplayDate(millSecond : Long) : String {
        val itemWeek = TimeStampTool.transToWeek(millSecond)
        var itemDisplayDate = itemWeek.split(":")[0]
        if (currentWeek == itemWeek) {
            itemDisplayDate = "本周"
        } else if (currentYearMonth == itemDisplayDate) {
            itemDisplayDate = "这个月"
        }
        return itemDisplayDate
    }
}
