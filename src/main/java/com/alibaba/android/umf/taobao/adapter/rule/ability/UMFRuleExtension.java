/*
 * Implements the rule-extension callbacks as no-ops: the before-rule, after-rule, create,
 * data-change, error, warning and destroy hooks all return without reading their arguments or
 * keeping state.
 */
package com.alibaba.android.umf.taobao.adapter.rule.ability;

import androidx.annotation.NonNull;

import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAFlowData;
import com.alibaba.android.aura.AURAGlobalData;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.callback.IAURAErrorCallback;
import com.alibaba.android.umf.datamodel.service.parse.UMFParseIO;
import com.alibaba.android.umf.datamodel.service.rule.UMFRuleIO;
import com.alibaba.android.umf.node.service.data.rule.ability.IUMFRuleExtension;

/**
 * 规则能力适配扩展能力，独立的规则能力，必须由一个AURAExtension获得管道以完成规则事件调度
 */
public class UMFRuleExtension implements IUMFRuleExtension {

    private final String TAG = "UMFRuleAbility";

    /**
     * Receives the rule IO before the rule engine runs; nothing is changed here, so the engine
     * sees the IO exactly as supplied.
     */
    @Override
    public void beforeRule(@NonNull UMFRuleIO ruleIO) {
        // 规则引擎调度前事件回调，这个阶段可以处理运行的上下文
    }

    /**
     * Called with the parse IO after the engine runs; the results are not read here.
     */
    @Override
    public void afterRule(@NonNull UMFParseIO parseIO) {
        // 规则引擎调度后事件回调，这个阶段可以解析运行的结果数据用
    }

    @Override
    public void onCreate(@NonNull AURAUserContext context, @NonNull AURAExtensionManager extensionManager) {

    }

    @Override
    public void onDataChanged(@NonNull AURAFlowData flowData, @NonNull AURAGlobalData globalData, @NonNull IAURAErrorCallback errorCallback) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onWarn(String message) {

    }

    @Override
    public void onDestroy() {

    }
}
