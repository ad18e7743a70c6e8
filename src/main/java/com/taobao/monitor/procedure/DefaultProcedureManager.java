/*
 * Answers every procedure lookup with the same IProcedure.DEFAULT value: by activity, fragment or
 * view, or for the current, root or launcher procedure. It keeps no state, so no call order
 * matters and the arguments are never inspected. When $ipChange is set, each of the eight lookups
 * instead passes this and its arguments to ipc$dispatch and casts the result to IProcedure.
 */
package com.taobao.monitor.procedure;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.IpChange;

public class DefaultProcedureManager implements IProcedureManager {

    /*
     * 表示方法是否被更新
     * $ipChange != null 表示 方法更新了
     * 否则 没有更新
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public IProcedure getCurrentActivityProcedure() {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (IProcedure)ipChange.ipc$dispatch("getCurrentActivityProcedure.()Lcom/taobao/monitor/procedure/IProcedure;", new Object[]{this});
      } else{
        // No current activity is tracked, so this matches what getActivityProcedure returns for
        // any activity.
        return IProcedure.DEFAULT;
      }

    }

    @Override
    public IProcedure getActivityProcedure(Activity activity) {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (IProcedure)ipChange.ipc$dispatch("getActivityProcedure.(Landroid/app/Activity;)Lcom/taobao/monitor/procedure/IProcedure;", new Object[]{this,activity});
      } else{
        // The activity, null included, is not read, and this body keeps no reference to it.
        return IProcedure.DEFAULT;
      }

    }

    @Override
    public IProcedure getCurrentFragmentProcedure() {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (IProcedure)ipChange.ipc$dispatch("getCurrentFragmentProcedure.()Lcom/taobao/monitor/procedure/IProcedure;", new Object[]{this});
      } else{
        // No fragment is tracked, so the result equals that of getCurrentProcedure and every other
        // lookup here.
        return IProcedure.DEFAULT;
      }

    }

    @Override
    public IProcedure getFragmentProcedure(Fragment fragment) {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (IProcedure)ipChange.ipc$dispatch("getFragmentProcedure.(Landroidx/fragment/app/Fragment;)Lcom/taobao/monitor/procedure/IProcedure;", new Object[]{this,fragment});
      } else{
        // The androidx Fragment is not read, so any fragment, or null, gives DEFAULT.
        return IProcedure.DEFAULT;
      }

    }

    @Override
    public IProcedure getCurrentProcedure() {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (IProcedure)ipChange.ipc$dispatch("getCurrentProcedure.()Lcom/taobao/monitor/procedure/IProcedure;", new Object[]{this});
      } else{
        // Without dispatch, this returns the same object as the activity and fragment lookups, not
        // a more specific one.
        return IProcedure.DEFAULT;
      }

    }

    @Override
    public IProcedure getProcedure(View leaf) {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (IProcedure)ipChange.ipc$dispatch("getProcedure.(Landroid/view/View;)Lcom/taobao/monitor/procedure/IProcedure;", new Object[]{this,leaf});
      } else{
        // The leaf view is not walked to find an owning page; any view, or null, yields DEFAULT.
        return IProcedure.DEFAULT;
      }

    }

    @Override
    public IProcedure getRootProcedure() {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (IProcedure)ipChange.ipc$dispatch("getRootProcedure.()Lcom/taobao/monitor/procedure/IProcedure;", new Object[]{this});
      } else{
        // The root lookup shares DEFAULT too, so without dispatch, procedures returned by this
        // manager all compare equal by identity.
        return IProcedure.DEFAULT;
      }

    }

    @Override
    public IProcedure getLauncherProcedure() {
      IpChange ipChange = $ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        return (IProcedure)ipChange.ipc$dispatch("getLauncherProcedure.()Lcom/taobao/monitor/procedure/IProcedure;", new Object[]{this});
      } else{
        // The launcher lookup gives the same shared DEFAULT as the root lookup.
        return IProcedure.DEFAULT;
      }

    }
}
