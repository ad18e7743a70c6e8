/*
 * Singleton that turns page entries into scene reports for a resource interactor chosen from
 * Build.MANUFACTURER. initWithContext must run first: it creates the environment once and
 * registers this object as the status listener, which sets the open flag. enterPage looks the page
 * up, parses its scene id and calls enterScene, which builds a JSON string and submits it only
 * while both flags are set. The other interactor methods delegate straight through.
 */
package com.taobao.android.hresource;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.interactors.ResourceInteractor;
import com.taobao.android.hresource.interactors.ResourceInteractors;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"WeakerAccess", "unused"})
public class HResourceManager implements HResourceEnv.StatusListener, ResourceInteractor {

    public static final String TAG = HResourceManager.class.getSimpleName();

    private final static boolean DEBUG = false;

    private static final boolean DUPLICATE_SCENE_ENABLE = true;

    // initStatus guards one-time setup; openStatus mirrors the remote switch and gates submission;
    // currentScene records the last scene id sent.
    private final AtomicBoolean initStatus = new AtomicBoolean(false);
    private final AtomicBoolean openStatus = new AtomicBoolean(false);
    private final AtomicInteger currentScene = new AtomicInteger(0);
    private final ResourceInteractor resourceInteractor = ResourceInteractors.create(Build.MANUFACTURER);
    private String packageName;

    private HResourceEnv hResourceEnv;

    private HResourceManager() {}

    public static class Holder {
        public static final HResourceManager INSTANCE = new HResourceManager();

        private Holder() {}
    }

    public static HResourceManager getInstance() {
        return Holder.INSTANCE;
    }

    public void initWithContext(Context context) {
        Log.d(TAG, "initWithContext");
        // compareAndSet lets only the first caller initialize; later calls, even with another
        // context, keep the first package name and environment.
        if (initStatus.compareAndSet(false, true)) {
            this.packageName = context.getPackageName();
            Log.d(TAG, "packageName: " + packageName);
            hResourceEnv = new HResourceEnv(context);
            // Registering the listener replays the stored switch immediately, so openStatus is set
            // before this method returns.
            hResourceEnv.setListener(this);
        }
    }

    public void enterPage(final String pageName, long interval) {
        if (DEBUG) Log.w(TAG, ">>>>>>>>>>>>>>>>>>>> enterPage: " + pageName);
        // Before initWithContext the environment is null and the call does nothing.
        if (null != hResourceEnv)
            hResourceEnv.enterPage(pageName, new PageRunnable() {
                @Override
                public void run(String value) {
                    // For an entry "8|label" this yields sceneId 8 and the label, which is
                    // prefixed and passed as detail.
                    String[] sceneInfo = value.split(HResourceEnv.SPLIT_PATTERN);
                    int sceneId = Integer.parseInt(sceneInfo[0]);
                    String sceneName = sceneInfo[1];
                    enterScene(sceneId, "进入 " + sceneName);
                }
            });
    }

    public void idlePage(Activity activity) {
        if (DEBUG) Log.w(TAG, "<<<<<<<<<<<<<<<<<<<<< idlePage: " + activity.getClass().getName
                ());
        // Both this and report act only when DEBUG is set, and then just log through the
        // environment's whitelist check.
        if (DEBUG && null != hResourceEnv)
            hResourceEnv.idlePage(activity, new IdleLogRunnable(this));
    }

    public void report(String module, String name, String info) {
        if (DEBUG) Log.e(TAG, "report, module=" + module + ", name=" + name + ", info=" + info);
        if (DEBUG && null != hResourceEnv)
            hResourceEnv.report(module, new EventLogRunnable(this, "onReport", info != null ? info : name));
    }

    @Override
    public void querySystemStatus(SystemStatusCallback callback) {
        resourceInteractor.querySystemStatus(callback);
    }

    @Override
    public void updateSceneStatus(SceneStatus sceneStatus) {
        resourceInteractor.updateSceneStatus(sceneStatus);
    }

    @Override
    public boolean applyResource(ResourceInfo resourceInfo) {
        return resourceInteractor.applyResource(resourceInfo);
    }

    @Override
    public String getVersion() {
        return resourceInteractor.getVersion();
    }

    public boolean enterScene(int sceneId) {
        return enterScene(sceneId, null);
    }

    public boolean enterScene(final int sceneId, String detail) {
        if (DEBUG) Log.w(TAG, "enterScene, sceneId=" + sceneId);
        // Zero is rejected at once and never becomes the current scene.
        if (sceneId == 0) {
            return false;
        }
        if (initStatus.get() && openStatus.get()) {
            final int lastSceneId = currentScene.get();
            if (DEBUG) Log.e(TAG, "lastScene=" + lastSceneId + ", currScene=" + sceneId);
            // With DUPLICATE_SCENE_ENABLE true the test always passes, so entering the same scene
            // twice submits twice.
            if (DUPLICATE_SCENE_ENABLE || lastSceneId != sceneId) {
                currentScene.getAndSet(sceneId);
                long timestamp = System.currentTimeMillis();
                // For scene 18 this gives {"sceneId": 18,"apply": 1,"pkg":
                // "<package>","timestamp": <millis>}; Locale.US keeps the digits ASCII whatever
                // the device locale.
                String info = String.format(Locale.US, INFO_FORMAT,
                        sceneId, 1, packageName, timestamp);
                submit(info);
                return true;
            }
        } else {
            Log.w(TAG, "enterScene failed, openStatus=" + openStatus.get());
        }
        return false;
    }

    @Override
    public void submit(String info) {
        // Callers outside enterScene also pass this check, so nothing reaches the interactor while
        // the switch is off.
        if (openStatus.get()) {
            resourceInteractor.submit(info);
        }
    }

    @Override
    public void onStatusChanged(boolean status) {
        boolean oldStatus  = openStatus.getAndSet(status);
        Log.e(TAG, "onStatusChanged, old=" + oldStatus + ", new=" + status);
    }

    private static final String DETAIL_INFO_FORMAT = "{\"sceneId\": %d,\"apply\": %d," +
            "\"pkg\": \"%s\",\"detail\": \"%s\",\"timestamp\": %d}";
    private static final String INFO_FORMAT = "{\"sceneId\": %d,\"apply\": %d," +
            "\"pkg\": \"%s\",\"timestamp\": %d}";
}
