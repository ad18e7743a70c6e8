/*
 * Resolves a component identifier string to its class for the dynamic component container.
 * getClassByName is a single exact string switch over the same 34 identifiers, mapped to the same
 * classes, that MessageChatExportCRegister.register puts into ClassPool; unknown identifiers give
 * null. A static $ipChange hook can take over the call. ipc$super exists only to throw, reporting
 * a method name it cannot handle.
 */
package com.taobao.message.chat.precompile;

import com.android.alibaba.ip.runtime.InstantReloadException;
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
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.gallery.ComponentGallery;
import com.taobao.message.chat.component.gallery.PictureHistoryLayer;
import com.taobao.message.chat.component.mergeforward.MessageListLayer;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.menuitem.delete.DeteleMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.forward.ForwardMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.revoke.RevokeMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.time.TimeMenuPlugin;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.quoteinput.TextQuoteMenuPlugin;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.chat.message.audio.AudioMessageView;
import com.taobao.message.chat.message.audio.menu.AudioTurnTextMenuPlugin;
import com.taobao.message.chat.message.degrade.DegradeMessageView;
import com.taobao.message.chat.message.image.ImageMessageView;
import com.taobao.message.chat.message.image.menu.AddExpressionMenuPlugin;
import com.taobao.message.chat.message.loading.LoadingMessageView;
import com.taobao.message.chat.message.system.SystemMessageView;
import com.taobao.message.chat.message.text.QuoteTextMessageView;
import com.taobao.message.chat.message.text.TextMessageView;
import com.taobao.message.chat.message.text.menu.TextCopyMenuPlugin;
import com.taobao.message.chat.message.video.VideoMessageView;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;

public class MessageChatExportCService extends ExportComponentService {
	/**
	 * The hook is shared by every instance. When it is non-null, getClassByName forwards to
	 * ipc$dispatch, passing this and the identifier, and returns its result cast to the component
	 * class type.
	 */
	public static transient volatile IpChange $ipChange;
	@Override
	public Class<? extends IComponentized> getClassByName(String identifier){
		final IpChange ipChange = $ipChange;
		if(ipChange != null && ipChange instanceof IpChange){
			return (Class<? extends IComponentized>) ipChange.ipc$dispatch("getClassByName.(Ljava/lang/String;)Ljava/lang/Class;",new Object[]{this,identifier});
		}
		// A String switch matches by equals, so the match is case-sensitive:
		// "component.message.flowItem.text" returns TextMessageView.class, while
		// "component.message.flowitem.text" falls to default and returns null. A null identifier
		// makes the switch throw NullPointerException before any case is tried.
		switch(identifier){
			case "component.message.gallery":
				return ComponentGallery.class;
			case "layer.message.picture.history":
				return PictureHistoryLayer.class;
            // The nine "component.message.menuitem." cases resolve plugin classes that the
            // register class binds but never preloads.
            case "component.message.menuitem.textquote":
                return TextQuoteMenuPlugin.class;
			case "layer.message.list.chat":
				return MessageListLayer.class;
			case "component.message.chat.input":
				return InputComponent.class;
			case "layer.message.chat.chat":
				return ChatLayer.class;
			case "component.message.chat.audioFloat":
				return AudioFloatOpenComponent.class;
			case "component.message.category.list":
				return ComponentCategoryList.class;
			case "component.message.category.error":
				return ComponentErrorItem.class;
			case "component.message.category.title":
				return ComponentTitleItem.class;
			// This DX conversation item and the plain conversation item below are two separate
			// entries. A trailing "2" selects a different class, not a variant of the same one.
			case "component.message.category.conversation2":
				return DXConversationComponentItem.class;
			case "component.message.category.conversation":
				return ComponentConversationItem.class;
			case "component.message.category.banner":
				return ComponentBannerItem.class;
			case "component.message.chat.audioRecord":
				return AudioRecordComponent.class;
            case "component.message.menuitem.time":
                return TimeMenuPlugin.class;
            case "component.message.menuitem.delete":
                return DeteleMenuPlugin.class;
            case "component.message.menuitem.forward":
                return ForwardMenuPlugin.class;
            case "component.message.menuitem.revoke":
                return RevokeMenuPlugin.class;
			case "component.message.chat.flow":
				return MessageFlowComponent.class;
            case "component.message.chat.expression":
                return ExpressionComponent.class;
            // This is the one non-menu identifier that can be resolved here but is absent from the
            // preload list.
            case "component.message.chat.MessageMoreOptions":
                return MPMessageMoreOptionsComponent.class;
            case "component.message.chat.MessageFlowWithInput":
                return ChatComponent.class;
            case "component.message.chat.recentImage":
                return RecentImageComponent.class;
            case "component.message.flowItem.audio":
                return AudioMessageView.class;
            case "component.message.menuitem.audioturntext":
                return AudioTurnTextMenuPlugin.class;
            case "component.message.flowItem.loading":
                return LoadingMessageView.class;
            case "component.message.flowItem.video":
                return VideoMessageView.class;
            case "component.message.flowItem.image":
                return ImageMessageView.class;
            case "component.message.menuitem.addexpression":
                return AddExpressionMenuPlugin.class;
            case "component.message.flowItem.quoteText":
                return QuoteTextMessageView.class;
            case "component.message.flowItem.text":
                return TextMessageView.class;
            case "component.message.menuitem.textcopy":
                return TextCopyMenuPlugin.class;
            case "component.message.flowItem.degrade":
                return DegradeMessageView.class;
            case "component.message.flowItem.system":
                return SystemMessageView.class;
		// Any identifier not listed, including the empty string, returns null, so callers must
		// treat null as "not provided by this module".
		default:
			return null;
		}
	}

	/**
	 * Every call ends in an exception. No method name is handled, so the body goes straight to
	 * throwing, and the result is never returned.
	 */
	public static Object ipc$super(MessageChatExportCService service, String methodName, Object... args) {
		try {
			// The result of this first hashCode call is discarded. The exception message computes
			// it again to report the name and its hash code together with this class's path.
			methodName.hashCode();
			throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
					methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/precompile/MessageChatExportCService"));
		} catch (Throwable undeclared) {
			// The catch also catches the InstantReloadException thrown just above. rethrow$ throws
			// it on unchanged, and its RuntimeException return type lets this line be a throw
			// statement that the compiler accepts as ending the method.
			throw rethrow$(undeclared);
		}
	}

	// Rethrows any throwable without declaring it as checked
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// Because of type erasure, T becomes Throwable at run time, so this cast never fails and
		// the original throwable is thrown as is. A checked exception therefore escapes without a
		// throws clause in any caller.
		throw (T) thrown;
	}
}
