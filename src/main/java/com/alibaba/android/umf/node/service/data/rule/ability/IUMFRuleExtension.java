package com.alibaba.android.umf.node.service.data.rule.ability;

import androidx.annotation.NonNull;

import com.alibaba.android.aura.service.IAURAExtension;
import com.alibaba.android.umf.datamodel.service.parse.UMFParseIO;
import com.alibaba.android.umf.datamodel.service.rule.UMFRuleIO;
import com.alibaba.android.umf.node.ability.IUMFExtension;

/**
 * Hooks of the rule service: before its rules run, after their result is parsed, and the errors
 * and warnings of a rule.
 */
public interface IUMFRuleExtension extends IUMFExtension, IAURAExtension {
    void beforeRule(@NonNull UMFRuleIO ruleIO);

    void afterRule(@NonNull UMFParseIO parseIO);

    void onError(Throwable e);

    void onWarn(String message);
}
