/*
 * Gets the cart presenter through CartParserUtil and answers with its data manager's isManaging
 * flag.
 */
package telnenor.com.unwcart.event;

import com.alibaba.android.alicart.core.CartPresenter;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Template expression "cartManageState": whether the cart is in its manage (edit) state.
 */
public class TDCartManageStateParser extends DXAbsDinamicDataParser {

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        CartPresenter presenter = CartParserUtil.getCartPresenter(dxRuntimeContext);
        // Without a presenter or a data manager the expression is false; args are never read.
        if (presenter == null || presenter.getDataManager() == null) {
            return false;
        }
        return presenter.getDataManager().isManaging();
    }
}
