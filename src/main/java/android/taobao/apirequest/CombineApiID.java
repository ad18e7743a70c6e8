/*
 * ApiID that also collects child ApiIDs, skipping nulls, so they can be cancelled together.
 */
package android.taobao.apirequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 合并请求降级为逐个请求时，各个请求的标识。
 */
public class CombineApiID extends ApiID {

	private final List<ApiID> mIds = new ArrayList<ApiID>();

	public CombineApiID(Future<ApiResult> future, ApiConnector conn) {
		super(future, conn);
	}

	public void add(ApiID id) {
		if (id != null) {
			mIds.add(id);
		}
	}

	/**
	 * Cancels every request; true when each of them could be cancelled.
	 */
	public static boolean cancelConnect(CombineApiID ids) {
		// The &= operator does not short-circuit, so every child is still cancelled after one
		// fails; an empty list gives true.
		boolean all = true;
		for (ApiID id : ids.mIds) {
			all &= ApiRequestMgr.getInstance().cancelConnect(id);
		}
		return all;
	}
}
