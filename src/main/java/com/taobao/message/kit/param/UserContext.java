/*
 * Holds four strings and carries them through Android Parcels the same way TargetParam in this
 * package does. writeToParcel and the Parcel constructor must agree on the order longNick, selfId,
 * identifier, identityType, which also matches the four-argument constructor. longNick and selfId
 * are set only at construction or when unparcelled, while identifier and identityType also have
 * setters. Each method apart from the constructors defers to the static $ipChange through
 * ipc$dispatch when that field is non-null, passing this first in the argument array.
 */
package com.taobao.message.kit.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;

public class UserContext implements Parcelable {

    /**
     * Stays null unless assigned elsewhere; while null, every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    private String longNick;
    private String selfId;
    private String identifier;
    private String identityType;
    public static final String EXTRA_USER_CONTEXT_KEY = "user_context";

    /**
     * Argument order matches the parcel order, so fields map one-to-one; no null checks are made.
     */
    public UserContext(String longNick, String selfId, String identifier, String identityType) {
        this.longNick = longNick;
        this.selfId = selfId;
        this.identifier = identifier;
        this.identityType = identityType;
    }

    public String getLongNick() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return (String)ipChange.ipc$dispatch("getLongNick.()Ljava/lang/String;",new Object[]{this});
        }
        return longNick;
    }

    public String getSelfId() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return (String)ipChange.ipc$dispatch("getSelfId.()Ljava/lang/String;",new Object[]{this});
        }
        return selfId;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V",new Object[]{this,dest,new Integer(flags)});
            return;
        }
        // Write order is the wire format; UserContext(Parcel) must read the same four strings in
        // the same order.
        dest.writeString(longNick);
        dest.writeString(selfId);
        dest.writeString(identifier);
        dest.writeString(identityType);

    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return ((Number)ipChange.ipc$dispatch("describeContents.()I",new Object[]{this})).intValue();
        }
        // 0 means the written data holds no file descriptors.
        return 0;
    }

    /**
     * Public static factory the Parcel framework uses to rebuild instances; its $ipChange field is
     * distinct from the enclosing class's.
     */
    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        public static transient volatile IpChange $ipChange;

        @Override
        public UserContext createFromParcel(Parcel in) {
            IpChange ipChange = $ipChange;
            if(ipChange instanceof IpChange){
                return (UserContext)ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/message/kit/param/UserContext;",new Object[]{this,in});
            }
            return new UserContext(in);
        }

        @Override
        public UserContext[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if(ipChange instanceof IpChange){
                return (UserContext[])ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/message/kit/param/UserContext;",new Object[]{this,new Integer(size)});
            }
            // Returns an array of nulls of the requested length.
            return new UserContext[size];
        }
    };

    /**
     * Reads longNick, selfId, identifier and identityType in writeToParcel's order; any string
     * written as null comes back as null.
     */
    public UserContext(Parcel in) {
        longNick = in.readString();
        selfId = in.readString();
        identifier = in.readString();
        identityType = in.readString();
    }

    public String getIdentityType() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return (String)ipChange.ipc$dispatch("getIdentityType.()Ljava/lang/String;",new Object[]{this});
        }
        return identityType;
    }

    public void setIdentityType(String identityType) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setIdentityType.(Ljava/lang/String;)V",new Object[]{this,identityType});
            return;
        }
        this.identityType = identityType;
    }

    public String getIdentifier() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return (String)ipChange.ipc$dispatch("getIdentifier.()Ljava/lang/String;",new Object[]{this});
        }
        return identifier;
    }

    public void setIdentifier(String identifier) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setIdentifier.(Ljava/lang/String;)V",new Object[]{this,identifier});
            return;
        }
        this.identifier = identifier;
    }
}
