/* Stand-in for the data-binding runtime's ObservableField (its library AAR is not served by Maven Central):
   holds a value and notifies the callbacks when it changes. */
package androidx.databinding;

import java.io.Serializable;

public class ObservableField<T> extends BaseObservable implements Serializable {
    private T mValue;

    public ObservableField(T value) {
        mValue = value;
    }

    public ObservableField() {
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
