/* Stand-in for the unw framework's gateway service (outside SDK): holds the request gateway instance of the
   app's process. */
package telnenor.com.unwbaseimpl;

import mtopsdk.mtop.intf.Mtop;
import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;

public class UNWMtop implements IMtop {
    private final Mtop mMtop;

    public UNWMtop() {
        mMtop = Mtop.instance(UNWManager.getInstance().application);
    }

    @Override
    public Mtop getMtop() {
        return mMtop;
    }
}
