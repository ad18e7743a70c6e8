/*
 * A process-wide singleton that keeps an in-memory map from seller nick to
 * AssociatingInputDBModel, backed by content-provider rows scoped by the account's lid. initCache
 * records the account and fills the map on a pool thread. addItem writes to both the map and the
 * provider, getItem reads only the map, and needRequest uses the cached entry to decide whether a
 * server request is due. Every access to the map synchronizes on the map itself, because the
 * loader thread and the callers share it.
 */
package com.alibaba.mobileim.gingko.presenter.associatinginput;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputDBModel;
import com.alibaba.mobileim.lib.model.datamodel.DataBaseUtils;
import com.alibaba.mobileim.lib.model.provider.AssociatingInputContract;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;

import java.util.HashMap;
import java.util.Map;

public class AssociatingInputDataCache {

    public static final int MIN_REQUEST_INTERVAL = 86400000;//24小时

    public final Map<String, AssociatingInputDBModel> inputDaoCache = new HashMap<>();
    private boolean hasInited;
    /**
     * Null until initCache runs; while it is null, needRequest returns false and addItem skips
     * persistence.
     */
    private Account account;

    private AssociatingInputDataCache() {

    }

    public static AssociatingInputDataCache getInstance() {
        return AssociatingInputDataCacheHolder.INSTANCE;
    }

    public static class AssociatingInputDataCacheHolder {
        public static AssociatingInputDataCache INSTANCE = new AssociatingInputDataCache();
    }


    /**
     * The account is set before the asynchronous load finishes, so needRequest can return true for
     * sellers whose rows have not been loaded yet.
     */
    void initCache(final Account account) {
        this.account = account;
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			
			@Override
			public void run() {
				Cursor cursor = null;
		        try {
		        	// "limit 30" is appended to the sort clause, so at most 30 rows are read,
		        	// ordered by lastRequestTime. Rows with the same seller nick overwrite each
		        	// other, and the last row read wins.
		        	cursor = DataBaseUtils.doContentResolverQueryWrapper(SysUtil.sApp, AssociatingInputContract.CONTENT_URI, account.getLid(), null,null, null, "lastRequestTime limit 30");
		            // An empty result returns early; the finally block still closes the cursor.
		            if (cursor == null || !cursor.moveToFirst()) return;
		            do {
		                AssociatingInputDBModel tmpAssociatingInputDBModel = new AssociatingInputDBModel(cursor);
		                synchronized (inputDaoCache) {
		                    inputDaoCache.put(tmpAssociatingInputDBModel.getSellerNick(), tmpAssociatingInputDBModel);
		                }
		            } while (cursor.moveToNext());
		        } catch (Exception e) {
		        } finally {
		            if (cursor != null) {
		                cursor.close();
		            }
		        }
			}
		});

    }

    /**
     * An empty nick is neither cached nor persisted. Otherwise the model replaces any existing
     * entry, and the provider row is written with replaceValue.
     */
    public void addItem(String sellerNick, AssociatingInputDBModel pAssociatingInputDBModel) {
        if (TextUtils.isEmpty(sellerNick)) return;
        synchronized (inputDaoCache) {
            inputDaoCache.put(sellerNick, pAssociatingInputDBModel);
        }
        if (account != null){
        	DataBaseUtils.replaceValue(SysUtil.sApp, AssociatingInputContract.CONTENT_URI, account.getLid(), pAssociatingInputDBModel.getContentValues());
        }

    }

    public AssociatingInputDBModel getItem(String sellerNick) {
        if (TextUtils.isEmpty(sellerNick)) return null;
        synchronized (inputDaoCache) {
            return inputDaoCache.get(sellerNick);
        }
    }

    /**
     * Returns false with no account, and true when there is no entry or the entry is enabled. A
     * disabled entry returns true only after its interval has passed: with lastRequestTime 1000,
     * interval 86400000 and server time 86401001, the difference is 86400001, so a request is due.
     */
    public boolean needRequest(String sellerNick) {
        if (account == null) {
            return false;
        }
        AssociatingInputDBModel tmpAssociatingInputDBModel = getItem(sellerNick);
        if (tmpAssociatingInputDBModel == null) {
            return true;
        } else if(tmpAssociatingInputDBModel.isEnable() || (!tmpAssociatingInputDBModel.isEnable()
                && account.getServerTime() - tmpAssociatingInputDBModel.getLastRequestTime() > tmpAssociatingInputDBModel.getRequestInterval())) {
            return true;
        } else {
            return false;
        }
    }
}
