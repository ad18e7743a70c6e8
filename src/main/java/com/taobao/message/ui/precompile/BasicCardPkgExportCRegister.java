/*
 * Binds string component keys to message-flow view classes in the shared ClassPool, adds the chat
 * extension features, and lets callers warm those same keys. register() puts 28 keys: eight
 * flowItem views, ten official card views, nine specification views and one JSI component. It also
 * adds six extension objects to ComponentExtensionManager. preload() walks the identical 28 keys
 * in the same order and passes the application context to ClassPool for each. Both methods are
 * static and keep no state here; all state lives in the two singletons.
 */
package com.taobao.message.ui.precompile;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.view.extend.compat.ChatUTFeature;
import com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint.LastViewHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.mergeforward.MergeForwardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VideoHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint.VoiceHintMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.dynamic.DynamicMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.goods.OnGoodsResultFeature;
import com.taobao.message.chat.component.messageflow.view.extend.goods.OnUrlGoodsResultFeature;
import com.taobao.message.chat.component.messageflow.view.extend.goods.TextViewHandlerFeature;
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
import com.taobao.message.chat.component.messageflow.view.extend.shop.OnShopResultFeature;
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
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.WxActionSpanClickFeature;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;

public class BasicCardPkgExportCRegister {

    /**
     * When this field is set, both static methods hand their call to this object with an empty
     * argument array, since there is no instance, and return without running their body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Each call builds six new extension objects and adds them again, and repeats the same
     * key-to-class puts. No step is guarded, so a throw from any put or constructor stops every
     * later registration, extensions included.
     */
    public static void register() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("register.()V", new Object[0]);
            return;
        }
        // Keys are plain string literals repeated in preload() with no shared constant, so
        // renaming one means changing both places by hand. For example,
        // "component.message.flowItem.goods" pairs with GoodsMessageView here and is the first key
        // preloaded.
        ClassPool.instance().put("component.message.flowItem.goods", GoodsMessageView.class);
        ClassPool.instance().put("component.message.flowItem.unitcenter", UnitCenterMessageView.class);
        ClassPool.instance().put("component.message.flowItem.mergeForwardMessage", MergeForwardMessageView.class);
        ClassPool.instance().put("component.message.flowItem.videohint", VideoHintMessageView.class);
        ClassPool.instance().put("component.message.flowItem.voicehint", VoiceHintMessageView.class);
        ClassPool.instance().put("component.message.flowItem.lastviewhint", LastViewHintMessageView.class);
        ClassPool.instance().put("component.message.flowItem.template", TemplateMessageView.class);
        ClassPool.instance().put("component.message.flowItem.dynamic", DynamicMessageView.class);

        // Official card keys use the component.message.official prefix and end in .card, unlike
        // the flowItem keys above.
        ClassPool.instance().put("component.message.official.single.card", OfficialSingleCardMessageView.class);
        ClassPool.instance().put("component.message.official.one.plus.n.card", OfficialOnePlusNCardMessageView.class);
        ClassPool.instance().put("component.message.official.text.card", OfficialTextCardMessageView.class);
        ClassPool.instance().put("component.message.official.brand.card", OfficialBrandCardMessageView.class);
        ClassPool.instance().put("component.message.official.normal.card", OfficialNormalCardMessageView.class);
        ClassPool.instance().put("component.message.official.ad.card", OfficialAdCardMessageView.class);
        ClassPool.instance().put("component.message.official.text.func.card", OfficialTextFuncCardMessageView.class);
        ClassPool.instance().put("component.message.official.compat.cc.card", OfficialCompatCCCardMessageView.class);
        ClassPool.instance().put("component.message.official.compat.def.card", OfficialCompatDefCardMessageView.class);
        ClassPool.instance().put("component.message.official.feed.card", OfficialFeedCardMessageView.class);

        // Specification keys use short sep codes. sepC3 maps to the class in the c3 subpackage,
        // while the other eight classes sit directly in the specification package.
        ClassPool.instance().put("component.message.flowItem.sepC3", SpecificationC3MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepC1", SepcificationC1MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepH3", SepcificationH3MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepB2", SepcificationB2MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepB1", SepcificationB1MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepD2", SepcificationD2MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepA2", SepcificationA2MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepC2", SpecificationC2MessageView.class);
        ClassPool.instance().put("component.message.flowItem.sepA1", SepcificationA1MessageView.class);

        // js
        ClassPool.instance().put("component.key.base.jsi", JSIComponent.class);

        // These six extension objects are added without any key, so they get no ClassPool entry
        // and preload() never touches them.
        ComponentExtensionManager.instance().addExtension(new OnUrlGoodsResultFeature());
        ComponentExtensionManager.instance().addExtension(new OnGoodsResultFeature());
        ComponentExtensionManager.instance().addExtension(new TextViewHandlerFeature());
        ComponentExtensionManager.instance().addExtension(new WxActionSpanClickFeature());
        ComponentExtensionManager.instance().addExtension(new OnShopResultFeature());
        // ChatUTFeature is added last, so any throw earlier in this method leaves it unadded.
        ComponentExtensionManager.instance().addExtension(new ChatUTFeature());
    }

    /**
     * Covers every key register() puts and no other, in the same order, and adds no classes
     * itself.
     */
    public static void preload() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("preload.()V", new Object[0]);
            return;
        }
        // Each call passes the application context rather than an activity context. No call here
        // is guarded, so a throw on the goods key, for example, leaves all 27 later keys unwarmed.
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.goods");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.unitcenter");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.mergeForwardMessage");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.videohint");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.voicehint");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.lastviewhint");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.template");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.dynamic");
        // The ten official card keys follow and match register()'s second group one for one.
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.single.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.one.plus.n.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.text.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.brand.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.normal.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.ad.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.text.func.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.compat.cc.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.compat.def.card");
        ClassPool.instance().preload(Env.getApplication(), "component.message.official.feed.card");
        // The nine specification keys follow in the same sepC3-to-sepA1 order as register(), and
        // the JSI key closes the list.
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepC3");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepC1");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepH3");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepB2");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepB1");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepD2");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepA2");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepC2");
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.sepA1");
        // js
        ClassPool.instance().preload(Env.getApplication(), "component.key.base.jsi");
    }
}
