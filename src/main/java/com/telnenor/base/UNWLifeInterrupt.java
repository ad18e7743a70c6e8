/*
 * Holds a page name and spm fixed at construction and forwards an activity's create, resume and
 * pause to the IUTAction service. Each call looks up the service and does nothing when none is
 * registered.
 */
package com.telnenor.base;

import android.text.TextUtils;

import com.telnenor.base.activity.UNWBaseActivity;

import java.util.HashMap;
import java.util.Map;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;

/**
 * Tracks a template page's life for the UT tracker: the page appears (with its spm) when it resumes and
 * disappears when it pauses.
 */
public class UNWLifeInterrupt {
    private final String mPageName;
    private final String mSpm;

    public UNWLifeInterrupt(String pageName, String spm) {
        mPageName = pageName;
        mSpm = spm;
    }

    public void onCreate(UNWBaseActivity activity) {
        IUTAction utAction = UNWManager.getInstance().getService(IUTAction.class);
        // The spm is registered only when non-empty, as the value of "spm-cnt".
        if (utAction != null && !TextUtils.isEmpty(mSpm)) {
            Map<String, String> args = new HashMap<>();
            args.put("spm-cnt", mSpm);
            utAction.addSpmUrl(mSpm, args);
        }
    }

    public void onResume(UNWBaseActivity activity) {
        IUTAction utAction = UNWManager.getInstance().getService(IUTAction.class);
        if (utAction != null) {
            utAction.pageAppear(activity, mPageName);
        }
    }

    public void onPause(UNWBaseActivity activity) {
        IUTAction utAction = UNWManager.getInstance().getService(IUTAction.class);
        if (utAction != null) {
            utAction.pageDisappear(activity, mPageName);
        }
    }

    /**
     * Stop and destroy send nothing; the page disappears at pause.
     */
    public void onStop(UNWBaseActivity activity) {
    }

    public void onDestroy(UNWBaseActivity activity) {
    }
}
