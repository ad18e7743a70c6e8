package telnenor.com.unwviewbase.pullandrefrsh;

import android.view.View;
import android.view.ViewGroup;

public interface PtrLoadingDelegate {
    View getLoadingView(ViewGroup container);

    /** The pull distance (px) at which a release refreshes. */
    int getContentSize(int orientation);

    void onUpdateDirection(int direction);

    /** scale: pulled distance / refresh distance. */
    void onPull(float scale);

    void onRelease(float scale);

    void onRefreshing();

    void onCompleteUpdate(CharSequence label);

    void onReset();

    void onFreeze(boolean freeze, CharSequence label);
}
