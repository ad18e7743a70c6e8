/*
 * Reads the ListChangedEvent stored under the event's own key in the event's map, turning a map
 * change into the single list change it carries.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.container.common.custom.appfrm.ListChangedEvent
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent

import io.reactivex.functions.Function

class ViewGalleryListValueMapper : Function<MapChangedEvent<String, ListChangedEvent<*>>, ListChangedEvent<*>?> {
    override fun apply(mapChangedEvent: MapChangedEvent<String, ListChangedEvent<*>>): ListChangedEvent<*>? {
        return mapChangedEvent.getMap()[mapChangedEvent.getKey()] as ListChangedEvent<*>?
    }
}
