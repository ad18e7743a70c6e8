/*
 * Callback that DBUpdateInformer.Notify invokes on each registered observer.
 */
package com.cyrarex.mobile.msgcenter.observer;

public interface DBUpdateObserver {

	/**
	 * DB更新成功 调用此接口
	 */
	void dbUpdate();

}
