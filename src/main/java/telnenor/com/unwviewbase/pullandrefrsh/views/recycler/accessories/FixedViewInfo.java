/*
 * Pairs a fixed list view with the hash code it had when wrapped, or 0 for a null view.
 */
package telnenor.com.unwviewbase.pullandrefrsh.views.recycler.accessories;

import android.view.View;

public class FixedViewInfo {
    private final View mView;
    private final int mHashCode;

    public FixedViewInfo(View view) {
        mView = view;
        mHashCode = view == null ? 0 : view.hashCode();
    }

    public View getView() {
        return mView;
    }

    public int getHashCode() {
        return mHashCode;
    }
}
