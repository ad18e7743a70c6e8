/*
 * Groups sixteen extension names under NAME so they can be mounted as one set. registerExtensions
 * hands them out as a new set on every call.
 */
package com.taobao.message.uibiz.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The features of a shop (BusinessCompose) chat, mounted together under one name.
 */
@ExportExtension
public class BCFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {

    public static final String NAME = "extension.message.chat.BCSet";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Set<String> registerExtensions() {
        // A HashSet keeps no order, so the order of this listing says nothing about the order
        // things are mounted in, and a repeated name would count once. Each call builds a fresh
        // set, so a caller that changes the result doesn't change what the next call returns.
        return new HashSet<>(Arrays.asList(
                "extension.message.chat.BCMessageKick",
                "extension.message.chat.loginCallback",
                "extension.message.chat.msgRead",
                "extension.message.chat.securityAction",
                "extension.message.compat.oldbcAdapterLifeCircle",
                "extension.message.chat.actionMenu",
                "extension.message.chat.bcReLogin",
                "extension.message.chat.MessageLoadMonitorFeature",
                "extension.message.chat.bc.bypass",
                "extension.message.chat.bcEvent",
                "extension.message.chat.DisturbMessageNotice",
                "extension.message.chat.association",
                "extension.message.chat.inputStatus",
                "extension.message.chat.showGoodsMsg",
                "extension.message.messageflow.msgLongClickMenu",
                "extension.message.chat.BCExtSet"));
    }
}
