package com.taobao.message.container.common.template;

import io.reactivex.Observable;

/**
 * Gives a dynamic card's template: from the cache while valid, else from the remote data source.
 */
public interface TemplateRepository {

    Observable<TemplateStuff> getTemplate(String id, String type);

    Observable<TemplateStuff> getTemplate(TemplateStuff target, int flag);
}
