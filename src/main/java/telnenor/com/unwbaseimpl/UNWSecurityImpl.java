package telnenor.com.unwbaseimpl;

import telnenor.com.unwbase.interfaces.ISecurity;

/**
 * Security-guard service. Gives the app key the gateway and network layer are set up with. The key
 * comes from the "unw.appkey" system property.
 */
public class UNWSecurityImpl implements ISecurity {
    @Override
    public String getAppkey() {
        return System.getProperty("unw.appkey", "etao");
    }
}
