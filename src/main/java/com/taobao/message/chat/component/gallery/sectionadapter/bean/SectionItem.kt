/*
 * One row of the flat list; isHead marks a header, and content defaults to null.
 */
package com.taobao.message.chat.component.gallery.sectionadapter.bean

data class SectionItem<T>(var section:Section,var content:T? = null,var isHead:Boolean = false )
