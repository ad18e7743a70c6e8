package com.taobao.wireless.trade.mcart.sdk.co.biz;

/**
 * 购物车再逛逛入口的规则
 *
 */
public class FindEntrenceRules {
	
	/**
	 * 购物车猜你想找有数据的情况下，在购物车猜你想找单元上显示入口的规则。
	 */
	private int findRecommendItemNum;

	/**
	 * @return the findRecommendItemNum
	 */
	public int getFindRecommendItemNum() {
		return findRecommendItemNum;
	}

	/**
	 * @param findRecommendItemNum the findRecommendItemNum to set
	 */
	public void setFindRecommendItemNum(int findRecommendItemNum) {
		// The value is stored without any range check, and it reads as 0 until set.
		this.findRecommendItemNum = findRecommendItemNum;
	}
	
	
	

}
