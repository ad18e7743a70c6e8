/*
 * Loads the self-help input menu for a target and source through three layers: an in-memory cache
 * in MPInputMenuManager, a database reached through MPInputMenuDaoHelper, and a remote service
 * looked up from GlobalContainer. Results reach the presenter through requestSuccess or
 * requestFailed. The DAO helper is built from identifier and identifierType, so both should be set
 * before the first request or query. Database reads, and any network fallback that follows them,
 * run on a background thread from ThreadPoolManager.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.model;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.MPChatBizComponentService;
import com.taobao.message.uibiz.chat.MPInputMenuService;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuManager;
import com.taobao.message.uibiz.chat.selfhelpmenu.presenter.IMPInputMenuPresenter;
import com.taobao.message.uibiz.chat.selfhelpmenu.util.InputMenuUtil;
import com.taobao.message.uibiz.datastore.MPInputMenuDaoHelper;
import com.taobao.message.uikit.callback.DataCallback;

import java.util.HashMap;

public class MPInputMenuModel implements IMPInputMenuModel {

    /**
     * Receives every result, and requestDataLocal and the remote callbacks call it with no null
     * check, so it must be set before requesting.
     */
    public IMPInputMenuPresenter presenter;
    public String identifier;
    public String identifierType;
    /**
     * Created on first use and reused afterwards, so later changes to identifier or identifierType
     * do not reach it.
     */
    public MPInputMenuDaoHelper daoHelper;
    /**
     * Lets setQueryKey preload from the database only on its first call.
     */
    private boolean flag = true;
    private String TAG = "cbq@inputmenu";

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    @Override
    public void requestDataLocal(String targetId, String source) {
        // A cached menu is shown at once, but the method continues so it can still refresh once
        // the interval allows.
        MPInputMenu menu = MPInputMenuManager.getInstance().getItem(InputMenuUtil.getQueryKey(targetId,source));
        if(menu!=null){
            presenter.requestSuccess(menu);
        }

        //判断是否距离上次请求时间超过requestInterval
        if(!MPInputMenuManager.getInstance().needRequest(InputMenuUtil.getQueryKey(targetId,source))){
            MessageLog.e(TAG,"inputmenu stop update before interval");
            return;
        }

        //去数据库取
        if(daoHelper==null)
            daoHelper = new MPInputMenuDaoHelper(identifier,identifierType);

        // A stored menu is used only while lastUpdateTime plus requestInterval has not passed now:
        // with 1000 + 500, timestamp 1400 uses the row and 1600 goes remote, on this same
        // background thread.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                MPInputMenu menu = daoHelper.queryMenu(InputMenuUtil.getQueryKey(targetId,source));

                if(menu!=null && menu.getRequestInterval() + menu.getLastUpdateTime() >= ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp()){
                    // The menu is stored in the memory cache before the presenter is told.
                    MPInputMenuManager.getInstance().addItem(menu);
                    presenter.requestSuccess(menu);
                } else {
                    // Also reached when no row exists; requestDataRemote repeats the interval
                    // check, so it may still return without sending anything.
                    requestDataRemote(targetId,source);
                }
            }
        });
    }

    @Override
    public void requestDataRemote(String targetId, String source) {

        // Without a connection neither requestSuccess nor requestFailed is called.
        if(!NetworkUtil.isNetworkAvailable()){//如果无网络，不请求

            return;
        }

        //判断是否距离上次请求时间超过requestInterval
        if(!MPInputMenuManager.getInstance().needRequest(InputMenuUtil.getQueryKey(targetId,source))){
            MessageLog.e(TAG,"inputmenu stop update before interval");
            return;
        }

        if(daoHelper==null)
            daoHelper = new MPInputMenuDaoHelper(identifier,identifierType);

        // The service is looked up by identifier and identifierType; if it is null the method
        // returns without notifying anyone.
        MPInputMenuService inputMenuService = GlobalContainer.getInstance().get(MPChatBizComponentService.class,identifier,identifierType).getInputMenuService();
        if(inputMenuService!=null){
            // Only the source goes into the params map; targetId is passed separately.
            HashMap<String,Object> params = new HashMap<>();
            params.put("source",source);
            inputMenuService.requestSelfHelpMenu(targetId,
                    params,
                    new DataCallback<MPInputMenu>() {
                        @Override
                        public void onData(MPInputMenu menu) {
                            // The cache and database writes happen on every data callback, and
                            // only the presenter outcome depends on whether the menu is null.
                            MPInputMenuManager.getInstance().addItem(menu);
                            if(menu!=null)
                                presenter.requestSuccess(menu);
                            else
                                presenter.requestFailed();
                            daoHelper.insertMenu(menu);
                        }

                        @Override
                        public void onError(String errCode, String errMsg, Object data) {
                            // An error only notifies the presenter, leaving the cache and database
                            // unchanged.
                            presenter.requestFailed();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void setPresenter(IMPInputMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setQueryKey(final String queryKey) {
        // The flag makes this a one-time preload, so later calls are ignored even with a different
        // key.
        if(flag){
            flag = false;
            //如果无cache，去拿db中缓存
            if(MPInputMenuManager.getInstance().getItem(queryKey)==null){
                // The database read happens off the calling thread and only when memory has no
                // entry; unlike requestDataLocal it skips the freshness check, and here the
                // presenter may still be null.
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        if(daoHelper==null){
                            daoHelper = new MPInputMenuDaoHelper(identifier,identifierType);
                        }
                        MPInputMenu menu = daoHelper.queryMenu(queryKey);
                        if(menu!=null){
                            if(presenter!=null){
                                presenter.requestSuccess(menu);
                            }
                            MPInputMenuManager.getInstance().addItem(menu);
                        }
                    }
                });
            }

        }

    }
}
