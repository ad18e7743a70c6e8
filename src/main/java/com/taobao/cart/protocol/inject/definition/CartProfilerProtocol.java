/*
 * Contract, resolved through the Definition injection type, for timing and outcome hooks around
 * cart loading. It pairs start and end callbacks for queries, UI updates, lifecycle steps and the
 * first load. It also has success and failure commits for querying, showing and updating the cart,
 * a dump call and a network response watcher.
 */
package com.taobao.cart.protocol.inject.definition;

import com.taobao.tao.purchase.inject.Definition;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;

import mtopsdk.mtop.domain.MtopResponse;

public interface CartProfilerProtocol extends Definition{
	
	public void cartdoForceQueryEnd(boolean isPull);
	public void cartdoForceQueryStart(boolean isPull);
	public void cartdoNotForceQueryEnd(boolean isPull);
	public void cartdoNotForceQueryStart(boolean isPull);
	
	public void cartdataCB(DataProcessResult component, boolean isPull);
	
	public void cartUpdateUIEnd(boolean haveData);
	public void cartUpdateUIStart(boolean haveData);
	
	public void commitFailQueryData();
	public void commitFailShowCart();
	public void commitFailShowCart70001();
	public void commitFailUpdateCart();
	public void commitSuccessQueryData();
	public void commitSuccessShowCart();
	public void commitSuccessUpdateCart();
	
	public void cartOnResumeEnd();
	public void cartOnResumeStart();
	public void cartonCreatEnd();
	public void cartonCreatStart();
	public void cartFirstQueryEnd();
	public void cartFirstQueryStart();
	
	public void cartLoadStart(boolean hasCacheData);
	public void cartLoadEnd(boolean hasCacheData,boolean netSuccess);
	
	public void dump();
	
	public void watchMtopNetWork(MtopResponse response, boolean isFinish);
	
}
