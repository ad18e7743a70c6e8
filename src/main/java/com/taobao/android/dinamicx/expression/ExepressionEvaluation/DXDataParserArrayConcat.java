/*
 * Flattens its arguments into one new JSONArray. JSONArray arguments contribute their elements one
 * level deep, other non-null values are added as single elements, and nulls are skipped.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserArrayConcat extends DXAbsDinamicDataParser {
    public static final long DX_PARSER_ARRAY_CONCAT = 6742876832553239298L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // A null or empty argument array returns null instead of an empty array; for example,
        // arguments ([1,2], 3, null) give [1,2,3].
        if (args != null && args.length > 0) {

            JSONArray jsonArray = new JSONArray();
            for (Object arg: args) {
                if (arg instanceof JSONArray) {
                    jsonArray.addAll((JSONArray) arg);
                }
                else if (arg != null){
                    jsonArray.add(arg);
                }
            }
            return jsonArray;
        }
        return null;
    }

}
