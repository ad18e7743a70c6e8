/*
 * Describes one video appointment entry as a set of public fields, and moves it through an Android
 * Parcel using the Parcelable protocol. writeToParcel lets TypedObject write its own part first,
 * then appends this class's seven fields. The Parcel constructor, reached through
 * CREATOR.createFromParcel, calls super(parcel) and then reads the same fields back in the same
 * order, so the two lists must always change together. Each public method first reads a static
 * $ipChange hook. When the hook is null the local body runs; otherwise the call goes to the hook
 * as a method signature string plus an argument array whose first entry is the receiver.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class VideoAppointmentItem extends TypedObject {
    public static transient volatile IpChange $ipChange;
    public static final Parcelable.Creator<VideoAppointmentItem> CREATOR = new Parcelable.Creator<VideoAppointmentItem>() {
        // This hook belongs to the anonymous creator alone; setting the outer class's $ipChange
        // does not redirect createFromParcel or newArray.
        public static transient volatile IpChange $ipChange;

        public VideoAppointmentItem createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Delegates to the Parcel constructor, which reads fields in exactly the order
                // writeToParcel wrote them.
                return new VideoAppointmentItem(parcel);
            }
            return (VideoAppointmentItem) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/common/VideoAppointmentItem;", new Object[]{this, parcel});
        }

        public VideoAppointmentItem[] newArray(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Returns an array of length i with every slot null.
                return new VideoAppointmentItem[i];
            }
            return (VideoAppointmentItem[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/common/VideoAppointmentItem;", new Object[]{this, new Integer(i)});
        }
    };
    public long appointmentTime;
    public SimpleAccountInfo accountDO;
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    public boolean alert;
    public String coverImg;
    public long feedId;
    public String nativeFeedDetailUrl;
    public String title;

    public VideoAppointmentItem() {
        // Only this no-argument constructor assigns dataType here; the Parcel constructor leaves
        // it to whatever super(parcel) restores.
        super.dataType = 1005;
    }

    @Override // com.taobao.taolive.room.business.common.TypedObject
    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The superclass part must come first, because the Parcel constructor calls
            // super(parcel) before it reads any of the fields below.
            super.writeToParcel(parcel, i);
            parcel.writeLong(this.appointmentTime);
            parcel.writeString(this.title);
            parcel.writeString(this.coverImg);
            parcel.writeLong(this.feedId);
            parcel.writeByte(this.alert ? (byte) 1 : (byte) 0);
            parcel.writeString(this.nativeFeedDetailUrl);
            // A null accountDO is written as a null marker and is read back as null.
            parcel.writeParcelable(this.accountDO, i);
            return;
        }
        ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
    }

    public VideoAppointmentItem(Parcel parcel) {
        super(parcel);
        this.appointmentTime = parcel.readLong();
        this.title = parcel.readString();
        this.coverImg = parcel.readString();
        this.feedId = parcel.readLong();
        // Any nonzero byte reads back as true, not only the 1 written above.
        this.alert = parcel.readByte() != 0;
        this.nativeFeedDetailUrl = parcel.readString();
        // Passes SimpleAccountInfo's class loader so the nested Parcelable's class can be resolved
        // when it is rebuilt.
        this.accountDO = (SimpleAccountInfo) parcel.readParcelable(SimpleAccountInfo.class.getClassLoader());
    }

    // Instant-reload entry point for invoking superclass methods.
    public static Object ipc$super(VideoAppointmentItem videoAppointmentItem, String methodName, Object... args) {
        try {
            // Only one method name is recognised, matched by its hash code; any other name raises
            // InstantReloadException.
            if (methodName.hashCode() != 603487776) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/common/VideoAppointmentItem"));
            }
            // args carries the Parcel and the flags, with the flags boxed as a Number.
            videoAppointmentItem.super$writeToParcel((Parcel) args[0], ((Number) args[1]).intValue());
            return null;
        } catch (Throwable thrown) {
            // Rethrows the original Throwable unchanged, including the InstantReloadException
            // thrown above.
            throw rethrow$(thrown);
        }
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 0 means the parceled content carries no file descriptors.
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
    }

    /**
     * The unchecked cast lets a checked Throwable escape without a throws clause; the
     * RuntimeException return type exists only so that callers can write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives ipc$super a route to TypedObject.writeToParcel that skips this class's override.
     */
    private void super$writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
    }
}
