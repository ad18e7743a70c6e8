/*
 * Chat feature that, on mount, looks up the bypass service for this identity and data source and,
 * if one is registered, has it check whether the conversation needs bypass, using the page params,
 * conversation code and target nick; unlike the disturb-notice feature, it neither parses the
 * params first nor clears any context on unmount.
 */
package com.taobao.message.uibiz.chat.pass;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.kit.core.GlobalContainer;

@ExportExtension
public class ByPassFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.bc.bypass";


    @Override
    public void componentWillMount(@NonNull AbsComponentGroup absComponentGroup) {
        super.componentWillMount(absComponentGroup);
        // With no registered service, mounting does nothing beyond the parent's work.
        IByPassService byPassService = GlobalContainer.getInstance().get(IByPassService.class,mIdentity,mDataSource);
        //计算是否需要ByPAss
        if(byPassService != null){
            byPassService.checkNeedByPass(mParam,mConversation.getConversationCode(),mTargetNick);
            return;
        }

    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
