package telnenor.com.unwbase.interfaces;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * The page router: opens pages by page info (T) or url and follows the activity stack through
 * the activity lifecycle calls.
 */
public interface IRouter<T> extends IInitAction {
    void setCurrent(Activity activity);

    void setHomeActivity(Class<?> cls);

    Class<?> getHomeClass();

    Activity getCurrentActivity();

    boolean isBackground();

    boolean isFirstEnterHome();

    ArrayList<WeakReference<Activity>> getBackStack();

    boolean isLastPage();

    T getCurrentPageInfo();

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void popUpLastActivity(Activity activity);

    ArrayList<String> getOnResumeActiList();

    void finishAll();

    void gotoPage(T target);

    void gotoPage(T target, Uri uri);

    void gotoPage(T target, int requestCode);

    void gotoPage(T target, Bundle bundle);

    void gotoPage(T target, Bundle bundle, int requestCode);

    void gotoPage(String url, boolean needLogin);

    boolean gotoPage(String url);

    boolean gotoPage(String url, Bundle bundle);

    boolean gotoPage(String url, Bundle bundle, int requestCode);

    void gotoPageWithUrl(T target, Uri uri, Bundle bundle, int requestCode, boolean needLogin);

    void turnToPage(T target, Uri uri, Bundle bundle, int requestCode);

    /**
     * Opens the page of a url given as Uri, as gotoPage(String, Bundle) does.
     */
    default boolean gotoPage(Uri uri, Bundle bundle) {
        return uri != null && gotoPage(uri.toString(), bundle);
    }

    /**
     * Opens the page of a url given as Uri, as gotoPage(String, Bundle, int) does.
     */
    default boolean gotoPage(Uri uri, Bundle bundle, int requestCode) {
        return uri != null && gotoPage(uri.toString(), bundle, requestCode);
    }

    /**
     * Whether an activity of the home class is in the back stack.
     */
    default boolean isHasHomeActivityInstack() {
        Class<?> homeClass = getHomeClass();
        ArrayList<WeakReference<Activity>> backStack = getBackStack();
        if (homeClass == null || backStack == null) {
            return false;
        }
        for (WeakReference<Activity> item : backStack) {
            Activity activity = item == null ? null : item.get();
            if (activity != null && homeClass.equals(activity.getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the url belongs to the named page of the router's page table. A router without a
     * page table matches nothing.
     */
    default boolean isMatch(String pageName, String url) {
        return false;
    }

    /**
     * Takes a new page table (page name to its url patterns, as remote configuration gives it).
     * A router without a page table ignores it.
     */
    default void write(Map<String, String> pageConfigs) {
    }
}
