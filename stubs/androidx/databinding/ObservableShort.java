/* Stand-in for the data-binding runtime's ObservableShort (its library AAR is not served by Maven Central):
   holds a short and notifies the callbacks when it changes. */
package androidx.databinding;

import java.io.Serializable;

public class ObservableShort extends BaseObservable implements Serializable {
    private short mValue;

    public ObservableShort(short value) {
        mValue = value;
    }

    public ObservableShort() {
    }

    public short get() {
        return mValue;
    }

    public void set(short value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
