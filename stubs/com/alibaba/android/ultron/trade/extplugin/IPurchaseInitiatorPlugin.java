/* Stand-in for the trade framework's purchase extension plugin (outside SDK): set up with the page's initiator and
 * presenter when the purchase page starts. */
package com.alibaba.android.ultron.trade.extplugin;

import com.alibaba.android.ultron.trade.presenter.BasePresenter;

public interface IPurchaseInitiatorPlugin {
    void init(IExtInitiator extInitiator, BasePresenter basePresenter);
}
