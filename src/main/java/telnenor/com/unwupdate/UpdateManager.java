/*
 * Implements IUpdateManager, keeping an int icon and an IDialogShow that are both fixed once at
 * construction and never reassigned afterwards.
 */
package telnenor.com.unwupdate;

import telnenor.com.unwbase.interfaces.IUpdateManager;

public class UpdateManager implements IUpdateManager {
    private final int mIcon;
    private final IDialogShow mDialogShow;

    public UpdateManager(int icon, IDialogShow dialogShow) {
        mIcon = icon;
        mDialogShow = dialogShow;
    }

    @Override
    public void checkUpdate(boolean isUserAction, UpdateParams params) {
    }
}
