/*
 * Holds the name shared by a header and its content rows.
 */
package com.taobao.message.chat.component.gallery.sectionadapter.bean

data class Section(var name:String)
