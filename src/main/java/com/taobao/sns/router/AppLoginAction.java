/*
 * Defers navigation behind a login check. Each of the three loginAction overloads wraps the page
 * jump it was asked for in a Runnable and hands it to the shared UserDataModel's checkLogin, so
 * the router only moves on from there. The string overloads call gotoPage with the url and, if
 * given, the bundle. The PageInfo overload calls turnToPage with the page, uri, bundle and request
 * code. Every method, including each Runnable's run, first reads a static $ipChange; when it holds
 * an IpChange, the call goes to ipc$dispatch with a signature string and its arguments, and the
 * local body is skipped.
 */
package com.taobao.sns.router;

import telnenor.com.unwrouter.PageInfo;
import telnenor.com.unwrouter.interfaces.PageNeedLoginAction;

import android.net.Uri;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.model.UserDataModel;

public class AppLoginAction implements PageNeedLoginAction {
    /**
     * Patch hook read at the top of each loginAction; while it stays null the methods run their
     * own bodies.
     */
    public static transient volatile IpChange $ipChange;

    @Override // telnenor.com.unwrouter.interfaces.PageNeedLoginAction
    public void loginAction(final String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The url is captured by the Runnable rather than navigated to here; whether and when
            // that Runnable runs is left to checkLogin.
            UserDataModel.getInstance().checkLogin(new Runnable() {
                // Each anonymous Runnable has its own hook, separate from the outer class's, so
                // the deferred jump can be replaced on its own.
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
                    } else {
                        // The Runnable itself, not the outer action, is passed as the receiver.
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
        } else {
            // Arguments go into an Object array in parameter order with the receiver first,
            // matching the signature string.
            ipChange.ipc$dispatch("loginAction.(Ljava/lang/String;)V", new Object[]{this, url});
        }
    }

    @Override // telnenor.com.unwrouter.interfaces.PageNeedLoginAction
    public void loginAction(final String url, final Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            UserDataModel.getInstance().checkLogin(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Same path as the one-argument overload, with the bundle forwarded
                        // untouched to gotoPage.
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url, bundle);
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("loginAction.(Ljava/lang/String;Landroid/os/Bundle;)V", new Object[]{this, url, bundle});
        }
    }

    @Override // telnenor.com.unwrouter.interfaces.PageNeedLoginAction
    public void loginAction(final PageInfo pageInfo, final Uri uri, final Bundle bundle, final int requestCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            UserDataModel.getInstance().checkLogin(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Uses turnToPage rather than gotoPage, passing the page, uri, bundle and
                        // request code through as received.
                        EtaoComponentManager.getInstance().getPageRouter().turnToPage(pageInfo, uri, bundle, requestCode);
                    } else {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
        } else {
            // The int request code is boxed with Integer.valueOf so it fits the Object array.
            ipChange.ipc$dispatch("loginAction.(Lalimama/com/unwrouter/PageInfo;Landroid/net/Uri;Landroid/os/Bundle;I)V", new Object[]{this, pageInfo, uri, bundle, Integer.valueOf(requestCode)});
        }
    }
}
