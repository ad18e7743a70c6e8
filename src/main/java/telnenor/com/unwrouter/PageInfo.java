package telnenor.com.unwrouter;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A page the router can open: its path (the host of an app url such as "etao://ws-home"), the
 * activity that shows it, the intent flags it is started with, whether it needs a signed-in
 * user and its enter animation. Every page registers itself under its path when it is built, so
 * find can look it up.
 */
public class PageInfo {
    /**
     * Path of the home page.
     */
    public static final String PAGE_HOME = "ws-home";

    private static final Map<String, PageInfo> sPages = new ConcurrentHashMap<>();

    private final String mPath;
    private final Class<?> mPageClass;
    private final int mFlag;
    private final boolean mNeedLogin;
    private int mEnterAni = -1;

    public PageInfo(String path, Class<?> pageClass) {
        this(path, pageClass, 0, false);
    }

    public PageInfo(String path, Class<?> pageClass, int flag) {
        this(path, pageClass, flag, false);
    }

    public PageInfo(String path, Class<?> pageClass, boolean needLogin) {
        this(path, pageClass, 0, needLogin);
    }

    private PageInfo(String path, Class<?> pageClass, int flag, boolean needLogin) {
        mPath = path;
        mPageClass = pageClass;
        mFlag = flag;
        mNeedLogin = needLogin;
        if (!TextUtils.isEmpty(path)) {
            sPages.put(path, this);
        }
    }

    /**
     * The page registered under the path, or null.
     */
    public static PageInfo find(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return sPages.get(path);
    }

    /**
     * The page whose activity class is exactly the activity's class, or null.
     */
    public static PageInfo find(Activity activity) {
        if (activity == null) {
            return null;
        }
        for (PageInfo pageInfo : sPages.values()) {
            if (pageInfo.mPageClass == activity.getClass()) {
                return pageInfo;
            }
        }
        return null;
    }

    public String getPath() {
        return mPath;
    }

    public Class<?> getPageClass() {
        return mPageClass;
    }

    /**
     * Intent flags the page is started with; 0 when none.
     */
    public int getFlag() {
        return mFlag;
    }

    public boolean isNeedLogin() {
        return mNeedLogin;
    }

    /**
     * The enter animation resource, -1 when the page keeps the default one.
     */
    public int getEnterAni() {
        return mEnterAni;
    }

    /**
     * Returns this, so that it can follow the constructor.
     */
    public PageInfo setEnterAni(int enterAni) {
        mEnterAni = enterAni;
        return this;
    }

    @Override
    public String toString() {
        return "PageInfo{" + mPath + ", " + (mPageClass == null ? null : mPageClass.getName()) + "}";
    }
}
