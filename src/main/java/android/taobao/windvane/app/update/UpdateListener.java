package android.taobao.windvane.app.update;

import android.taobao.windvane.app.WebAppInfo;

/**
 * Told when a check finds a newer version of a web app: the app checked and the newer one.
 */
public interface UpdateListener {

    void onUpdate(WebAppInfo app, WebAppInfo newApp);
}
