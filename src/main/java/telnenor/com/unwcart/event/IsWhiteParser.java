package telnenor.com.unwcart.event;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Template expression "isWhiteNav": whether the cart's navigation bar is drawn white. The cart has no
 * skin of its own, so its navigation bar is always the white one.
 */
public class IsWhiteParser extends DXAbsDinamicDataParser {

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        return true;
    }
}
