/*
 * Declares checking and extending a URL, on top of IInitAction, plus a setter and getter pair for
 * one IFinish callback.
 */
package telnenor.com.unwlive.alive;

import telnenor.com.unwbase.interfaces.IInitAction;

public interface ILive extends IInitAction {
    boolean isLiveUrl(String url);

    String addParams(String url);

    void setFinishListener(IFinish listener);

    IFinish getFinishListener();
}
