/* Stand-in for the trade framework's extension initiator (outside SDK): what an extension plugin is given to add
 * its event subscribers to a trade page. */
package com.alibaba.android.ultron.trade.extplugin;

import com.alibaba.android.ultron.trade.event.base.ISubscriber;

import java.util.Map;

public interface IExtInitiator {
    void registerSubscribers(Map<String, ISubscriber> subscribers);
}
