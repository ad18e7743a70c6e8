package telnenor.com.unwlive.alive;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The live service of the app: tells live-room links apart from other links, tags them with the
 * app's live source, and holds the callback that decides how a live room closes.
 */
public class UNWLiveImpl implements ILive {
    private static final String LIVE_PATH = "/taolive/video.html";
    private static final String PARAM_LIVE_SOURCE = "livesource";

    private final Application mApplication;
    private final boolean mDebug;
    private final String mAppName;
    private final String mLiveSource;
    private IFinish mFinishListener;

    public UNWLiveImpl(Application application, boolean debug, String appName, String liveSource) {
        mApplication = application;
        mDebug = debug;
        mAppName = appName;
        mLiveSource = liveSource;
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isLiveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            return path != null && path.endsWith(LIVE_PATH);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String addParams(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mLiveSource)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical() || !TextUtils.isEmpty(uri.getQueryParameter(PARAM_LIVE_SOURCE))) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter(PARAM_LIVE_SOURCE, mLiveSource).build().toString();
    }

    @Override
    public void setFinishListener(IFinish listener) {
        mFinishListener = listener;
    }

    @Override
    public IFinish getFinishListener() {
        return mFinishListener;
    }
}
