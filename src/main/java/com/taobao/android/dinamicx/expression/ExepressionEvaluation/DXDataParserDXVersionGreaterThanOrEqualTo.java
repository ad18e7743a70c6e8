package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserDXVersionGreaterThanOrEqualTo extends DXAbsDinamicDataParser {

    // 入参版本号是否大于等于 3.8.4.0
    public static final long DX_PARSER_DXVERSION_GREATERTHANOREQUALTO = 87712825513562832L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length != 1) {
            return false;
        }
        if (!(args[0] instanceof String)) {
            return false;
        }
        String[] thisVersionArray =  "3.8.4.0".split("\\.");
        String[] currentVersionArray = ((String) args[0]).split("\\.");
        // "3.8.4" splits into three parts and is rejected outright rather than treated as 3.8.4.0.
        if (thisVersionArray.length != 4 || currentVersionArray.length != 4) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            String thisVersion = thisVersionArray[i];
            String currentVersion = currentVersionArray[i];
            try {
                if (3 == i) {
                    if (thisVersion.contains("-")) {
                        thisVersion = thisVersion.split("-")[0];
                    }
                    if (currentVersion.contains("-")) {
                        currentVersion = currentVersion.split("-")[0];
                    }
                }
                int thisVersionNum = Integer.parseInt(thisVersion);
                int currentVersionNum = Integer.parseInt(currentVersion);
                if (currentVersionNum > thisVersionNum) {
                    return true;
                } else if (currentVersionNum < thisVersionNum) {
                    return false;
                } else {
                    if (3 == i) {
                        return true;
                    } else {
                        continue;
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
