/*
 * Decides per dialog, from the controller's event map, whether it shows, drops or waits.
 */
package telnenor.com.unwviewbase.marketController;

import java.util.Map;

import telnenor.com.unwbase.interfaces.IResourceManager;

public interface BizInterrupt {
    UNWDialogController.InterruptStyle isInterrupt(Map<String, String> switches, IResourceManager dialog);
}
