/*
 * Resolves a component name string to the class that implements it, so the container can look up
 * message-flow item views, official card views and one base JSI component by key. The single
 * method is a stateless lookup: each recognised key maps to exactly one class, and any other name
 * yields null, leaving the caller to handle unknown names.
 */
package com.taobao.message.ui.precompile;

import com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint.LastViewHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.mergeforward.MergeForwardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VideoHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VoiceHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.dynamic.DynamicMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.advertising.OfficialAdCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.brand.OfficialBrandCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.cc.OfficialCompatCCCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.def.OfficialCompatDefCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.feed.OfficialFeedCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.normal.OfficialNormalCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.onePlusN.OfficialOnePlusNCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.single.OfficialSingleCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.OfficialTextCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.textfunccard.OfficialTextFuncCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationA1MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationA2MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationB1MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationB2MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationC1MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationD2MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationH3MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SpecificationC2MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.c3.SpecificationC3MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.template.TemplateMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.UnitCenterMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;

/**
 * Adds only the name lookup to ExportComponentService and holds no fields, so one instance can
 * serve every lookup.
 */
public class BasicCardPkgExportCService extends ExportComponentService {

    @Override
    public Class<? extends IComponentized> getClassByName(String name) {
        // Matching compares the whole key with String.equals, so it is exact and case-sensitive:
        // "component.message.flowItem.goods" resolves to GoodsMessageView, while
        // "component.message.flowItem.Goods" or a key with a trailing space falls through to the
        // default. A null name throws NullPointerException, because a switch on a String
        // dereferences it.
        switch (name) {
            // This is the only key under the component.key.base prefix, and it returns a component
            // class rather than a message-flow view.
            case "component.key.base.jsi":
                return JSIComponent.class;
            // Keys under component.message.flowItem map to views for individual message-flow items
            // such as goods, merged forwards, call hints, templates and dynamic items.
            case "component.message.flowItem.goods":
                return GoodsMessageView.class;
            case "component.message.flowItem.unitcenter":
                return UnitCenterMessageView.class;
            case "component.message.flowItem.mergeForwardMessage":
                return MergeForwardMessageView.class;
            case "component.message.flowItem.videohint":
                return VideoHintMessageView.class;
            case "component.message.flowItem.voicehint":
                return VoiceHintMessageView.class;
            case "component.message.flowItem.lastviewhint":
                return LastViewHintMessageView.class;
            case "component.message.flowItem.template":
                return TemplateMessageView.class;
            case "component.message.flowItem.dynamic":
                return DynamicMessageView.class;
            // Keys under component.message.official map to official card views; each card layout
            // has its own key and class, including the two compat variants cc and def.
            case "component.message.official.single.card":
                return OfficialSingleCardMessageView.class;
            case "component.message.official.one.plus.n.card":
                return OfficialOnePlusNCardMessageView.class;
            case "component.message.official.text.card":
                return OfficialTextCardMessageView.class;
            case "component.message.official.brand.card":
                return OfficialBrandCardMessageView.class;
            case "component.message.official.normal.card":
                return OfficialNormalCardMessageView.class;
            case "component.message.official.ad.card":
                return OfficialAdCardMessageView.class;
            case "component.message.official.text.func.card":
                return OfficialTextFuncCardMessageView.class;
            case "component.message.official.compat.cc.card":
                return OfficialCompatCCCardMessageView.class;
            case "component.message.official.compat.def.card":
                return OfficialCompatDefCardMessageView.class;
            case "component.message.official.feed.card":
                return OfficialFeedCardMessageView.class;
            // The sep keys are not in order. Each one maps to the specification class whose name
            // carries the same letter and digit, for example sepC3 to SpecificationC3MessageView
            // and sepB1 to SepcificationB1MessageView. Adding a key needs a new case here plus the
            // matching import.
            case "component.message.flowItem.sepC3":
                return SpecificationC3MessageView.class;
            case "component.message.flowItem.sepC1":
                return SepcificationC1MessageView.class;
            case "component.message.flowItem.sepH3":
                return SepcificationH3MessageView.class;
            case "component.message.flowItem.sepB2":
                return SepcificationB2MessageView.class;
            case "component.message.flowItem.sepB1":
                return SepcificationB1MessageView.class;
            case "component.message.flowItem.sepD2":
                return SepcificationD2MessageView.class;
            case "component.message.flowItem.sepA2":
                return SepcificationA2MessageView.class;
            case "component.message.flowItem.sepC2":
                return SpecificationC2MessageView.class;
            case "component.message.flowItem.sepA1":
                return SepcificationA1MessageView.class;
            // Unknown names return null instead of throwing, so a caller that instantiates the
            // result must check it first.
            default:
                return null;
        }
    }
}
