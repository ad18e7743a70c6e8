package telnenor.com.unwcart.event;

import android.app.Activity;

import com.alibaba.android.alicart.core.CartPresenter;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.sns.activity.ISTabBaseActivity;

/**
 * Template expression "isTabbarHidden": true when the cart is shown without the app's tab bar (a screen
 * that is no tab screen, or a tab screen opened with its back button).
 */
public class TDTabbarVisibleParser extends DXAbsDinamicDataParser {

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        CartPresenter presenter = CartParserUtil.getCartPresenter(dxRuntimeContext);
        Activity activity = presenter == null ? null : presenter.getContext();
        if (activity instanceof ISTabBaseActivity) {
            return ((ISTabBaseActivity) activity).isBackShow();
        }
        return true;
    }
}
