/*
 * Fills the mMessageService field of an OnShopResultFeature from the global container, using the
 * data-source key "im_cc" and the identifier passed in. The data-driven bind returns one empty
 * InjectResult and sets nothing.
 */
package com.taobao.message.chat.component.messageflow.view.extend.shop;

import com.taobao.message.container.annotation.model.InjectResult;
import com.taobao.message.container.annotation.model.TargetBinder;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;

import io.reactivex.Observable;

public class OnShopResultFeature$$Binder implements TargetBinder<OnShopResultFeature> {
    @Override
    public Observable<InjectResult> bind(OnShopResultFeature target, Object sourceData) {
        return Observable.just(new InjectResult());
    }

    @Override
    public void bind(OnShopResultFeature target, String identifier) {
        // Looks the facade up twice, once for the null check and once for the call, and leaves the
        // field null when no facade is registered for this identifier.
        target.mMessageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, "im_cc") == null ? null : GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, "im_cc").getMessageService();
    }
}
