/*
 * Extends the cart view manager so that view render errors get logged. The constructor takes the
 * logger from the UNWManager instance and registers a listener on the inherited view engine. That
 * listener sends each error to both that logger and the static log.
 */
package telnenor.com.unwcart.view;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbase.tools.UNWLog;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.view.ViewManager;
import com.alibaba.android.ultron.vfw.event.ViewRenderErrorListener;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;

/**
 * 视图管理
 */

public class EtaoViewManager extends ViewManager {

    public IEtaoLogger logger;

    public EtaoViewManager(CartPresenter cartPresenter) {
        super(cartPresenter);
        logger = UNWManager.getInstance().getLogger();
        mViewEngine.registerViewRenderErrorListener(new ViewRenderErrorListener() {
            @Override
            public void onError(String s, String s1, String s2) {
                // The first and third strings form the message, and the second goes last.
                logger.error("Cart", "view", s+":"+s2, s1);
                UNWLog.error("UNWCart","view fail："+s1+"，"+s2);
            }
        });
    }

    @Override
    public void registerViewHolderCreator(String type, IViewHolderCreator creator) {
        super.registerViewHolderCreator(type, creator);
    }

}
