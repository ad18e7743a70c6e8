/*
 * Builds alert dialogs that only come up while their Activity is not finishing; show returns null
 * when it is finishing or when showing throws, so callers must handle a null dialog.
 */
package com.cyrarex.mobile.common.uicomponent.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.cyrarex.mobile.common.exception.SafeProgressDialogException;

public class SafeDailogBuilder extends AlertDialog.Builder {
    private Activity activity;
    public SafeDailogBuilder(Context context) {
        super(context);
        // Any non-Activity context is rejected at once with SafeProgressDialogException.
        if(!(context instanceof Activity)){
            throw new SafeProgressDialogException();
        }
        activity = (Activity)context;
    }

    @Override
    public AlertDialog show() {
        try {
            if(activity != null && !activity.isFinishing()){
                return super.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
