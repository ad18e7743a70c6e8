/*
 * Resolves a list of component names into their data objects for a DinamicX expression.
 * evalWithArgs takes a JSONArray of names as its first argument and reaches the cart presenter
 * through the "ViewEngine" entry of the runtime context's user map. It looks each name up in the
 * data manager's data context and returns a new JSONArray holding the data of the components it
 * finds, in input order.
 */
package com.taobao.etao.newcart.parser;

import androidx.annotation.Nullable;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.Map;

public class DXDataParserUltronDataReference extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_ULTRONDATAREFERENCE = -8384149384111219008L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // Only the first argument is read; anything other than a JSONArray there makes the
        // expression yield null rather than an empty array.
        if (args == null || args.length == 0 || !(args[0] instanceof JSONArray)) {
            return null;
        }
        CartPresenter cartPresenter = getCartPresenter(context);
        if (cartPresenter == null) {
            return null;
        }

        BaseDataManager dataManager = cartPresenter.getDataManager();
        if (dataManager == null) {
            return null;
        }

        IDMContext dataContext = dataManager.getDataContext();
        JSONArray nameArray = (JSONArray) args[0];
        // Sized to the name count, but names with no matching component are skipped, so ["a", "b"]
        // with only "a" present yields a one-element array.
        JSONArray result = new JSONArray(nameArray.size());
        for (int i = 0; i < nameArray.size(); i++) {
            // Each entry is cast to String before the lookup, so the array is expected to hold
            // names only.
            IDMComponent dmComponent = dataContext.getComponentByName((String) nameArray.get(i));
            if (dmComponent != null) {
                result.add(dmComponent.getData());
            }
        }
        return result;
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
