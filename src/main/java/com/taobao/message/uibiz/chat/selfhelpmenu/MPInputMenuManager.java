/*
 * Keeps one process-wide cache of self-help input menus keyed by query key, plus a render pool of
 * pre-built menu item views. preload reads a stored menu on a pool thread, caches it, then posts
 * to UIHandler to pre-inflate as many item views as the menu has items. needRequest uses the
 * cached menu's update time and interval to decide whether a fresh remote request is due.
 * getRenderPool exposes the same pool that preload fills.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu;

import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu;
import com.taobao.message.uibiz.datastore.MPInputMenuDaoHelper;

import java.util.concurrent.ConcurrentHashMap;

public class MPInputMenuManager {

  private String TAG = "cbq@inputmenu";
  /**
   * Written from the pool thread in preload and read through getItem; a later addItem with the
   * same query key replaces the earlier menu, and a null key throws because ConcurrentHashMap
   * rejects null keys.
   */
  private ConcurrentHashMap<String, MPInputMenu> cache;
  private MessageViewRenderPool renderPool;


  /**
   * The single instance is created when this holder class is initialized, which getInstance
   * triggers on first use.
   */
  public static class SelfHelpMenuManagerHolder {
    public static MPInputMenuManager instance = new MPInputMenuManager();

    private SelfHelpMenuManagerHolder() {}
  }

  private MPInputMenuManager() {
    cache = new ConcurrentHashMap<String, MPInputMenu>(4);
    renderPool = new MessageViewRenderPool();
  }

  public static MPInputMenuManager getInstance() {
    return SelfHelpMenuManagerHolder.instance;
  }

  public void addItem(MPInputMenu mpInputMenu) {
    cache.put(mpInputMenu.getQueryKey(),mpInputMenu);
  }
  public MPInputMenu getItem(String queryKey) {
    MPInputMenu mpInputMenu = cache.get(queryKey);
    if(mpInputMenu != null){
      // Logged only on a cache hit; a miss returns null silently.
      MessageLog.e(TAG, "inputMenu from cache found by :" + queryKey);
    }

    return mpInputMenu;
  }

  /**
   * 请求间隔内请求过了不触发请求
   * @param queryKey
   * @return
   */
  public boolean needRequest(String queryKey) {
    MPInputMenu item = getItem(queryKey);
    // With no cached menu a request is always needed; otherwise e.g. last update 1,000,000 and
    // interval 60,000 give false at 1,060,000 (difference equals the interval) and true from
    // 1,060,001 on.
    boolean needrequest = item == null || ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp() - item.getLastUpdateTime() > item.getRequestInterval() ;
    return needrequest;
  }

  /**
   * 从本地读取菜单并预先创建菜单项视图
   *
   * @param identifier
   * @param identifierType
   * @param queryKey
   */
  public void preload(String identifier, String identifierType, String queryKey) {
    // A helper is created on each call, so the menu is queried for the identifier passed here.
    final MPInputMenuDaoHelper helper = new MPInputMenuDaoHelper(identifier, identifierType);
    ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
      @Override
      public void execute() {
        // A null result caches nothing and inflates no views.
        MPInputMenu mpInputMenu = helper.queryMenu(queryKey);

        if (mpInputMenu != null) {
          MPInputMenuManager.this.addItem(mpInputMenu);
          // Inflation is handed to UIHandler rather than run on the pool thread that did the
          // query.
          UIHandler.post(new Runnable() {
            @Override
            public void run() {
              int itemcount = 0;
              // A null item list leaves the count at 0, which preInflateItems ignores.
              if(mpInputMenu.getMenuItemList() != null){
                itemcount = mpInputMenu.getMenuItemList().size();
              }

              MPInputMenuManager.this.preInflateItems(itemcount);
            }
          });
        }
      }
    });
  }


  /**
   * 预先创建菜单项视图
   *
   * @param count
   */
  public void preInflateItems(int count) {
    if (count > 0) {

      //布局匹配
      renderPool.register("MPInputMenuItemView", MessageViewRenderType.NONE, R.layout.sr);
      renderPool.preRender("MPInputMenuItemView", MessageViewRenderType.NONE, count);
    }
  }

  /**
   * Returns the pool that preload fills, so callers can take the pre-built item views from it.
   */
  public MessageViewRenderPool getRenderPool() {
    return this.renderPool;
  }



}
