/*
 * Injects ConversationTitleFeature's profile service: the identity-based bind fetches an
 * RxProfileService for that identity on the "im_cc" data source, while the data-based bind sets
 * nothing.
 */
package com.taobao.message.chat.component.chat;

import com.taobao.message.container.annotation.model.InjectResult;
import com.taobao.message.container.annotation.model.TargetBinder;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxProfileService;

import io.reactivex.Observable;

/**
 * Service binder
 */
public class ConversationTitleFeature$$Binder implements TargetBinder<ConversationTitleFeature> {

    @Override
    public Observable<InjectResult> bind(ConversationTitleFeature target, Object data) {
        // Emits one empty result at once, so callers waiting on data injection proceed
        // immediately.
        return Observable.just(new InjectResult());
    }

    @Override
    public void bind(ConversationTitleFeature target, String identity) {
        target.mProfileService = RxService.get(RxProfileService.class, identity, "im_cc");
    }
}
