/* Stand-in for the data-binding runtime's ObservableChar (its library AAR is not served by Maven Central):
   holds a char and notifies the callbacks when it changes. */
package androidx.databinding;

import java.io.Serializable;

public class ObservableChar extends BaseObservable implements Serializable {
    private char mValue;

    public ObservableChar(char value) {
        mValue = value;
    }

    public ObservableChar() {
    }

    public char get() {
        return mValue;
    }

    public void set(char value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
