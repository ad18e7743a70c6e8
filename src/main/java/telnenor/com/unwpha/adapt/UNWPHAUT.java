package telnenor.com.unwpha.adapt;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.taobao.pha.core.IUserTrack;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUnionLens;

/**
 * Page tracking of PHA pages, handed to the app's UT tracker, and the union lens (traffic attribution)
 * added to the urls that PHA pages load.
 */
public class UNWPHAUT implements IUserTrack {

    @Override
    public void pageAppearDoNotSkip(FragmentActivity activity, Uri uri) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
    }

    @Override
    public void pageDisAppear(FragmentActivity activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
    }

    @Override
    public void skipPage(FragmentActivity activity) {
        // the page is not tracked: nothing appears for it
    }

    @Override
    public void updatePageName(FragmentActivity activity, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
    }

    @Override
    public void updatePageStatusH5InWebView(Activity activity) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(activity, UTPageStatus.UT_H5_IN_WebView);
    }

    /**
     * The uri with the union lens of the union lens service appended; the uri itself without that service.
     */
    public static Uri buildUnionLens(Uri uri) {
        if (uri == null) {
            return null;
        }
        IUnionLens unionLens = UNWManager.getInstance().getService(IUnionLens.class);
        if (unionLens == null) {
            return uri;
        }
        String url = unionLens.appendUrlUnionLens(uri.toString());
        return TextUtils.isEmpty(url) ? uri : Uri.parse(url);
    }
}
