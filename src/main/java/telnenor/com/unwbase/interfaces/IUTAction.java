/*
 * Declares the user-tracking service that screens call with a page name. They record control
 * clicks, exposures and custom events, and mark a page appearing and disappearing. They also
 * update the page's status, url and spm arguments, and the signed-in account attached to later
 * events.
 */
package telnenor.com.unwbase.interfaces;

import android.app.Activity;
import android.net.Uri;

import com.ut.mini.UTPageStatus;

import java.util.Map;

/**
 * User tracking: clicks, exposures, custom events and page state.
 */
public interface IUTAction {
    boolean isInit();

    void ctrlClicked(String pageName, String ctrlName);

    void ctrlClicked(String pageName, String ctrlName, Map<String, String> args);

    void expoTrack(String pageName, String name, String arg1, String arg2, Map<String, String> args);

    void customEvent(String pageName, String eventId, Map<String, String> args);

    void pageAppear(Activity activity, String pageName);

    void pageDisappear(Activity activity, String pageName);

    void updatePageStatus(Activity activity, UTPageStatus status);

    void updatePageUrl(Activity activity, Uri uri);

    void addSpmUrl(String spm, Map<String, String> args);

    void updateAccount(String nick, String userId, String openId);
}
