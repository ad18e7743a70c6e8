/*
 * Shows one image-based entry of the expanded tool panel by inflating a layout into this
 * RelativeLayout. It exposes the layout's TUrlImageView, title, background and "new" marker as
 * public fields for callers to fill. The ChatInputItemVO is not passed to the constructor; it
 * arrives through setChatInputItem and has to be set before getActionName or refresh, which
 * dereference it unchecked. setSelect stores only a flag, while refresh toggles the marker from
 * showNewTip. A non-null $ipChange takes over every method call.
 */
package com.taobao.message.chat.component.chatinput.view.icon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ToolExpandImageView extends RelativeLayout implements IToolView {
    public static transient volatile IpChange $ipChange;

    public TUrlImageView tUrlImageView;
    public TextView textView;
    public RelativeLayout background;
    public ImageView newIcon;

    private boolean selected;

    private ChatInputItemVO tool;

    public ToolExpandImageView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout here and returns this, so each
        // findViewById below searches only this view's children.
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mh, this);
        // The image id differs from the icon-font variant, while the title, background and marker
        // ids are shared with it.
        tUrlImageView = (TUrlImageView) root.findViewById(R.id.afu);
        textView = (TextView) root.findViewById(R.id.bsz);
        background = (RelativeLayout) root.findViewById(R.id.pm);
        newIcon = (ImageView) root.findViewById(R.id.pn);

    }

    @Override
    public String getActionName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getActionName.()Ljava/lang/String;", new Object[]{this});
        }
        return tool.actionName;
    }

    @Override
    public void setSelect(boolean selected) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setSelect.(Z)V", new Object[]{this, new Boolean(selected)});
            return;
        }
        // No view reacts to the flag; getSelect simply returns it.
        this.selected = selected;
    }

    @Override
    public boolean getSelect() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("getSelect.()Z", new Object[]{this})).booleanValue();
        }
        return selected;
    }

    @Override
    public ChatInputItemVO getChatInputItem() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ChatInputItemVO) ipChange.ipc$dispatch("getChatInputItem.()Lcom/taobao/message/chat/component/chatinput/model/ChatInputItemVO;", new Object[]{this});
        }
        return tool;
    }

    @Override
    public void setChatInputItem(ChatInputItemVO item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setChatInputItem.(Lcom/taobao/message/chat/component/chatinput/model"
                    + "/ChatInputItemVO;)V", new Object[]{this, item});
            return;
        }
        // Only stores the item, so the marker keeps its old visibility until refresh runs.
        this.tool = item;
    }

    @Override
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("refresh.()V", new Object[]{this});
            return;
        }
        // newIcon may be null if the layout lacks that id. A null tool is not guarded, so
        // setChatInputItem must come first.
        if(null != newIcon){
            newIcon.setVisibility(tool.showNewTip?VISIBLE:GONE);
        }
    }

    /**
     * Hot-patch entry for calling superclass methods; none are routed here.
     */
    public static Object ipc$super(ToolExpandImageView view, String methodName, Object... args) {
        // Every call ends in an InstantReloadException carrying the method name and its hash,
        // thrown through rethrow$.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/chat/component/chatinput/view/icon/ToolExpandImageView"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Throws the caller's Throwable untouched; the declared RuntimeException return type is
        // never produced.
        throw (T) thrown;
    }

}
