/*
 * Wires the business compose module into chat at startup by registering its exported components,
 * applying the self-input setting and installing the action menu extension.
 */
package com.taobao.message.uibiz;

import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.uibiz.chat.BcChatBizComponentAdapter;
import com.taobao.message.uibiz.chat.drawermenu.feature.ActionMenuFeature;
import com.taobao.message.uibiz.facade.BizBCInitConfigInfo;
import com.taobao.message.uibiz.precompile.BcFeatureExportCRegister;

/**
 * business compose 模块管理类
 * 1、注册组件
 * 2、Action菜单
 */
@ModuleTag(name = "com.taobao.message.uibiz.precompile.BcFeature")
public class BizBCModule {
    /**
     * bizBCInitConfigInfo must not be null, because it is read without a check.
     */
    public static void injectDependencies(BizBCInitConfigInfo bizBCInitConfigInfo) {
        BcFeatureExportCRegister.register();  //注册自定义组件
        // The static flag starts out true and this method only ever clears it, so a later call
        // with self input enabled does not turn it back on.
        if (!bizBCInitConfigInfo.isEnableSelfInput()) {
            BcChatBizComponentAdapter.sEnableSelfInput = false;
        }
        GlobalCustomFacade.getInstance().addChatExtension(new ActionMenuFeature());  //添加Action菜单控制
    }
}
