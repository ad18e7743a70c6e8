/*
 * Connects the list property stream to ViewGallery. Events move to the gallery's main-thread
 * scheduler, are filtered to the categorylist key, are mapped to that key's ListChangedEvent, and
 * are then handled by onListChanged. The returned Disposable ends the subscription.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.container.common.custom.appfrm.ListChangedEvent
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent
import com.taobao.message.container.common.mvp.BaseReactView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class ViewGalleryListPropertyBridge(val gallery: ViewGallery) : BaseReactView.ObservableBridge<MapChangedEvent<String, ListChangedEvent<*>>> {
    override fun apply(observable: Observable<MapChangedEvent<String, ListChangedEvent<*>>>): Disposable {
        return observable.observeOn(gallery.mMainScheduler).filter(ViewGalleryCategoryFilter())
            .map(ViewGalleryListValueMapper()).subscribe(ViewGalleryListChangeConsumer(this))
    }
}
