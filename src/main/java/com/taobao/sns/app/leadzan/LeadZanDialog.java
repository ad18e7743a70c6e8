/*
 * Centered rating prompt with three choices, shown only while a stored value is below a fixed
 * threshold. show checks that value and then raises it under the "lead_zan" group, so later calls
 * do nothing. onCreate inflates the layout and wires the three buttons to onClick, which records
 * the choice through user tracking and then opens the app-store page, routes to the feedback page,
 * or just closes.
 */
package com.taobao.sns.app.leadzan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.dialog.ISDialog;

import java.util.List;

public class LeadZanDialog extends ISDialog implements View.OnClickListener {
    /**
     * When set, each method forwards its call to this object by signature string instead of
     * running its own body.
     */
    public transient static volatile IpChange $ipChange;
    /**
     * The three buttons are found in onCreate and stay null until the dialog is created; onClick
     * tells them apart by identity.
     */
    private View mBad;
    private View mCancel;
    private View mGood;
    private String mTitle;

    public LeadZanDialog(Context context) {
        this(context, R.style.v3);
    }

    public LeadZanDialog(Context context, int i) {
        super(context, i);
        // Runs from the constructor, so the outside-touch and center-gravity settings are in place
        // before the dialog is first shown.
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            setCanceledOnTouchOutside(false);
            getWindow().setGravity(Gravity.CENTER);
            return;
        }
        ipChange.ipc$dispatch("initView.()V", new Object[]{this});
    }

    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            setContentView(R.layout.qy);
            this.mGood = findViewById(R.id.alt);
            this.mBad = findViewById(R.id.alq);
            this.mCancel = findViewById(R.id.alr);
            this.mGood.setOnClickListener(this);
            this.mBad.setOnClickListener(this);
            this.mCancel.setOnClickListener(this);
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The stored value defaults to 1 when absent, so the first call shows the dialog.
            // Afterwards 782 is written, and since 782 < 782 is false, every later call returns
            // without showing.
            if (EtaoComponentManager.getInstance().getSharePreference().getInt("lead_zan", "app_version", 1) < 782) {
                super.show();
                EtaoComponentManager.getInstance().getSharePreference().putInt("lead_zan", "app_version", 782).apply();
            }
        } else {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (view == this.mGood) {
                AutoUserTrack.PopupPage.triggerEvaluateGood();
                goToMarget();
                dismiss();
            } else if (view == this.mBad) {
                AutoUserTrack.PopupPage.triggerEvaluateBad();
                // The feedback target is read from DocModel under the key user_feedback and handed
                // to the page router.
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(DocModel.getInstance().getString("user_feedback"));
                dismiss();
            } else if (view == this.mCancel) {
                // The cancel button only records the event and closes the dialog.
                AutoUserTrack.PopupPage.triggerEvaluateBusy();
                dismiss();
            }
        } else {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    private void goToMarget() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                Uri parse = Uri.parse("market://details?id=" + ConfigDataModel.getInstance().getPackageInfo().packageName);
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                // Checks that some activity can handle the link before starting it; with none, a
                // toast is shown, and onClick still dismisses the dialog afterwards.
                List<ResolveInfo> queryIntentActivities = getContext().getPackageManager().queryIntentActivities(intent, 65536);
                if (queryIntentActivities == null || queryIntentActivities.size() <= 0) {
                    UiUtils.showToast(R.string.a0f);
                    return;
                }
                // Required when the dialog's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception unused) {
                UiUtils.showToast(R.string.a0f);
            }
        } else {
            ipChange.ipc$dispatch("goToMarget.()V", new Object[]{this});
        }
    }

    // Lets the hot-patch runtime reach the superclass implementations by method signature hash.
    public static Object ipc$super(LeadZanDialog leadZanDialog, String methodName, Object... args) {
        try {
            switch (methodName.hashCode()) {
                case -641568046:
                    leadZanDialog.super$onCreate((Bundle) args[0]);
                    return null;
                case -340027132:
                    leadZanDialog.super$show();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/app/leadzan/LeadZanDialog"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called by ipc$super so patched code can reach ISDialog's show and onCreate.
     */
    private void super$show() {
        super.show();
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
