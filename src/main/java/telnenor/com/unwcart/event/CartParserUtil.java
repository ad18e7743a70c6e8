/*
 * Finds the CartPresenter in two steps: it reads the "ViewEngine" entry of the template's user
 * context when that context is a Map, then asks that engine for its CartPresenter service.
 */
package telnenor.com.unwcart.event;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Map;

/**
 * The cart presenter of a template's runtime context (its view engine's service), or null.
 */
class CartParserUtil {

    static CartPresenter getCartPresenter(DXRuntimeContext context) {
        try {
            if (context != null && context.getDxUserContext() instanceof Map) {
                Object viewEngine = ((Map) context.getDxUserContext()).get("ViewEngine");
                if (viewEngine instanceof ViewEngine) {
                    return ((ViewEngine) viewEngine).getService(CartPresenter.class);
                }
            }
        } catch (Throwable e) {
            // Any failure, even an Error, becomes null, the same result as a missing engine.
            return null;
        }
        return null;
    }
}
