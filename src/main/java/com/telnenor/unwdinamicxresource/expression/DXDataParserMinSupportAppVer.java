/*
 * Resolves a DinamicX expression by the running app's version. Arguments are read as pairs of
 * minimum version and value, and the first pair whose version the app meets supplies the result.
 * The final argument is the fallback, returned when no pair matches or anything throws.
 */
package com.telnenor.unwdinamicxresource.expression;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.tools.UNWLog;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserMinSupportAppVer extends DXAbsDinamicDataParser {

    public static final long DX_PARSER_MINSUPPORTAPPVER = 6200314024478944415L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if(args == null || args.length == 0){
            return null;
        }
        try {
            String appVersion = UNWManager.getInstance().getAppVersion();
            // Pairs are tested in order. For example, with app 6.3 and args
            // ("7.0","a","6.0","b","c"), "7.0" fails, "6.0" passes, and "b" is returned.
            for (int i = 0; i < args.length; i = i + 2) {
                if(args[i] == null){
                    continue;
                }
                int v = compareVersion(appVersion, (String) args[i]);
                if(v >=0 ){
                    //get返回版本号满足的结果
                    return args[i + 1] == null ? args[args.length - 1] : args[i + 1];
                }
            }
            //get返回最后一个
            return args[args.length - 1];
        } catch (Throwable e) {
            UNWLog.error("DXDataParserMinSupportAppVer抛出异常");
        }
        return args[args.length - 1];
    }

    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     */
    public  int compareVersion(String version1, String version2) throws Exception {
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        String[] versionArr1 = version1.split("\\.");//分隔为数组
        String[] versionArr2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArr1.length, versionArr2.length);//取最小长度值
        int diff = 0;
        // Segments are compared by length before characters, so "10" outranks "9" without numeric
        // parsing. When all shared segments are equal, the longer version wins, so "1.2.3" is
        // greater than "1.2".
        while (idx < minLength
                && (diff = versionArr1[idx].length() - versionArr2[idx].length()) == 0
                //先比较长度
                && (diff = versionArr1[idx].compareTo(versionArr2[idx])) == 0) {//再比较字符
            ++idx;
        }
        //如果已经分出大小
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }

}
