package telnenor.com.unwviewbase.abstractview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import telnenor.com.unwbase.interfaces.IResourceManager;

/**
 * A dialog that UNWDialogController can queue: it carries the priority, type, uuid, validity
 * period, fatigue time and page lists that the controller judges it by, and tells the
 * controller's Recycle when it is shown and dismissed.
 */
public abstract class UNWAbstractDialog extends Dialog implements IResourceManager {
    protected Context mContext;
    protected Recycle recycle;

    public int priority;
    public String type;
    public String uuid;
    /**
     * Milliseconds before the same uuid may show again; 0 means no limit and a negative value
     * means it shows only once.
     */
    public long fatigueTime;
    public String starttime;
    public String endtime;
    public List<String> whitePageName;
    public List<String> blackPageName;

    public UNWAbstractDialog(Context context) {
        super(context);
        mContext = context;
    }

    public UNWAbstractDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public UNWAbstractDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    public void setRecycle(Recycle recycle) {
        this.recycle = recycle;
    }

    /**
     * Shows the dialog for the controller; false when its activity is already finishing.
     */
    public boolean doShow() {
        try {
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return false;
            }
            show();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void show() {
        super.show();
        if (recycle != null) {
            recycle.onShow(this);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            // the window may already be gone with its activity
        }
        if (recycle != null) {
            recycle.dismiss(this, true);
        }
    }

    /**
     * Closes the dialog without the user asking for it.
     */
    @Override
    public void unactiveDismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            // the window may already be gone with its activity
        }
        if (recycle != null) {
            recycle.dismiss(this, false);
        }
    }

    /**
     * Whether the controller keeps the dialog for later when another one is showing.
     */
    @Override
    public boolean saveWhenConflict() {
        return true;
    }

    @Override
    public List<String> getWhitePageName() {
        return whitePageName;
    }

    @Override
    public List<String> getBlackPageName() {
        return blackPageName;
    }

    @Override
    public String getStarttime() {
        return starttime;
    }

    @Override
    public String getEndtime() {
        return endtime;
    }

    @Override
    public long getFatigueTime() {
        return fatigueTime;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getType() {
        return type;
    }
}
