/*
 * Adapts the app's ITriver interface to the Triver SDK: init starts the SDK and registers
 * UNWTriverAppMonitor as its monitor proxy, open launches a URL as an app, and isTriver asks the
 * SDK whether a URL belongs to it.
 */
package telnenor.com.unwtaotriver;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ITriver;
import telnenor.com.unwtaotriver.monitor.UNWTriverAppMonitor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.triver.TRiverSDK;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.android.alibaba.ip.runtime.IpChange;

public class UNWTriverImpl implements ITriver {

    public static transient volatile IpChange $ipChange;
    /**
     * Handed to TRiverSDK.init; set only in the constructor.
     */
    private boolean isPreLaunch;

    public UNWTriverImpl(boolean isPreLaunch) {
        // The false default is overwritten at once by the argument.
        this.isPreLaunch = false;
        this.isPreLaunch = isPreLaunch;
    }

    @Override
    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
        } else {
            TRiverSDK.init(UNWManager.getInstance().application, this.isPreLaunch);
            // Registering through RVProxy routes the SDK's monitor calls to UNWTriverAppMonitor,
            // which only writes them to the log.
            RVProxy.set(ITriverAppMonitorProxy.class, new UNWTriverAppMonitor());
        }
    }

    @Override
    public boolean open(Context context, String url, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("open.(Landroid/content/Context;Ljava/lang/String;Landroid/os/Bundle;)Z", new Object[]{this, context, url, bundle})).booleanValue();
        }
        // The bundle argument is handed to the app; an empty Bundle is used when none is given.
        return Triver.openApp(context, Uri.parse(url), bundle != null ? bundle : new Bundle());
    }

    /**
     * open does not call this check itself; callers decide whether a URL should be opened this
     * way.
     */
    @Override
    public boolean isTriver(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isTriver.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
        }
        return Triver.isTriverUrl(Uri.parse(url));
    }
}
