/*
 * Counts the cart items currently checked and returns that number to a DinamicX expression.
 * evalWithArgs ignores its arguments, finds the cart presenter through the "ViewEngine" entry of
 * the runtime context's user map, and returns the size of the checked-item list taken from the
 * presenter's data context.
 */
package com.taobao.etao.newcart.parser;

import androidx.annotation.Nullable;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;
import java.util.Map;

public class DXDataParserCartSelectedItemCount extends DXAbsDinamicDataParser {
    public static final long DX_PARSER_CARTSELECTEDITEMCOUNT = 2881203105303185024L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // Stays 0 when getCheckedItems yields null, so an unavailable selection evaluates like an
        // empty one; three checked items give 3.
        int count = 0;
        CartPresenter cartPresenter = getCartPresenter(context);
        if (cartPresenter != null) {
            List<IDMComponent> effectiveItems = ComponentBizUtils.getCheckedItems(cartPresenter.getDataContext());
            if (effectiveItems != null) {
                count = effectiveItems.size();
            }
        } else {
            return 0;
        }

        return count;
    }

    @Nullable
    public CartPresenter getCartPresenter(DXRuntimeContext context) {
        try {
            if (context != null && context.getDxUserContext() != null && (context.getDxUserContext() instanceof Map)) {
                Object engine = ((Map) (context.getDxUserContext())).get("ViewEngine");
                if (engine instanceof ViewEngine) {
                    ViewEngine viewEngine = (ViewEngine) engine;
                    return viewEngine.getService(CartPresenter.class);
                }
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }
}
