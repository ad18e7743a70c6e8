/*
 * Creates the ad components behind their interfaces: the CPM factory chooses between two
 * implementations by a bucket switch and records which one it built, while the TK CPS factory
 * always builds one implementation. When $ipChange is set, both methods hand the call and its
 * arguments to it instead.
 */
package com.taobao.alimama;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alimama.cpm.TelnenorCpmAdImpl;
import com.taobao.alimama.cpm.ITelnenorCpmAd;
import com.taobao.alimama.cpm.NewTelnenorCpmAdImpl;
import com.taobao.alimama.tkcps.AlimamaTkCpsImpl;
import com.taobao.alimama.tkcps.IAlimamaTkCpsAd;
import com.taobao.alimama.utils.BucketTools;
import com.taobao.alimama.utils.KeySteps;

public final class TelnenorAdFactory {

    public static transient volatile IpChange $ipChange;

    public static ITelnenorCpmAd createCpmAdvertise(Context context, String accountId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ITelnenorCpmAd) change.ipc$dispatch("createCpmAdvertise.(Landroid/content/Context;Ljava/lang/String;)Lcom/taobao/alimama/cpm/ITelnenorCpmAd;", new Object[]{context, accountId});
        } else {
            // The switch is read on every call, so two calls can return different implementation
            // classes if it changes between them. The mark records isNew=1 or isNew=0 under the
            // same step name, so the branch taken can be told apart.
            if (BucketTools.isCpmComponentSwitchOn()) {
                KeySteps.mark("create_cpm_impl", "isNew=1");
                return new NewTelnenorCpmAdImpl(context, accountId);
            } else {
                KeySteps.mark("create_cpm_impl", "isNew=0");
                return new TelnenorCpmAdImpl(context, accountId);
            }
        }
    }

    public static IAlimamaTkCpsAd createTkCpsAdvertise(String accountId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (IAlimamaTkCpsAd) change.ipc$dispatch("createTkCpsAdvertise.(Ljava/lang/String;)Lcom/taobao/alimama/tkcps/IAlimamaTkCpsAd;", new Object[]{accountId});
        } else {
            return new AlimamaTkCpsImpl(accountId);
        }
    }

}
