/* Stand-in for the mini-program container's AppNode (outside SDK): one running mini app: its id, start params, the
 * data the container keeps on it (its AppModel...), its page stack and the AppContext that shows the pages. Pages
 * are pushed as PageNodes; with the last page gone, or on exit, the app leaves the AppManager and its context. */
package com.alibaba.ariver.app;

import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class AppNode implements App {

    private static final AtomicLong sNodeId = new AtomicLong(SystemClock.elapsedRealtime());

    private final AppManager mAppManager;
    private final long mNodeId = sNodeId.incrementAndGet();
    private final Map<Class<?>, Object> mData = new HashMap<>();
    private final Map<String, Boolean> mBooleans = new HashMap<>();
    private final List<Page> mPages = new ArrayList<>();
    private Node mParent;
    private String mAppId;
    private Bundle mStartParams;
    private Bundle mSceneParams;
    private AppContext mAppContext;
    private boolean mExited;

    public AppNode(AppManager appManager) {
        mAppManager = appManager;
    }

    @Override
    public void init(String appId, Bundle startParams, Bundle sceneParams) {
        mAppId = appId;
        mStartParams = startParams == null ? new Bundle() : startParams;
        mSceneParams = sceneParams == null ? new Bundle() : sceneParams;
        if (mAppManager != null) {
            mAppManager.addApp(this);
        }
    }

    public void setAppContext(AppContext appContext) {
        mAppContext = appContext;
    }

    /** Opens the first page at url and hands it to the app context to show. */
    public Page start(String url) {
        PageNode page = new PageNode(this, url, mStartParams, mSceneParams);
        mPages.add(page);
        if (mAppContext instanceof BaseAppContext) {
            ((BaseAppContext) mAppContext).start(page);
        }
        return page;
    }

    /** Opens url as a new page on top. */
    public Page pushPage(String url, Bundle startParams) {
        PageNode page = new PageNode(this, url, startParams == null ? mStartParams : startParams, mSceneParams);
        mPages.add(page);
        if (mAppContext instanceof BaseAppContext && !((BaseAppContext) mAppContext).pushPage(page)) {
            return null;
        }
        return page;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public String getAppVersion() {
        AppModel appModel = getData(AppModel.class);
        return appModel == null ? null : appModel.getAppVersion();
    }

    @Override
    public String getAppType() {
        AppModel appModel = getData(AppModel.class);
        return appModel == null || appModel.getExtendInfos() == null ? null : appModel.getExtendInfos().getString("bizType");
    }

    @Override
    public InstanceType getInstanceType() {
        return InstanceType.TAOBAO;
    }

    @Override
    public String getStartUrl() {
        return mStartParams == null ? null : mStartParams.getString("ori_url");
    }

    @Override
    public long getStartToken() {
        return mNodeId;
    }

    @Override
    public Bundle getStartParams() {
        return mStartParams;
    }

    @Override
    public Bundle getSceneParams() {
        return mSceneParams;
    }

    @Override
    public AppContext getAppContext() {
        return mAppContext;
    }

    /**
     * Always null in this stub, so callers get no engine. In the container, the app hands back the
     * engine that runs its logic.
     */
    @Override
    public RVEngine getEngineProxy() {
        return null;
    }

    /**
     * Always null in this stub, so nothing can look up extensions through the app. In the
     * container, this gives the app's extension manager.
     */
    @Override
    public ExtensionManager getExtensionManager() {
        return null;
    }

    @Override
    public boolean getBooleanValue(String key) {
        Boolean value = mBooleans.get(key);
        return value != null && value;
    }

    @Override
    public void putBooleanValue(String key, boolean value) {
        mBooleans.put(key, value);
    }

    @Override
    public Page getActivePage() {
        return mPages.isEmpty() ? null : mPages.get(mPages.size() - 1);
    }

    @Override
    public Page getPageByIndex(int index) {
        return index >= 0 && index < mPages.size() ? mPages.get(index) : null;
    }

    @Override
    public int getAlivePageCount() {
        return mPages.size();
    }

    @Override
    public int getChildCount() {
        return mPages.size();
    }

    @Override
    public int getIndexOfChild(Page page) {
        return mPages.indexOf(page);
    }

    @Override
    public boolean removeChild(Page page) {
        return mPages.remove(page);
    }

    @Override
    public boolean isFirstPage() {
        return mPages.size() <= 1;
    }

    @Override
    public void popPage(JSONObject param) {
        Page top = getActivePage();
        if (top == null || mPages.size() == 1) {
            exit();
            return;
        }
        mPages.remove(top);
        top.destroy();
        Page next = getActivePage();
        if (next != null) {
            next.show(null);
        }
    }

    @Override
    public void popTo(int index, boolean animated, JSONObject param) {
        int target = index < 0 ? mPages.size() - 1 + index : index;
        if (target < 0 || target >= mPages.size()) {
            return;
        }
        while (mPages.size() - 1 > target) {
            Page top = mPages.remove(mPages.size() - 1);
            top.destroy();
        }
        mPages.get(target).show(null);
    }

    @Override
    public void relaunchToUrl(String url, Bundle startParams, Bundle sceneParams) {
        for (Page page : new ArrayList<>(mPages)) {
            page.destroy();
        }
        mPages.clear();
        if (startParams != null) {
            mStartParams = startParams;
        }
        if (sceneParams != null) {
            mSceneParams = sceneParams;
        }
        start(url);
    }

    @Override
    public void restartFromServer(Bundle startParams) {
        if (mAppContext instanceof BaseAppContext) {
            ((BaseAppContext) mAppContext).restart(startParams);
        }
        exit();
    }

    @Override
    public boolean backPressed() {
        Page top = getActivePage();
        if (top != null && top.backPressed()) {
            return true;
        }
        popPage(null);
        return true;
    }

    @Override
    public void exit() {
        if (mExited) {
            return;
        }
        mExited = true;
        for (Page page : new ArrayList<>(mPages)) {
            page.destroy();
        }
        mPages.clear();
        if (mAppManager != null) {
            mAppManager.removeApp(this);
        }
        if (mAppContext instanceof BaseAppContext) {
            ((BaseAppContext) mAppContext).onDestroy();
        }
    }

    @Override
    public boolean isExited() {
        return mExited;
    }

    @Override
    public boolean isDestroyed() {
        return mExited;
    }

    @Override
    public long getNodeId() {
        return mNodeId;
    }

    @Override
    public Node getParentNode() {
        return mParent;
    }

    @Override
    public void setParentNode(Node parent) {
        mParent = parent;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T bubbleFindNode(Class<T> clazz) {
        if (clazz.isInstance(this)) {
            return (T) this;
        }
        return mParent == null ? null : mParent.bubbleFindNode(clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> clazz) {
        return (T) mData.get(clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(Class<T> clazz, boolean create) {
        Object data = mData.get(clazz);
        if (data == null && create) {
            try {
                data = clazz.newInstance();
                mData.put(clazz, data);
            } catch (Exception e) {
                return null;
            }
        }
        return (T) data;
    }

    @Override
    public <T> void setData(Class<T> clazz, T data) {
        mData.put(clazz, data);
    }

    @Override
    public void pushChild(Page page) {
        mPages.add(page);
    }
}
