/* Stand-in for the data-binding runtime's ObservableByte (its library AAR is not served by Maven Central):
   holds a byte and notifies the callbacks when it changes. */
package androidx.databinding;

import java.io.Serializable;

public class ObservableByte extends BaseObservable implements Serializable {
    private byte mValue;

    public ObservableByte(byte value) {
        mValue = value;
    }

    public ObservableByte() {
    }

    public byte get() {
        return mValue;
    }

    public void set(byte value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
