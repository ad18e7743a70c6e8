/*
 * A Runnable for after a successful login. It first asks the new-user coupon helper whether to
 * show. Then, when the login-refresh switch is on, it searches the router's back stack for the
 * home screen and refreshes its current page if that page is the first tab. Any exception during
 * the search is reported through the component manager instead of being thrown.
 */
package com.taobao.sns.init.login;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.app.home.HomeActivity;
import com.taobao.etao.app.home.HomeFragment;
import com.taobao.etao.app.home.HomeViewPagerAdapter;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.newuser.NewUserCouponHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LoginSuccess implements Runnable {
    public static transient volatile IpChange $ipChange;

    @Override // java.lang.Runnable
    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            NewUserCouponHelper.checkToShow(null, false);
            if (SwitchConsult.isUseLoginRefresh()) {
                try {
                    // Entries are weak references, so an activity that has already been collected
                    // reads as null and is skipped.
                    ArrayList backStack = EtaoComponentManager.getInstance().getPageRouter().getBackStack();
                    int i = 0;
                    while (true) {
                        if (i >= backStack.size()) {
                            break;
                        }
                        Activity activity = (Activity) ((WeakReference) backStack.get(i)).get();
                        // Only the first HomeActivity found matters, because every branch under it
                        // returns and later entries are never checked. A missing adapter, or a
                        // primary page at a position other than 0, means no refresh happens.
                        if (activity != null && (activity instanceof HomeActivity)) {
                            HomeViewPagerAdapter adapter = ((HomeActivity) activity).getAdapter();
                            if (adapter != null) {
                                HomeFragment primaryItem = adapter.getPrimaryItem();
                                if (primaryItem != null && primaryItem.getPos() == 0) {
                                    primaryItem.refresh();
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        i++;
                    }
                } catch (Exception e) {
                    EtaoComponentManager.getInstance().uploadThrowable("LoginSuccess", "LoginSuccess", e);
                }
            }
        } else {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
        }
    }
}
