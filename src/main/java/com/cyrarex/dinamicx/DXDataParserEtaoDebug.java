package com.cyrarex.dinamicx;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Template function telling whether the app runs as a debug build, so templates can show their
 * debug marks; this build is a release build, so it gives false.
 */
public class DXDataParserEtaoDebug extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_ETAODEBUG = -1020771934168431719L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        return false;
    }
}
