/*
 * Routes share requests by name to registered share panels, and holds one share function per
 * social platform. Panels arrive as plain objects and are kept only when they implement
 * IShareView. share() then finds the panel by name, logs the info and opens the panel with the
 * listener given at construction. The platform functions are built once in the constructor and
 * keyed by enum constant name. Every method first defers to the static $ipChange hook when it is
 * set.
 */
package telnenor.com.unwshare;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IShare;
import telnenor.com.unwshare.dao.QQFunction;
import telnenor.com.unwshare.dao.ShareInfo;
import telnenor.com.unwshare.dao.SharePlatform;
import telnenor.com.unwshare.dao.SinaFunction;
import telnenor.com.unwshare.dao.WEIXINFunction;
import telnenor.com.unwshare.interfaces.ShareListener;
import telnenor.com.unwshare.interfaces.SocialFunction;
import telnenor.com.unwshare.views.IShareView;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class UNWShareImpl implements IShare<ShareInfo> {

    /**
     * When this is set, every method passes its call and arguments to the hook under a
     * method-signature string. It returns the hook's result and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "UNWShareImpl";

    /**
     * Keys are the names passed to registerShareView, so registering a second panel under the same
     * name replaces the first.
     */
    public HashMap<String, IShareView> shareViewHashMap = new HashMap<>();//按钮和面板对应的关系
    public HashMap<String, SocialFunction> functions = new HashMap<>();//所有的分享功能

    private ShareListener listener;//监听器

    /**
     * Keys come from name(), so lookups need "WECHAT", "QQ" or "WEIBO", not the lower-case codes
     * from SharePlatform.toString. QZONE and COPY get no entry.
     */
    public UNWShareImpl(ShareListener listener) {
        this.listener = listener;
        functions.put(SharePlatform.WECHAT.name(), new WEIXINFunction());
        functions.put(SharePlatform.QQ.name(), new QQFunction());
        functions.put(SharePlatform.WEIBO.name(), new SinaFunction());
    }

    public UNWShareImpl() {
        // The listener stays null on this path and reaches the panel as null.
        this(null);
    }

    @Override
    public void registerShareView(String name, Object view) {//按钮和面板对应的关系
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("registerShareView.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, name, view});
            return;
        }

        // Objects that are not IShareView, null included, are dropped without any error.
        if (view instanceof IShareView) {
            shareViewHashMap.put(name, (IShareView) view);
        }
    }

    @Override
    public void share(Context context, String name, ShareInfo info) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("share.(Landroid/content/Context;Ljava/lang/String;Lalimama/com/unwshare/dao/ShareInfo;)V", new Object[]{this, context, name, info});
            return;
        }

        // An unregistered name gives null here, so the call only logs and then ends, with no panel
        // and no listener callback.
        IShareView shareView = shareViewHashMap.get(name);
        if (info != null) {
            UNWManager.getInstance().getLogger().info(TAG, TAG, info.toString());
        }
        if (shareView != null) {
            shareView.show(context, name, info, listener);
        }
    }

    /**
     * 分享唤起面板或者分享操作
     * @param name 只有一个名称，不能区分多个入口场景。
     * @param info transfer data to function when share
     */
    @Override
    public void share(String name, ShareInfo info) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("share.(Ljava/lang/String;Lalimama/com/unwshare/dao/ShareInfo;)V", new Object[]{this, name, info});
            return;
        }

        // On this path the panel's show receives a null Context.
        share(null, name, info);
    }

    /**
     * 获取某一具体分享内容
     * @param platformName 分享内容名称
     */
    public SocialFunction getSocialFunction(String platformName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (SocialFunction) change.ipc$dispatch("getSocialFunction.(Ljava/lang/String;)Lalimama/com/unwshare/interfaces/SocialFunction;", new Object[]{this, platformName});
        }

        // Example: "WECHAT" returns the WEIXINFunction made in the constructor, while "weixin" or
        // "COPY" returns null.
        return functions != null ? functions.get(platformName) : null;
    }

    @Override
    public void init() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
        }
    }
}
