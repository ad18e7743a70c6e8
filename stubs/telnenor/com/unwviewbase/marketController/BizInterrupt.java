/* Stand-in for the market-dialog controller's business hook interface (outside SDK): the app decides for each
   queued dialog whether it is shown now, kept for later or dropped. */
package telnenor.com.unwviewbase.marketController;

import java.util.Map;

import telnenor.com.unwbase.interfaces.IResourceManager;

public interface BizInterrupt {
    UNWDialogController.InterruptStyle isInterrupt(Map<String, String> switches, IResourceManager dialog);
}
