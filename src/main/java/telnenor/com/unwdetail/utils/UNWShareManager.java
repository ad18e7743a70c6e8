package telnenor.com.unwdetail.utils;

import android.app.Activity;

/**
 * What the detail page shares: the host app hears when a share is being prepared (onProcessed, with
 * the page's activity) and sets the address of the item shown (setCurrentDetailUrl).
 */
public class UNWShareManager {

    /** Told that a share of the detail page is being prepared. */
    public interface UNWShareInfoListener {
        void onProcessed(Activity activity);
    }

    private static final UNWShareManager INSTANCE = new UNWShareManager();

    private UNWShareInfoListener mShareInfoListener;
    private String mCurrentDetailUrl;

    public static UNWShareManager getInstance() {
        return INSTANCE;
    }

    public void setShareInfoListener(UNWShareInfoListener listener) {
        mShareInfoListener = listener;
    }

    public void setCurrentDetailUrl(String url) {
        mCurrentDetailUrl = url;
    }
}
