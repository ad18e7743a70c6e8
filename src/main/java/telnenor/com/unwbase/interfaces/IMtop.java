package telnenor.com.unwbase.interfaces;

import mtopsdk.mtop.intf.Mtop;

/**
 * Request-gateway service interface. Hands out the gateway instance.
 */
public interface IMtop {
    Mtop getMtop();
}
