/* Stand-in for the update module's dialog hook interface (outside SDK): the app shows the update dialog. */
package telnenor.com.unwupdate;

import android.app.AlertDialog;

public interface IDialogShow {
    void show(boolean forceUpdate, AlertDialog dialog);
}
