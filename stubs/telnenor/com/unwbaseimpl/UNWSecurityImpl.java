/* Stand-in for the unw framework's security-guard service (outside SDK): gives the app key the gateway and
   network layer are set up with. The key comes from the "unw.appkey" system property. */
package telnenor.com.unwbaseimpl;

import telnenor.com.unwbase.interfaces.ISecurity;

public class UNWSecurityImpl implements ISecurity {
    @Override
    public String getAppkey() {
        return System.getProperty("unw.appkey", "etao");
    }
}
