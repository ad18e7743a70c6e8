package telnenor.com.unwbase.interfaces;

import java.util.List;

/**
 * A pop-up resource (dialog, floating view) that the dialog controller queues, shows and
 * dismisses by priority, validity period, fatigue time and page lists.
 */
public interface IResourceManager {
    /**
     * Told by a resource when it is shown and when it goes away (dismissed by the user when
     * active is true, or taken away by the app).
     */
    interface Recycle {
        void onShow(IResourceManager resource);

        void dismiss(IResourceManager resource, boolean active);
    }

    void setRecycle(Recycle recycle);

    boolean saveWhenConflict();

    List<String> getWhitePageName();

    List<String> getBlackPageName();

    String getStarttime();

    String getEndtime();

    long getFatigueTime();

    String getUuid();

    int getPriority();

    String getType();

    boolean isShowing();

    void show();

    void dismiss();

    void unactiveDismiss();
}
