/*
 * A DinamicX data parser that ignores its arguments and context and returns the cart's current
 * filter name, taken from the shared filter manager.
 */
package com.taobao.etao.newcart.event;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.etao.newcart.EtaoFilterManager;

public class EtaoCartCurrentFilterItem extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_CARTCURRENTFILTERITEM = 2725036461527485047L;
    
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        return EtaoFilterManager.getInstance().getCurrentFilterName();
    }
}
