/*
 * Delegates every lookup to the current real manager. Swapping it with setReal redirects every
 * later call made through PROXY, without callers having to fetch anything again.
 */
package com.taobao.monitor.procedure;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The one procedure manager callers use (PROXY): it hands each lookup to the manager the monitor sets with
 * setReal, the DefaultProcedureManager until then.
 */
public class ProcedureManagerProxy implements IProcedureManager {

    public static final ProcedureManagerProxy PROXY = new ProcedureManagerProxy();

    /**
     * volatile so that a manager set on one thread is seen by lookups on other threads; it starts
     * as the default, so calls made before setReal never hit null.
     */
    private volatile IProcedureManager real = new DefaultProcedureManager();

    private ProcedureManagerProxy() {
    }

    public ProcedureManagerProxy setReal(IProcedureManager real) {
        // A null argument keeps the current manager rather than clearing it, so real is never
        // null.
        if (real != null) {
            this.real = real;
        }
        return this;
    }

    @Override
    public IProcedure getCurrentActivityProcedure() {
        // real is read once per call, so a lookup made during a swap goes wholly to either the old
        // or the new manager.
        return real.getCurrentActivityProcedure();
    }

    @Override
    public IProcedure getActivityProcedure(Activity activity) {
        return real.getActivityProcedure(activity);
    }

    @Override
    public IProcedure getCurrentFragmentProcedure() {
        return real.getCurrentFragmentProcedure();
    }

    @Override
    public IProcedure getFragmentProcedure(Fragment fragment) {
        return real.getFragmentProcedure(fragment);
    }

    @Override
    public IProcedure getCurrentProcedure() {
        return real.getCurrentProcedure();
    }

    @Override
    public IProcedure getProcedure(View leaf) {
        return real.getProcedure(leaf);
    }

    @Override
    public IProcedure getRootProcedure() {
        return real.getRootProcedure();
    }

    @Override
    public IProcedure getLauncherProcedure() {
        return real.getLauncherProcedure();
    }
}
