/*
 * Holds five strings and moves them across Android Parcels. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR.createFromParcel, reads them
 * back in that same order, so the two must always change together. Every method except the
 * constructors first reads the static $ipChange field. When it is non-null, the call goes to
 * ipc$dispatch with a method descriptor string and an argument array whose first element is this,
 * and that result is returned in place of the local body.
 */
package com.taobao.message.kit.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

public class TargetParam implements Parcelable {

    /**
     * Null by default, and instanceof is false for null, so the local method bodies run until
     * something assigns this field.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Any of the five fields may be null; Parcel.writeString and readString carry null through
     * unchanged.
     */
    private String targetId;
    private String targetLongNick;
    private String targetType;
    private String bizType;
    private String convCcode;

    public static final String EXTRA_USER_CONTEXT_KEY = "user_context";

    /**
     * Stores the arguments as given without checks; unlike the other methods it does not consult
     * $ipChange.
     */
    public TargetParam(String targetId, String targetLongNick, String targetType, String bizType, String convCcode) {
        this.targetId = targetId;
        this.targetLongNick = targetLongNick;
        this.targetType = targetType;
        this.bizType = bizType;
        this.convCcode = convCcode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V",new Object[]{this,dest,new Integer(flags)});
            return;
        }
        // This order is the wire format: targetId, targetLongNick, targetType, bizType, convCcode.
        // Reordering or adding a field needs the same change in TargetParam(Parcel), or every
        // later field lands in the wrong member.
        dest.writeString(targetId);
        dest.writeString(targetLongNick);
        dest.writeString(targetType);
        dest.writeString(bizType);
        dest.writeString(convCcode);
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return ((Number)ipChange.ipc$dispatch("describeContents.()I",new Object[]{this})).intValue();
        }
        // 0 reports no file descriptors or other special objects in the flattened data.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel; it has
     * its own $ipChange, separate from the enclosing class's.
     */
    public static final Creator<TargetParam> CREATOR = new Creator<TargetParam>() {
        public static transient volatile IpChange $ipChange;

        @Override
        public TargetParam createFromParcel(Parcel in) {
            IpChange ipChange = $ipChange;
            if(ipChange instanceof IpChange){
                return (TargetParam)ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/message/kit/param/TargetParam;",new Object[]{this,in});
            }
            return  new TargetParam(in);
        }

        @Override
        public TargetParam[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if(ipChange instanceof IpChange){
                return (TargetParam[])ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/message/kit/param/TargetParam;",new Object[]{this,new Integer(size)});
            }
            // Slots start as null; the caller fills them.
            return new TargetParam[size];
        }
    };

    /**
     * Reads the five strings in exactly the order writeToParcel wrote them; for example, if
     * writeToParcel wrote targetType before targetLongNick, this constructor would swap those two
     * values.
     */
    public TargetParam(Parcel in) {
        targetId =in.readString();
        targetLongNick = in.readString();
        targetType = in.readString();
        bizType = in.readString();
        convCcode = in.readString();
    }

    public String getTargetId() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return (String)ipChange.ipc$dispatch("getTargetId.()Ljava/lang/String;",new Object[]{this});
        }
        return targetId;
    }

    /**
     * Setters overwrite the field without validation, so null is accepted and later written to a
     * Parcel as null.
     */
    public void setTargetId(String targetId) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setTargetId.(Ljava/lang/String;)V",new Object[]{this,targetId});
            return;
        }
        this.targetId = targetId;
    }

    public String getTargetLongNick() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return (String)ipChange.ipc$dispatch("getTargetLongNick.()Ljava/lang/String;",new Object[]{this});
        }
        return targetLongNick;
    }

    public void setTargetLongNick(String targetLongNick) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setTargetLongNick.(Ljava/lang/String;)V",new Object[]{this,targetLongNick});
            return;
        }
        this.targetLongNick = targetLongNick;
    }

    public String getTargetType() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return (String)ipChange.ipc$dispatch("getTargetType.()Ljava/lang/String;",new Object[]{this});
        }
        return targetType;
    }

    public void setTargetType(String targetType) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setTargetType.(Ljava/lang/String;)V",new Object[]{this,targetType});
            return;
        }
        this.targetType = targetType;
    }

    public String getBizType() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return (String)ipChange.ipc$dispatch("getBizType.()Ljava/lang/String;",new Object[]{this});
        }
        return bizType;
    }

    public void setBizType(String bizType) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setBizType.(Ljava/lang/String;)V",new Object[]{this,bizType});
            return;
        }
        this.bizType = bizType;
    }

    public String getConvCcode() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return (String)ipChange.ipc$dispatch("getConvCcode.()Ljava/lang/String;",new Object[]{this});
        }
        return convCcode;
    }

    public void setConvCcode(String convCcode) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setConvCcode.(Ljava/lang/String;)V",new Object[]{this,convCcode});
            return;
        }
        this.convCcode = convCcode;
    }
}
