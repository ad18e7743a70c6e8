/*
 * Integer codes that label kinds of rebate; the values skip 4, and -1 stands for no rebate at all.
 */
package com.taobao.etao.common;

public class RebateType {
	public static int REBATE_TYPE_NORMAL = 0;
	public static int REBATE_TYPE_ETAO = 1;

	public static final int SUPER_REBATE = 2;//超级返利
	public static final int CRAZY_SHOPPINT = 3;//疯狂购物节
	public static final int NO_REBATE = -1;//没有返利
	
	public static final int SUPER_SHENG = 5;//超级省
	
	public RebateType(){
	}

}
