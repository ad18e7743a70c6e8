/*
 * Registers the chat module's components with two shared registries and can warm some of them up
 * ahead of use. register maps 34 string identifiers to component, layer, message-view and
 * menu-plugin classes in ClassPool, then adds 21 feature and feature-set objects to
 * ComponentExtensionManager. preload hands 25 of those same identifiers to ClassPool together with
 * the application from Env. Neither method calls the other, and both hold no state of their own
 * beyond the shared $ipChange hook. The identifier-to-class pairs in register match those returned
 * by MessageChatExportCService.getClassByName, so a new component must be added in both places.
 */
package com.taobao.message.chat.precompile;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.audioinput.AudioRecordComponent;
import com.taobao.message.chat.component.category.ComponentCategoryList;
import com.taobao.message.chat.component.category.view.banner.ComponentBannerItem;
import com.taobao.message.chat.component.category.view.conversation.ComponentConversationItem;
import com.taobao.message.chat.component.category.view.conversation.DXConversationComponentItem;
import com.taobao.message.chat.component.category.view.error.ComponentErrorItem;
import com.taobao.message.chat.component.category.view.title.ComponentTitleItem;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.chat.ConversationTitleFeature;
import com.taobao.message.chat.component.chat.SyncDowngradeRecoveryFeature;
import com.taobao.message.chat.component.chat.TitleEventHandlerFeature;
import com.taobao.message.chat.component.chat.notify.NewMsgNotifyFeature;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.chatinput.NavPanelUrlFeature;
import com.taobao.message.chat.component.chatinput.feature.draft.DraftFeature;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.composeinput.DisableExpressionFeature;
import com.taobao.message.chat.component.composeinput.ExpressionFeature;
import com.taobao.message.chat.component.composeinput.dynamic.DynamicInputFeature;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.gallery.ComponentGallery;
import com.taobao.message.chat.component.gallery.PictureHistoryLayer;
import com.taobao.message.chat.component.mergeforward.MergeForwardMsgClickFeature;
import com.taobao.message.chat.component.mergeforward.MessageListLayer;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.menuitem.MessageFlowMenuFeature;
import com.taobao.message.chat.component.messageflow.menuitem.delete.DeteleMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.forward.ForwardMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.revoke.RevokeMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.time.TimeMenuPlugin;
import com.taobao.message.chat.component.messageflow.message.CCReadUnreadFeature;
import com.taobao.message.chat.component.messageflow.message.LostCursorDialogFeature;
import com.taobao.message.chat.component.messageflow.message.ResendDialogFeature;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.quoteinput.QuoteFeature;
import com.taobao.message.chat.component.quoteinput.TextQuoteMenuPlugin;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.chat.facade.CommonExtraFeatureSet;
import com.taobao.message.chat.facade.IMFeatureSet;
import com.taobao.message.chat.message.audio.AudioMessageView;
import com.taobao.message.chat.message.audio.menu.AudioTurnTextMenuPlugin;
import com.taobao.message.chat.message.degrade.DegradeMessageView;
import com.taobao.message.chat.message.image.ImageMessageView;
import com.taobao.message.chat.message.image.ImageSendFeature;
import com.taobao.message.chat.message.image.MediaClickFeature;
import com.taobao.message.chat.message.image.menu.AddExpressionMenuPlugin;
import com.taobao.message.chat.message.loading.LoadingMessageView;
import com.taobao.message.chat.message.system.SystemMessageView;
import com.taobao.message.chat.message.text.QuoteTextMessageView;
import com.taobao.message.chat.message.text.TextMessageView;
import com.taobao.message.chat.message.text.menu.TextCopyMenuPlugin;
import com.taobao.message.chat.message.text.spanclick.ChatSpanClickFeature;
import com.taobao.message.chat.message.video.VideoMessageView;
import com.taobao.message.chat.message.video.VideoSendFeature;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;

