/* Stand-in for the unw template container's "unwpricesplit" expression (outside SDK): a template shows a price
   in two sizes, so it asks for one part of the price text at a time, (price, index): 0 gives the part before the
   decimal point, 1 the part after it ("" when there is none). */
package com.telnenor.unwdinamicxcontainer.diydataparse;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserUnwpricesplit extends DXAbsDinamicDataParser {
    public static final long DX_PARSER_UNWPRICESPLIT = -2436395049584012890L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
            return "";
        }
        String price = String.valueOf(args[0]).trim();
        int index;
        try {
            index = Integer.parseInt(String.valueOf(args[1]).trim());
        } catch (NumberFormatException e) {
            return "";
        }
        int dot = price.indexOf('.');
        if (index == 0) {
            return dot < 0 ? price : price.substring(0, dot);
        }
        if (index == 1) {
            return dot < 0 ? "" : price.substring(dot + 1);
        }
        return "";
    }
}
