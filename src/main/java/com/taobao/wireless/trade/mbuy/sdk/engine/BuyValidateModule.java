/*
 * Checks a form by asking each component in the engine context's index to validate itself, and
 * stops at the first failure. execute first gathers the keys of the targets of collapsed cascade
 * components through getDisableCascadeTargets. It then walks the index, skipping hidden components
 * and those keys. It returns the failing component's own result, tagged with that component, or a
 * passing result when nothing fails.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.CascadeComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表单校验模块，该模块收集各组件的校验结果。
 * 
 *
 */
public class BuyValidateModule {
    /**
     * BuyEngine实例
     */
    public BuyEngine engine;
    
    public BuyValidateModule(BuyEngine engine){
        this.engine = engine;
    }
    
    /**
     * 执行组件校验
     * @return
     */
    public ValidateResult execute(){
        ValidateResult result = new ValidateResult();
        // A missing context or a null index leaves this passing result unchanged, so an unloaded
        // form counts as valid.
        result.setValid(true);
        BuyEngineContext context = this.engine.getContext();
        if(null==context) {
            return result;
        }
        //获取不验证的组件key列表。不验证是由于其在级联组件中被收起
        List<String> disables = this.getDisableCascadeTargets();
        Map<String, Component> componentMap = context.getIndex();
        if(null!=componentMap){
            for(Component component: componentMap.values()){
                if(component.getStatus()==ComponentStatus.HIDDEN){//隐藏组件不校验
                    continue;
                }
                // A key collapsed by several cascades simply appears more than once in the list,
                // which does not change the outcome.
                if(disables.contains(component.getKey())){
                    continue;
                }
                ValidateResult componentResult = component.validate();
                // The map's iteration order decides which failure is reported, and any components
                // after it are never validated.
                if(!componentResult.isValid()){
                    componentResult.setInvalidComponent(component);
                    return componentResult;
                }
            }
        }
        return result;
    }
    
    /**
     * 获取不验证的组件key列表。不验证是由于其在级联组件中被收起
     * @return
     */
    private List<String> getDisableCascadeTargets(){
        BuyEngineContext context = this.engine.getContext();
        List<String> disableCascadeTargetKeys = new ArrayList<String>();
        // The context is dereferenced without a null check, so this relies on execute having
        // already returned when the context is null.
        if(null==context.getIndex()){
            return disableCascadeTargetKeys;
        }
        for (Component component : context.getIndex().values()) {
            if (component.getType() == ComponentType.CASCADE) {
                // The cast assumes every component typed CASCADE is a CascadeComponent instance.
                CascadeComponent cascadeComponent = (CascadeComponent) component;
                // An expanded cascade's targets are visible and stay validated; only collapsed
                // cascades contribute keys.
                if (cascadeComponent.isExpand()) {
                    continue;
                }                            
                for (Component target : cascadeComponent.getTargets()) {
                    disableCascadeTargetKeys.add(target.getKey());
                }
            }
        }
        return disableCascadeTargetKeys;
    }
}
