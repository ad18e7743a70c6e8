/* Stand-in for the trade framework's rollback hook (outside SDK): undoes what an event changed on the page when
 * its request fails. */
package com.alibaba.android.ultron.trade.event.rollback;

public interface RollbackHandler {
    void rollback();
}
