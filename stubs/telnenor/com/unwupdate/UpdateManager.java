/* Stand-in for the update module (outside SDK): there is no update server here, so a check finds no new
   version and shows nothing. */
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
