/* Stand-in for the unw framework's app-update service interface (outside SDK). */
package telnenor.com.unwbase.interfaces;

import telnenor.com.unwupdate.UpdateParams;

public interface IUpdateManager {
    void checkUpdate(boolean isUserAction, UpdateParams params);
}
