/*
 * Holds the per-page state a tab container needs: the owning PHA container, the page URL, the
 * container type, the navigation bar height and two flags. The constructor reads the disableNav
 * query parameter once to set the hidden-bar flag. The getters return the stored values, and
 * getContext reaches through the container. destroy releases the container, after which getContext
 * returns null. Every method first defers to $ipChange when that field is set.
 */
package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.phacontainer.IPHAContainer;

public class AppContext {

    /**
     * When non-null, every method passes its call to ipc$dispatch with a signature string and an
     * array of the receiver plus arguments, returning that result and skipping its own body.
     */
    public transient static volatile IpChange $ipChange;

    private IPHAContainer mPHAContainer;
    private String mPageUrl;
    private boolean mDisableNativeStatistic;
    private boolean isNavigationBarHidden;
    private String mContainerType;
    private int mNavigationBarHeight;

    public AppContext(IPHAContainer pha, @NonNull String pageUrl, boolean disableNativeStatistic, String containerType, int navigationBarHeight) {
        this.mPHAContainer = pha;
        this.mPageUrl = pageUrl;
        this.mDisableNativeStatistic = disableNativeStatistic;
        mContainerType = containerType;
        mNavigationBarHeight = navigationBarHeight;

        // Only the exact value YES hides the bar: a URL ending in ?disableNav=YES sets the flag,
        // while disableNav=yes or a missing parameter leaves it false. The flag is computed only
        // here, so it never changes later.
        Uri uri = Uri.parse(pageUrl);
        if (uri != null && "YES".equals(uri.getQueryParameter("disableNav"))) {
            this.isNavigationBarHidden = true;
        }
    }

    public String getPageUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getPageUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return mPageUrl;
    }

    public IPHAContainer getPHAContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (IPHAContainer) ipChange.ipc$dispatch("getPHAContainer.()Lcom/taobao/pha/core/phacontainer/IPHAContainer;", new Object[]{this});
        }
        return mPHAContainer;
    }

    public boolean isDisableNativeStatistic() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isDisableNativeStatistic.()Z", new Object[]{this});
        }
        return mDisableNativeStatistic;
    }

    public boolean isNavigationBarHidden() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isNavigationBarHidden.()Z", new Object[]{this});
        }
        return isNavigationBarHidden;
    }

    public String getContainerType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getContainerType.()Ljava/lang/String;", new Object[]{this});
        }
        return mContainerType;
    }

    public int getNavigationBarHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // Goes through Number so that a boxed Integer or other numeric result can be turned
            // into an int.
            return ((Number) ipChange.ipc$dispatch("getNavigationBarHeight.()I", new Object[]{this})).intValue();
        }
        return mNavigationBarHeight;
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Context) ipChange.ipc$dispatch("getContext.()Landroid/content/Context;", new Object[]{this});
        }

        if (getPHAContainer() != null) return getPHAContainer().getContext();
        return null;

    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }

        // Calls onDestroy before dropping the reference. Nulling it makes a second destroy skip
        // onDestroy and makes getContext return null.
        if (mPHAContainer != null) {
            mPHAContainer.onDestroy();
        }
        this.mPHAContainer = null;
    }

    public void setPHAContainer(IPHAContainer iphaContainer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPHAContainer.(Lcom/taobao/pha/core/phacontainer/IPHAContainer;)V", new Object[]{this, iphaContainer});
            return;
        }

        // A null argument is ignored, so this setter can replace the container but never clear it;
        // only destroy does that.
        if (iphaContainer != null) {
            this.mPHAContainer = iphaContainer;
        }
    }
}
