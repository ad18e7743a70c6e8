/*
 * Integer codes for the rebate types. The first two constants are not final, so any code can
 * reassign them.
 */
package com.taobao.etao.common.rebate;

public class RebateType {
    /** 同常返利**/
    public static int REBATE_TYPE_NORMAL = 0;
    /** 逛返利**/
    public static int REBATE_TYPE_ETAO = 1;
    /** 超级返利**/
    public static final int SUPER_REBATE=2;
    /** 疯狂购物**/
    public static final int CRAZY_SHOPPINT=3;
    /** 非逛返(常规、超级、疯狂)**/
    public static final int NO_REBATE=-1;

    public static final int SUPER_SHENG = 5;
}