public class MessageChatExportCRegister {
/**
 * Both methods check this hook first. While it is null they run their own bodies; once it is set,
 * each one forwards to ipc$dispatch with its signature string and returns without doing its own
 * work.
 */
public static transient volatile IpChange $ipChange;
	/**
	 * Issues 25 preload calls in the listed order, one identifier per call. The nine menu-item
	 * plugins and the MessageMoreOptions component that register adds are not in this list.
	 */
	public static void preload(){
		// Reading the volatile field once into a local means the null check and the dispatch use
		// the same reference, even if another thread changes the field in between.
		final IpChange ipChange = $ipChange;
		if(ipChange != null && ipChange instanceof IpChange){
			ipChange.ipc$dispatch("preload.()V",new Object[]{});
			return;
		}
		// Only the identifier string is passed here. The class behind it is the one register puts
		// under the identical string, for example "component.message.gallery" to ComponentGallery.
		ClassPool.instance().preload(Env.getApplication(), "component.message.gallery");
		ClassPool.instance().preload(Env.getApplication(), "layer.message.picture.history");
		ClassPool.instance().preload(Env.getApplication(), "layer.message.list.chat");
		ClassPool.instance().preload(Env.getApplication(), "component.message.chat.input");
		ClassPool.instance().preload(Env.getApplication(), "layer.message.chat.chat");
		ClassPool.instance().preload(Env.getApplication(), "component.message.chat.audioFloat");
		ClassPool.instance().preload(Env.getApplication(), "component.message.category.list");
		ClassPool.instance().preload(Env.getApplication(), "component.message.category.error");
		ClassPool.instance().preload(Env.getApplication(), "component.message.category.title");
		// "conversation2" and "conversation" are separate identifiers. register binds them to two
		// different classes, DXConversationComponentItem and ComponentConversationItem.
		ClassPool.instance().preload(Env.getApplication(), "component.message.category.conversation2");
		ClassPool.instance().preload(Env.getApplication(), "component.message.category.conversation");
		ClassPool.instance().preload(Env.getApplication(), "component.message.category.banner");
		ClassPool.instance().preload(Env.getApplication(), "component.message.chat.audioRecord");
		ClassPool.instance().preload(Env.getApplication(), "component.message.chat.flow");
		ClassPool.instance().preload(Env.getApplication(), "component.message.chat.expression");
		// The combined message-flow-with-input component is preloaded on its own identifier. It is
		// distinct from "component.message.chat.flow" two lines earlier.
		ClassPool.instance().preload(Env.getApplication(), "component.message.chat.MessageFlowWithInput");
		ClassPool.instance().preload(Env.getApplication(), "component.message.chat.recentImage");
		// The eight flowItem identifiers from here to the end cover every message-view class that
		// register binds. None of the menu-item plugins attached to those views is preloaded.
		ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.audio");
		ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.loading");
		ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.video");
		ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.image");
		ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.quoteText");
		ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.text");
		ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.degrade");
		ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.system");
	}
    /**
     * Fills two registries in one pass. First come 34 ClassPool.put calls, one identifier each,
     * then 21 addExtension calls, each with a newly constructed object.
     */
    public static void register(){
    	final IpChange ipChange = $ipChange;
		if(ipChange != null && ipChange instanceof IpChange){
			ipChange.ipc$dispatch("register.()V",new Object[]{});
			return;
		}
		// The same string passed to getClassByName in MessageChatExportCService returns this same
		// class. If a pair is changed here but not there, the two lookups disagree.
		ClassPool.instance().put("component.message.gallery", ComponentGallery.class);
		ClassPool.instance().put("layer.message.picture.history", PictureHistoryLayer.class);
		// Menu-item identifiers share the "component.message.menuitem." prefix and sit among the
		// other components in this list. This one is for quoting text.
		ClassPool.instance().put("component.message.menuitem.textquote", TextQuoteMenuPlugin.class);
		ClassPool.instance().put("layer.message.list.chat", MessageListLayer.class);
		ClassPool.instance().put("component.message.chat.input", InputComponent.class);
		ClassPool.instance().put("layer.message.chat.chat", ChatLayer.class);
		ClassPool.instance().put("component.message.chat.audioFloat", AudioFloatOpenComponent.class);
		ClassPool.instance().put("component.message.category.list", ComponentCategoryList.class);
		ClassPool.instance().put("component.message.category.error", ComponentErrorItem.class);
		ClassPool.instance().put("component.message.category.title", ComponentTitleItem.class);
		ClassPool.instance().put("component.message.category.conversation2", DXConversationComponentItem.class);
		ClassPool.instance().put("component.message.category.conversation", ComponentConversationItem.class);
		ClassPool.instance().put("component.message.category.banner", ComponentBannerItem.class);
		ClassPool.instance().put("component.message.chat.audioRecord", AudioRecordComponent.class);
		// Four consecutive menu-item plugins (time, delete, forward, revoke) are bound here. They
		// are registered but never preloaded.
		ClassPool.instance().put("component.message.menuitem.time", TimeMenuPlugin.class);
		ClassPool.instance().put("component.message.menuitem.delete", DeteleMenuPlugin.class);
		ClassPool.instance().put("component.message.menuitem.forward", ForwardMenuPlugin.class);
		ClassPool.instance().put("component.message.menuitem.revoke", RevokeMenuPlugin.class);
		ClassPool.instance().put("component.message.chat.flow", MessageFlowComponent.class);
		ClassPool.instance().put("component.message.chat.expression", ExpressionComponent.class);
		// This options component is registered and resolvable by the export service, but it is the
		// only non-menu identifier missing from preload.
		ClassPool.instance().put("component.message.chat.MessageMoreOptions", MPMessageMoreOptionsComponent.class);
		ClassPool.instance().put("component.message.chat.MessageFlowWithInput", ChatComponent.class);
		ClassPool.instance().put("component.message.chat.recentImage", RecentImageComponent.class);
		ClassPool.instance().put("component.message.flowItem.audio", AudioMessageView.class);
		// The audio-to-text menu plugin is bound right after the audio message view it extends.
		// The same pairing happens for image and add-expression, and for text and copy.
		ClassPool.instance().put("component.message.menuitem.audioturntext", AudioTurnTextMenuPlugin.class);
		ClassPool.instance().put("component.message.flowItem.loading", LoadingMessageView.class);
		ClassPool.instance().put("component.message.flowItem.video", VideoMessageView.class);
		ClassPool.instance().put("component.message.flowItem.image", ImageMessageView.class);
		ClassPool.instance().put("component.message.menuitem.addexpression", AddExpressionMenuPlugin.class);
		ClassPool.instance().put("component.message.flowItem.quoteText", QuoteTextMessageView.class);
		ClassPool.instance().put("component.message.flowItem.text", TextMessageView.class);
		ClassPool.instance().put("component.message.menuitem.textcopy", TextCopyMenuPlugin.class);
		ClassPool.instance().put("component.message.flowItem.degrade", DegradeMessageView.class);
		ClassPool.instance().put("component.message.flowItem.system", SystemMessageView.class);
		// The extension list starts with the two facade feature sets, CommonExtraFeatureSet and
		// IMFeatureSet, followed by per-component features. Each register call constructs fresh
		// instances. Whether a repeated call leaves duplicates behind depends on
		// ComponentExtensionManager.
		ComponentExtensionManager.instance().addExtension(new CommonExtraFeatureSet());
		ComponentExtensionManager.instance().addExtension(new IMFeatureSet());
		ComponentExtensionManager.instance().addExtension(new QuoteFeature());
		ComponentExtensionManager.instance().addExtension(new MergeForwardMsgClickFeature());
		ComponentExtensionManager.instance().addExtension(new NavPanelUrlFeature());
		ComponentExtensionManager.instance().addExtension(new DraftFeature());
		// The next four features come from the chat component package: conversation title, title
		// event handling, new-message notification and sync downgrade recovery.
		ComponentExtensionManager.instance().addExtension(new ConversationTitleFeature());
		ComponentExtensionManager.instance().addExtension(new TitleEventHandlerFeature());
		ComponentExtensionManager.instance().addExtension(new NewMsgNotifyFeature());
		ComponentExtensionManager.instance().addExtension(new SyncDowngradeRecoveryFeature());
		// These features come from the message-flow package: the long-press menu, read/unread
		// state, and the lost-cursor and resend dialogs.
		ComponentExtensionManager.instance().addExtension(new MessageFlowMenuFeature());
		ComponentExtensionManager.instance().addExtension(new CCReadUnreadFeature());
		ComponentExtensionManager.instance().addExtension(new LostCursorDialogFeature());
		ComponentExtensionManager.instance().addExtension(new ResendDialogFeature());
		// Both the disabling and the enabling expression features are added unconditionally. How
		// they combine is decided by ComponentExtensionManager and the features themselves.
		ComponentExtensionManager.instance().addExtension(new DisableExpressionFeature());
		ComponentExtensionManager.instance().addExtension(new ExpressionFeature());
		ComponentExtensionManager.instance().addExtension(new DynamicInputFeature());
		// Media features close the list: sending for video and image, media clicks, and clickable
		// spans in text messages.
		ComponentExtensionManager.instance().addExtension(new VideoSendFeature());
		ComponentExtensionManager.instance().addExtension(new ImageSendFeature());
		ComponentExtensionManager.instance().addExtension(new MediaClickFeature());
		ComponentExtensionManager.instance().addExtension(new ChatSpanClickFeature());
	}
}
