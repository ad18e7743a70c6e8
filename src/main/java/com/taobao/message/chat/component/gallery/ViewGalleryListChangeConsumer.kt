/*
 * Last step of the bridge pipeline: casts each list change to non-null and passes it to the
 * bridge's gallery through onListChanged.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.container.common.custom.appfrm.ListChangedEvent

import io.reactivex.functions.Consumer

class ViewGalleryListChangeConsumer(private val bridge: ViewGalleryListPropertyBridge) : Consumer<ListChangedEvent<*>?> {
    override fun accept(evt: ListChangedEvent<*>?) {
        bridge.gallery.onListChanged(evt as ListChangedEvent<*>)
    }
}
