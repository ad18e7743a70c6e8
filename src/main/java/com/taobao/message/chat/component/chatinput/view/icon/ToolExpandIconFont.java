/*
 * Shows one entry of the expanded tool panel by inflating a layout into this RelativeLayout. It
 * keeps public references to the layout's icon-font text, title, background and "new" marker
 * views. The constructor only binds views, and filling them is left to whoever holds these public
 * fields. The ChatInputItemVO has to be supplied through setChatInputItem before getActionName or
 * refresh is called, because both read it without a null check. setSelect only records the flag,
 * and refresh shows or hides the marker according to showNewTip. Every method defers to $ipChange
 * when it is set.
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
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

public class ToolExpandIconFont extends RelativeLayout implements IToolView {
    public static transient volatile IpChange $ipChange;

    public TIconFontTextView iconFontTextView;
    public TextView textView;
    public RelativeLayout background;
    public ImageView newIcon;

    private boolean selected;

    private ChatInputItemVO tool;

    public ToolExpandIconFont(Context context) {
        super(context);
        // Passing this as root attaches the inflated layout to this view and returns this, so the
        // lookups below search this view's own subtree.
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.alimp_expandable_chat_icon_item, this);
        // A cast throws if an id resolves to a view of another class. A missing id yields null,
        // which refresh guards against only for newIcon.
        iconFontTextView = (TIconFontTextView) root.findViewById(R.id.po);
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
        // Records the state only; no view changes, so any selected styling has to be applied by
        // the caller through the public fields.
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
        // Replaces the item without touching any view, so call refresh afterwards to update the
        // marker.
        this.tool = item;
    }

    @Override
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("refresh.()V", new Object[]{this});
            return;
        }
        // Guards against the marker missing from the layout. tool is not checked, so calling
        // refresh before setChatInputItem throws a NullPointerException.
        if(null != newIcon){
            newIcon.setVisibility(tool.showNewTip?VISIBLE:GONE);
        }
    }

    /**
     * Hot-patch entry for calling superclass methods; none are routed here.
     */
    public static Object ipc$super(ToolExpandIconFont font, String methodName, Object... args) {
        // Always throws an InstantReloadException naming the requested method; rethrow$ raises it
        // unchecked.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/chat/component/chatinput/view/icon/ToolExpandIconFont"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original Throwable propagates as is, checked or not.
        throw (T) thrown;
    }
}
