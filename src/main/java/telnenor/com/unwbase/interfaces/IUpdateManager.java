package telnenor.com.unwbase.interfaces;

import telnenor.com.unwupdate.UpdateParams;

/**
 * the unw framework's app-update service interface (outside SDK).
 */
public interface IUpdateManager {
    void checkUpdate(boolean isUserAction, UpdateParams params);
}
