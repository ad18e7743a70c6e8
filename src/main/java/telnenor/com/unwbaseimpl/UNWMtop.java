package telnenor.com.unwbaseimpl;

import mtopsdk.mtop.intf.Mtop;
import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;

/**
 * Gateway service. Holds the request gateway instance of the app's process.
 */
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
