package com.taobao.message.datasdk.ext.relation.apprelation.adapter.impl;

import com.taobao.message.datasdk.ext.relation.RelationIMAdapterImpl;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

/**
 * Relation adapter of the imba channel: the same friend operations as the IM channel, sent for
 * the imba identifier and type, without a biz type config.
 */
public class RelationImbaAdapterImpl extends RelationIMAdapterImpl {

    public RelationImbaAdapterImpl(Target target, String identifier, String type) {
        super(target, identifier, type, null);
    }
}
