/*
 * Contract for a rule that takes a UMFRuleAction and an optional IUMFRuleExtension callback and
 * returns an UltronDeltaProtocol as its result.
 */
package com.alibaba.android.umf.node.service.data.rule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.protocol.ultron.UltronDeltaProtocol;
import com.alibaba.android.umf.datamodel.service.rule.UMFRuleAction;
import com.alibaba.android.umf.node.service.data.rule.ability.IUMFRuleExtension;

public interface Rule {

    UltronDeltaProtocol fire(@NonNull UMFRuleAction umfRuleAction, @Nullable IUMFRuleExtension callBack);
}
