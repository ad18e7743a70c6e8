/*
 * Callback handed the built AlertDialog and whether the update is forced.
 */
package telnenor.com.unwupdate;

import android.app.AlertDialog;

public interface IDialogShow {
    void show(boolean forceUpdate, AlertDialog dialog);
}
