/*
 * Carries one followed account's profile text, counters, follow and subscribe flags and an
 * optional video appointment, and moves it between Android components as a Parcelable.
 * writeToParcel writes the TypedObject part first and then every field in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order, so the two
 * lists must always change together. Each overridden method first checks the static $ipChange hook
 * and, when it holds an IpChange, forwards the call through ipc$dispatch with a signature string
 * instead of running its own body.
 */
package com.taobao.taolive.room.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.business.common.TypedObject;
import com.taobao.taolive.room.business.common.VideoAppointmentItem;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class FollowItem extends TypedObject implements Parcelable, INetDataObject {

    public static transient volatile IpChange $ipChange;
    /**
     * Android rebuilds instances through this creator: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size, so newArray(3)
     * gives three empty slots.
     */
    public static final Creator<FollowItem> CREATOR = new Creator() {
        public static transient volatile IpChange $ipChange;

        @Override // android.os.Parcelable.Creator
        public FollowItem createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return new FollowItem(parcel);
            }
            return (FollowItem) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/ui/model/FollowItem;", new Object[]{this, parcel});
        }

        @Override // android.os.Parcelable.Creator
        public FollowItem[] newArray(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return new FollowItem[i];
            }
            return (FollowItem[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/ui/model/FollowItem;", new Object[]{this, new Integer(i)});
        }
    };
    public static final String TYPE_DAREN = "daren";
    public static final String TYPE_SHOP = "shop";
    public String accountDes;
    public String accountExplain;
    public String accountId;
    public String accountIntroduce;
    public String accountName;
    public VideoAppointmentItem appointment;
    public String backGroundImg;
    public long fansNum;
    public boolean follow;
    public String headImg;
    public long hotsNum;
    public String jumpUrl;
    /**
     * Both start at 0 when built with the no-argument constructor, and take whatever the parcel
     * holds when rebuilt from one.
     */
    public long lastTime = 0;
    public long lastVideoId = 0;
    public int status;
    public boolean subscribe;
    public String strDes;
    public String type;
    public String typeLogo;
    public String url;
    public boolean v;
    public String wangwangLink;

    /**
     * Returns 0, so no file descriptors are reported among this object's parcel contents.
     */
    @Override // com.taobao.taolive.room.business.common.TypedObject
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
    }

    public FollowItem() {
    }

    /**
     * Reads in the same order writeToParcel writes: the superclass part, eleven strings, fansNum,
     * hotsNum, status, three flag bytes, two more strings, lastTime, lastVideoId, then
     * appointment. Reordering either side shifts every later read onto the wrong bytes.
     */
    public FollowItem(Parcel parcel) {
        super(parcel);
        this.accountId = parcel.readString();
        this.accountName = parcel.readString();
        this.accountDes = parcel.readString();
        this.accountExplain = parcel.readString();
        this.accountIntroduce = parcel.readString();
        this.url = parcel.readString();
        this.jumpUrl = parcel.readString();
        this.wangwangLink = parcel.readString();
        this.type = parcel.readString();
        this.headImg = parcel.readString();
        this.typeLogo = parcel.readString();
        this.fansNum = parcel.readLong();
        this.hotsNum = parcel.readLong();
        this.status = parcel.readInt();
        // Each flag takes one byte, and any non-zero byte reads as true, matching the 1 or 0
        // written for it.
        this.v = parcel.readByte() != 0;
        this.follow = parcel.readByte() != 0;
        this.subscribe = parcel.readByte() != 0;
        this.strDes = parcel.readString();
        this.backGroundImg = parcel.readString();
        this.lastTime = parcel.readLong();
        this.lastVideoId = parcel.readLong();
        // The VideoAppointmentItem class loader is passed so the nested parcelable can be
        // resolved; a null appointment written by writeParcelable reads back as null.
        this.appointment = (VideoAppointmentItem) parcel.readParcelable(VideoAppointmentItem.class.getClassLoader());
    }

    @Override // com.taobao.taolive.room.business.common.TypedObject
    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Superclass fields go first so that super(parcel) in the constructor finds them at
            // the start of the parcel.
            super.writeToParcel(parcel, i);
            parcel.writeString(this.accountId);
            parcel.writeString(this.accountName);
            parcel.writeString(this.accountDes);
            parcel.writeString(this.accountExplain);
            parcel.writeString(this.accountIntroduce);
            parcel.writeString(this.url);
            parcel.writeString(this.jumpUrl);
            parcel.writeString(this.wangwangLink);
            parcel.writeString(this.type);
            parcel.writeString(this.headImg);
            parcel.writeString(this.typeLogo);
            parcel.writeLong(this.fansNum);
            parcel.writeLong(this.hotsNum);
            parcel.writeInt(this.status);
            parcel.writeByte(this.v ? (byte) 1 : 0);
            parcel.writeByte(this.follow ? (byte) 1 : 0);
            parcel.writeByte(this.subscribe ? (byte) 1 : 0);
            parcel.writeString(this.strDes);
            parcel.writeString(this.backGroundImg);
            parcel.writeLong(this.lastTime);
            parcel.writeLong(this.lastVideoId);
            parcel.writeParcelable(this.appointment, i);
            return;
        }
        ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
    }

    // Instant Run hook: calls a superclass method chosen by its signature string.
    public static Object ipc$super(FollowItem item, String methodName, Object... args) {
        try {
            // Only one superclass method name is recognised, and it maps to super$writeToParcel
            // with args[0] as the Parcel and args[1] as the flags; any other name raises
            // InstantReloadException carrying the name and its hash.
            if (methodName.hashCode() != 603487776) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/model/FollowItem"));
            }
            item.super$writeToParcel((Parcel) args[0], ((Number) args[1]).intValue());
            return null;
        } catch (Throwable undeclared$) {
            // rethrow$ is declared to return RuntimeException so this can be written as a throw
            // statement, but it rethrows the original Throwable unchanged, checked or not.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T is erased at runtime, so any Throwable passes through without being wrapped
     * and without a throws clause on the callers.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to reach TypedObject's writeToParcel, which it cannot call
     * through super itself.
     */
    private void super$writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }
}
