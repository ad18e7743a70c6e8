/*
 * Wraps a platform AlertDialog, supplied later through setDialog, so it can be driven through the
 * UNWAbstractDialog methods. When the context is an Activity, the show, cancel and dismiss paths
 * skip the wrapped dialog while that Activity is finishing. They then report to recycle, and
 * exceptions are swallowed, so callers get false or nothing back.
 */
package telnenor.com.unwviewbase.abstractview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class UNWSysDialogWrap extends UNWAbstractDialog{
    /**
     * Null until setDialog is called; the methods below then skip only the dialog call.
     */
    private AlertDialog dialog;

    public UNWSysDialogWrap(Context context) {
        super(context);
    }

    public UNWSysDialogWrap(Context context, int theme) {
        super(context, theme);
    }

    public UNWSysDialogWrap(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Returns true only after showing the dialog for an Activity context that is not finishing. A
     * finishing Activity or an unset dialog still calls recycle.onShow before returning false. A
     * non-Activity context or any exception returns false without that call.
     */
    @Override
    public boolean doShow() {
        try{
            if (mContext instanceof Activity){
                if(((Activity)mContext).isFinishing() || dialog == null){
                    if(recycle!=null)recycle.onShow(this);
                    return false;
                }
                dialog.show();
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Unlike doShow, calls recycle.onShow whenever the context is non-null, even with no dialog
     * set, and ignores any Throwable.
     */
    @Override
    public void show() {
        try{
            if(mContext != null){
                if(dialog!=null){
                    dialog.show();
                }
                if(recycle!=null)recycle.onShow(this);
            }
        }catch (Throwable throwable){
        }
    }

    /**
     * Skips the platform cancel while the Activity is finishing, yet still passes true to
     * recycle.dismiss.
     */
    @Override
    public void cancel() {
        try{
            if(mContext instanceof Activity){
                if(!((Activity)mContext).isFinishing()){
                    if(dialog!=null)dialog.cancel();
                }
            }
            if(recycle!=null) recycle.dismiss(this,true);
        }catch (Exception e){
        }
    }

    /**
     * Same checks as cancel, but dismisses rather than cancels and passes false to
     * recycle.dismiss.
     */
    @Override
    public void unactiveDismiss(){
        try{
            if(mContext instanceof Activity){
                if(!((Activity)mContext).isFinishing()){
                    if(dialog!=null)dialog.dismiss();
                }
            }
            if(recycle!=null) recycle.dismiss(this,false);
        }catch (Exception e){
        }
    }

    /**
     * For a non-Activity context the dialog is dismissed without the finishing check.
     */
    @Override
    public void dismiss() {
        try{
            if(mContext instanceof Activity){
                if(!((Activity)mContext).isFinishing()){
                    if(dialog!=null)dialog.dismiss();
                }
            }else{
                if(dialog!=null)dialog.dismiss();
            }
            if(recycle!=null) recycle.dismiss(this,true);
        }catch (Exception e){
        }
    }

    /**
     * False when no dialog is set; otherwise reports the wrapped dialog's state.
     */
    @Override
    public boolean isShowing() {
        return dialog!=null && dialog.isShowing() ? dialog.isShowing():false;
    }
}
