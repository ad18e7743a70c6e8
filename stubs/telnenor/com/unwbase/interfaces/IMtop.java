/* Stand-in for the unw framework's request-gateway service interface (outside SDK): hands out the gateway instance. */
package telnenor.com.unwbase.interfaces;

import mtopsdk.mtop.intf.Mtop;

public interface IMtop {
    Mtop getMtop();
}
