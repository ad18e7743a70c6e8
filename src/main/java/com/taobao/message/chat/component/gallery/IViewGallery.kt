package com.taobao.message.chat.component.gallery

/**
 * What the gallery presenter asks of its view.
 */
interface IViewGallery {
    fun scrollToBottom()
}
