/*
 * A full-screen dialog that shows one guide layout and closes when that layout is tapped. onCreate
 * inflates R.layout.a4_, sets it as the content and stretches the window to fill the screen both
 * ways. It then attaches a click listener to the root view that dismisses the dialog. ipc$super
 * lets the dispatcher reach the superclass onCreate by name through super$onCreate.
 */
package com.taobao.sns.app.uc.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.dialog.ISDialog;

public class UserCenterGuideDialog extends ISDialog {

    public static transient volatile IpChange $ipChange;

    /**
     * The dialog's theme is always R.style.ul, whatever themeResId is passed.
     */
    public UserCenterGuideDialog(Context context, int themeResId) {
        super(context, R.style.ul);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.a4_, null);
        setContentView(view);
        // -1 is the MATCH_PARENT value, so the window's width and height both fill the screen.
        getWindow().setLayout(-1, -1);
        // The listener sits on the root of the content, so a tap anywhere on the guide dismisses
        // the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange!=null && ipChange instanceof IpChange){
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",new Object[]{this,v});
                    return;
                }
                UserCenterGuideDialog.this.dismiss();
            }
        });
    }

    public static Object ipc$super(UserCenterGuideDialog dialog, String methodName, Object... args) {
        try {
            // Only one method-name hash is handled, and it leads to the superclass onCreate with
            // args[0] cast to the Bundle; any other name throws InstantReloadException.
            if (methodName.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/app/uc/view/UserCenterGuideDialog"));
            }
            dialog.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls the superclass onCreate directly, bypassing this class's override and its dispatch
     * check.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
