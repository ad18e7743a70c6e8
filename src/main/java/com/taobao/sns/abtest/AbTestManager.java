/*
 * Provides one process-wide registry for A/B test strategies. It holds a single engine and three
 * strategy contexts: gray, data and view. init must run first. Until then the contexts are null,
 * so register only calls fetchAll, getStrategy returns null, and fetchAll and clearAll do nothing.
 * register files a strategy under the context matching its type, then asks every context to fetch
 * again.
 */
package com.taobao.sns.abtest;

import android.app.Application;

import com.taobao.sns.abtest.context.DataContext;
import com.taobao.sns.abtest.context.GrayContext;
import com.taobao.sns.abtest.context.ViewContext;

import java.util.Map;

public final class AbTestManager {

    private static AbTestManager sInstance;

    private AbTestEngine mAbtestEngine;

    private GrayContext mGrayContext;
    private DataContext mDataContext;
    private ViewContext mViewContext;

    private Application mApplication;
    private Map<String, Object> mExtraParams;

    private AbTestManager() {

    }

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AbTestManager getInstance() {
        if (sInstance == null) {
            sInstance = new AbTestManager();
        }

        return sInstance;
    }

    /**
     * The engine is initialised before the contexts exist. Calling init again replaces all three
     * contexts, which drops every strategy registered so far.
     */
    public void init(Application app, Map<String, Object> params, AbTestEngine engine) {
        if (app == null) {
            throw new IllegalArgumentException("Parameter app cannot be null");
        }

        if (engine == null) {
            throw new IllegalArgumentException("Parameter engine cannot be null");
        }

        mApplication = app;
        mExtraParams = params;
        mAbtestEngine = engine;

        mAbtestEngine.init(mApplication);

        mDataContext = new DataContext();
        mGrayContext = new GrayContext();
        mViewContext = new ViewContext();
    }

    public void register(Strategy strategy) {
        if (strategy != null) {
            // A type outside the three constants matches no case and is not stored. A null
            // strategy is skipped the same way, and fetchAll below still runs in both cases.
            switch (strategy.getType()) {
                case Strategy.STRATEGY_GRAY:
                    if (mGrayContext != null) mGrayContext.register(strategy);
                    break;
                case Strategy.STRATEGY_VIEW:
                    if (mViewContext != null) mViewContext.register(strategy);
                    break;
                case Strategy.STRATEGY_DATA:
                    if (mDataContext != null) mDataContext.register(strategy);
                    break;
            }
        }

        fetchAll();
    }

    /**
     * get the registered strategy
     *
     * @param id the strategy id
     * @return the strategy registered under the id, or null
     */
    public Strategy getStrategy(String id) {
        Strategy ret;

        // The lookup order is data, then gray, then view. If the same id exists in more than one
        // context, the data context wins.
        ret = mDataContext != null ? mDataContext.getStrategy(id) : null;
        if (ret != null) return ret;

        ret = mGrayContext != null ? mGrayContext.getStrategy(id) : null;
        if (ret != null) return ret;

        ret = mViewContext != null ? mViewContext.getStrategy(id) : null;
        if (ret != null) return ret;

        return null;
    }

    /**
     * get the ab test engine
     * */
    public AbTestEngine getAbTestEngine() {
        return mAbtestEngine;
    }

    public void fetchAll() {
        if (mGrayContext != null) mGrayContext.fetchAll();
        if (mDataContext != null) mDataContext.fetchAll();
        if (mViewContext != null) mViewContext.fetchAll();
    }

    public void clearAll() {
        if (mGrayContext != null) mGrayContext.clear();
        if (mDataContext != null) mDataContext.clear();
        if (mViewContext != null) mViewContext.clear();
    }
}
