/* Stand-in for the ultron view framework's dynamic-template event listener (outside SDK): registered with the
 * view engine as a service; the template engine is a stand-in, so no template event reaches it. */
package com.alibaba.android.ultron.vfw.event;

public interface OnDynamicEventListener {
}
