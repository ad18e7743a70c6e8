/*
 * Template expression parser that decides whether a cart banner of the given type should be shown.
 * It delegates the decision to EtaoCloseBannerSubscriber.isNeedShowBanner, keyed by the first
 * argument.
 */
package com.taobao.etao.newcart.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * @description: 查询购物车banner是否是太频繁了
 */
public class DXDataParserEtaoFatigueJudge extends DXAbsDinamicDataParser {
    public static transient volatile IpChange $ipChange;

    public static final long DX_PARSER_ETAOFATIGUEJUDGE = 6894528955170476141L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)Ljava/lang/Object;",
                    new Object[]{this, args, dxRuntimeContext});
        }

        // With no arguments the result is null rather than a boolean, so the template receives no
        // value.
        if( args == null || args.length == 0){
            return null;
        }
        // Only the first argument is read. It must be a String or null for the cast below to
        // succeed.
        Object type = args[0];

        // The result of isNeedShowBanner is returned as the parser result.
        return EtaoCloseBannerSubscriber.isNeedShowBanner((String) type);
    }

    /**
     * Always throws. The exception names the requested method and its hash code, and is rethrown
     * unchecked.
     */
    public static Object ipc$super(DXDataParserEtaoFatigueJudge judge, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/newcart/event/DXDataParserEtaoFatigueJudge"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
