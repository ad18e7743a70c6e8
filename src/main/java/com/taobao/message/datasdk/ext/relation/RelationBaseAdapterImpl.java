package com.taobao.message.datasdk.ext.relation;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

/**
 * Base of the relation adapters of one identifier and type: the account's own target and the
 * config of the relation biz types. Subclasses send the operations.
 */
public abstract class RelationBaseAdapterImpl implements IRelationAdapter {

    public String mIdentifier;
    public String mType;
    /** The account's own target; may be null. */
    public Target mTarget;
    /** Relation biz types per channel; may be null. */
    public IRelationOrangeConfig mConfig;

    public RelationBaseAdapterImpl(String identifier, String type) {
        this.mIdentifier = identifier;
        this.mType = type;
    }

    public RelationBaseAdapterImpl(Target target, String identifier, String type, IRelationOrangeConfig config) {
        this(identifier, type);
        this.mTarget = target;
        this.mConfig = config;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String getType() {
        return mType;
    }
}
