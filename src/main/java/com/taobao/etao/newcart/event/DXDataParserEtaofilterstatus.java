/*
 * Template expression parser that reports whether a filter should still show today. It reads the
 * date on which the filter of the given type was dismissed, stored in local storage under
 * dxetaofilter_ plus the type. It returns false only when that stored date equals today formatted
 * the same way.
 */
package com.taobao.etao.newcart.event;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;

import android.text.TextUtils;

import com.ali.protodb.lsdb.Key;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 查询筛选项今天是否已被关闭，关闭则返回 false
 */
public class DXDataParserEtaofilterstatus extends DXAbsDinamicDataParser {
    public static transient volatile IpChange $ipChange;

    /**
     * Prefix of the storage key. For example, type "price" is looked up under dxetaofilter_price.
     */
    public static final String PREKEY = "dxetaofilter_";
    public static final long DX_PARSER_ETAOFILTERSTATUS = 514262894073762019L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;",
                    new Object[]{this, args, dxRuntimeContext});
        }

        if( args == null || args.length == 0){
            // With no arguments the filter is shown.
            return true;
        }
        // 第一个参数为 filter type
        String type = args[0].toString();
        boolean isFilterDismissed = false;
        // Without the storage service, the filter counts as not dismissed and is shown.
        ILSDB mLSDB = UNWManager.getInstance().getService(ILSDB.class);
        if (mLSDB != null) {
            String dismissTimeData = mLSDB.getString(new Key(PREKEY+type));

            // Compared as plain strings, so the stored value must use exactly this year-month-day
            // pattern. A dismissal stored yesterday no longer matches, and the filter shows again.
            // Today's date uses the device's default time zone.
            if (!TextUtils.isEmpty(dismissTimeData) && TextUtils.equals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis())), dismissTimeData)) {
                isFilterDismissed = true;
            }
        }
        return !isFilterDismissed;
    }

    /**
     * Always throws. The exception names the requested method and its hash code, and is rethrown
     * unchecked.
     */
    public static Object ipc$super(DXDataParserEtaofilterstatus filterStatus, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/newcart/event/DXDataParserEtaofilterstatus"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
