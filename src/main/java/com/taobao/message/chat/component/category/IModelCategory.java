package com.taobao.message.chat.component.category;

import io.reactivex.Observable;

/**
 * Source of the message-center categories: a stream of section changes, refreshed per tag.
 */
public interface IModelCategory {

    Observable<ModelCategory.SectionEvent> modelPipe();

    void refresh(String identifier, String tag);
}
