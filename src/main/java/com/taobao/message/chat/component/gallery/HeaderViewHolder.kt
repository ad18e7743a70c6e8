/*
 * Holds a section header's text view and shows the given title, with empty text when the title is
 * null.
 */
package com.taobao.message.chat.component.gallery

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taobao.etao.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var textView: TextView = itemView.findViewById(R.id.bs8)!!

    fun render(title:String?) {
        textView.text = title?:""
    }
}
