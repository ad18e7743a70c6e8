/*
 * Holds the display fields of one template sub-item: url, type, label, attr, color and size as
 * plain values, plus the action array inherited from BaseTemplateMsg. Each getter and setter first
 * checks the static $ipChange. When it is non-null, the call is forwarded to its ipc$dispatch with
 * a signature string and arguments, boxing ints as Integer and unboxing results through Number.
 * Only when it is null is the field read or written. No value is validated, so nulls and any int
 * are stored exactly as given.
 */
package com.taobao.message.chat.component.messageflow.view.extend.template.model;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SubItem extends BaseTemplateMsg {

    public static transient volatile IpChange $ipChange;

    /**
     * Fixed serialization id. Changing it makes previously serialized instances fail to
     * deserialize under Java serialization.
     */
    private static final long serialVersionUID = -7811801989422555760L;
    private String url;
    private int type;
    private String label;
    private String attr;
    private String color;
    private String size;

    public String getSize() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange?(String)change.ipc$dispatch("getSize.()Ljava/lang/String;", new Object[]{this}):this.size;
    }

    public void setSize(String size) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange) {
            change.ipc$dispatch("setSize.(Ljava/lang/String;)V", new Object[]{this, size});
        } else {
            this.size = size;
        }
    }

    public String getLabel() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange?(String)change.ipc$dispatch("getLabel.()Ljava/lang/String;", new Object[]{this}):this.label;
    }

    public void setLabel(String label) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange) {
            change.ipc$dispatch("setLabel.(Ljava/lang/String;)V", new Object[]{this, label});
        } else {
            this.label = label;
        }
    }

    public String[] getAction() {
        IpChange change = $ipChange;
        // action is not declared in this class, so it is the field inherited from BaseTemplateMsg.
        return change != null && change instanceof IpChange?(String[])change.ipc$dispatch("getAction.()[Ljava/lang/String;", new Object[]{this}):this.action;
    }

    public void setAction(String[] action) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange) {
            change.ipc$dispatch("setAction.([Ljava/lang/String;)V", new Object[]{this, action});
        } else {
            // Stores the caller's array reference itself, so later edits to that array show
            // through getAction.
            this.action = action;
        }
    }

    public String getUrl() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange?(String)change.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[]{this}):this.url;
    }

    public void setUrl(String url) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange) {
            change.ipc$dispatch("setUrl.(Ljava/lang/String;)V", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }

    public int getType() {
        IpChange change = $ipChange;
        // The forwarded result comes back as an Object and is unboxed through Number, so any
        // numeric box works. A null result would throw NullPointerException.
        return change != null && change instanceof IpChange?((Number)change.ipc$dispatch("getType.()I", new Object[]{this})).intValue():this.type;
    }

    public void setType(int type) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange) {
            // The int is boxed into an Integer because ipc$dispatch takes an Object array.
            change.ipc$dispatch("setType.(I)V", new Object[]{this, new Integer(type)});
        } else {
            this.type = type;
        }
    }

    public String getColor() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange?(String)change.ipc$dispatch("getColor.()Ljava/lang/String;", new Object[]{this}):this.color;
    }

    public void setColor(String color) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange) {
            change.ipc$dispatch("setColor.(Ljava/lang/String;)V", new Object[]{this, color});
        } else {
            this.color = color;
        }
    }

    public String getAttr() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange?(String)change.ipc$dispatch("getAttr.()Ljava/lang/String;", new Object[]{this}):this.attr;
    }

    public void setAttr(String attr) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange) {
            change.ipc$dispatch("setAttr.(Ljava/lang/String;)V", new Object[]{this, attr});
        } else {
            this.attr = attr;
        }
    }

    public static Object ipc$super(SubItem item, String name, Object... args) {
        try {
            // The hashCode call throws NullPointerException on a null name. Either way the method
            // ends in an exception, since no name is handled.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/message/chat/component/messageflow/view/extend/template/model/SubItem"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast lets a checked throwable pass through unwrapped. Callers still write
        // throw rethrow$(...) so the compiler sees the method end.
        throw (T) thrown;
    }
}
