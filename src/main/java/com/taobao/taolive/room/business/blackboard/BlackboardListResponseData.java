/*
 * Carries a list of TypedObject entries that can cross an Android Parcel and also serve as a
 * network data object. writeToParcel writes dataList as one list, and the Parcel constructor reads
 * it back, so the CREATOR can rebuild an equal instance from those bytes. Each Parcelable method
 * first checks the static $ipChange hook; when a hook is set, the call is forwarded by its
 * signature string through ipc$dispatch instead of running the local body.
 */
package com.taobao.taolive.room.business.blackboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.business.common.TypedObject;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;

public class BlackboardListResponseData implements Parcelable, INetDataObject {
    public static transient volatile IpChange $ipChange;
    public static final Parcelable.Creator<BlackboardListResponseData> CREATOR = new Parcelable.Creator<BlackboardListResponseData>() {
        public static transient volatile IpChange $ipChange;

        // Parcel calls this when unmarshalling; the default path hands off to the Parcel
        // constructor, which must read exactly what writeToParcel wrote.
        public BlackboardListResponseData createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new BlackboardListResponseData(parcel) : (BlackboardListResponseData) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/blackboard/BlackboardListResponseData;", new Object[]{this, parcel});
        }

        public BlackboardListResponseData[] newArray(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new BlackboardListResponseData[i] : (BlackboardListResponseData[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/blackboard/BlackboardListResponseData;", new Object[]{this, new Integer(i)});
        }
    };
    /**
     * May be null: Parcel.writeList records a null marker and readArrayList returns null for it.
     */
    public ArrayList<TypedObject> dataList;

    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
    }

    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            parcel.writeList(this.dataList);
        } else {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
        }
    }

    public BlackboardListResponseData() {
    }

    public BlackboardListResponseData(Parcel parcel) {
        // The class loader lets list elements that were written as Parcelables resolve back to
        // their TypedObject subclasses.
        this.dataList = parcel.readArrayList(BlackboardListResponseData.class.getClassLoader());
    }
}
