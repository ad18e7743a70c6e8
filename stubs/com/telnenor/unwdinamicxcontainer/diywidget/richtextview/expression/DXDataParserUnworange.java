/* Stand-in for the unw template container's "unworange" expression (outside SDK): a template reads a remote
   switch as (namespace, key, default); the value comes from the app's config service. */
package com.telnenor.unwdinamicxcontainer.diywidget.richtextview.expression;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

public class DXDataParserUnworange extends DXAbsDinamicDataParser {
    public static final long DX_PARSER_UNWORANGE = -3926430257339047969L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args == null || args.length < 2) {
            return null;
        }
        String defaultValue = args.length > 2 && args[2] != null ? String.valueOf(args[2]) : null;
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange == null) {
            return defaultValue;
        }
        return orange.getConfig(String.valueOf(args[0]), String.valueOf(args[1]), defaultValue);
    }
}
