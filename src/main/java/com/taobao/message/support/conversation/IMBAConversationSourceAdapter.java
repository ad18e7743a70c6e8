/*
 * Gives the IMBA conversation source its conversation service, found in GlobalContainer through
 * the data SDK facade registered under the adapter's uid and type.
 */
package com.taobao.message.support.conversation;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;

public class IMBAConversationSourceAdapter extends BaseConversationSourceAdapter {

    public IMBAConversationSourceAdapter(String uid, String type) {
        super(uid, type);
        init();
    }

    @Override
    public IConversationServiceFacade getService() {
        IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, getIdentifier(), getType());
        // Yields null instead of failing when no facade is registered for this uid and type, so
        // callers must handle a null service.
        return dataSDKServiceFacade == null ? null : dataSDKServiceFacade.getConversationService();
    }

    private void init() {
    }
}
