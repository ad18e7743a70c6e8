/* Stand-in for the ultron view framework's "timestamp" template expression (outside SDK): the current time in ms by
 * the gateway's corrected clock. */
package com.alibaba.android.ultron.vfw.dataparser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import mtopsdk.mtop.global.SDKUtils;

public class DXTimestampDataParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        return SDKUtils.getCorrectionTimeMillis();
    }
}
