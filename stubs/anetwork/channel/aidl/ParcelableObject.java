/* Stand-in for the network SDK's ParcelableObject (outside SDK): the caller's context object handed along with a
   request and back with its events; it stays in this process, so it is written as nothing. */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableObject implements Parcelable {

    private Object obj;

    public ParcelableObject() {
    }

    public ParcelableObject(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ParcelableObject> CREATOR = new Creator<ParcelableObject>() {
        @Override
        public ParcelableObject createFromParcel(Parcel source) {
            return new ParcelableObject();
        }

        @Override
        public ParcelableObject[] newArray(int size) {
            return new ParcelableObject[size];
        }
    };
}
