/*
 * Accepts only map change events whose key is "categorylist", so the gallery ignores changes to
 * any other list property.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.container.common.custom.appfrm.ListChangedEvent
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent

import io.reactivex.functions.Predicate

class ViewGalleryCategoryFilter : Predicate<MapChangedEvent<String, ListChangedEvent<*>>> {
    override fun test(t: MapChangedEvent<String, ListChangedEvent<*>>): Boolean {
        return "categorylist" == t.getKey()
    }
}
