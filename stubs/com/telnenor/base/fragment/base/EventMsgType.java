/* Stand-in for the unw page-container's message kinds (outside SDK): Refresh reloads the page from the start,
   Update reloads it quietly in place. */
package com.telnenor.base.fragment.base;

public enum EventMsgType {
    Refresh,
    Update
}
