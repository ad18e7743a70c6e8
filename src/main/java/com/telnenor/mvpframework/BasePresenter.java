package com.telnenor.mvpframework;

import com.telnenor.mvpframework.data.UltronDataManager;
import com.telnenor.mvpframework.manager.BaseEventManager;
import com.telnenor.mvpframework.manager.BaseStatusManager;
import com.telnenor.mvpframework.manager.BaseViewManager;

/**
 * Base of a page presenter. initPresenter, called by the subclass once its own fields are set,
 * makes the view manager first (it holds the template engine), then the event manager, whose
 * custom events and data parsers are registered on that engine right away. The status manager
 * shows the error view on the engine and calls back when its refresh button is tapped.
 */
public abstract class BasePresenter implements IUltronPresent {

    private BaseViewManager mViewManager;
    private BaseEventManager mEventManager;
    private final UltronDataManager mDataManager = new UltronDataManager();
    private BaseStatusManager mStatusManager;

    public void initPresenter() {
        mViewManager = createViewManager();
        mStatusManager = new BaseStatusManager(mViewManager);
        mEventManager = createEventManager();
        if (mEventManager != null) {
            mEventManager.registerCustomEvent();
            mEventManager.registerCustomDataParse();
        }
    }

    public abstract BaseViewManager createViewManager();

    public abstract BaseEventManager createEventManager();

    @Override
    public BaseViewManager getViewManager() {
        return mViewManager;
    }

    @Override
    public BaseEventManager getEventManager() {
        return mEventManager;
    }

    @Override
    public UltronDataManager getDataManager() {
        return mDataManager;
    }

    @Override
    public BaseStatusManager getStatusManager() {
        return mStatusManager;
    }
}
