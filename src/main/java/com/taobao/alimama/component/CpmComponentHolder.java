/*
 * Creates ad overlay components from a JSON array and attaches their views to a container once
 * every created component has delivered one. Each entry's type picks a registered class, which is
 * instantiated by reflection, given a sequential index and this holder as listener, then rendered.
 * Views come back through onAssembleDone keyed by that index, and addViewToParent adds them in
 * index order and logs a status on its first call.
 */
package com.taobao.alimama.component;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.telnenor.component.item.CommonComponent;
import com.taobao.telnenor.component.item.ComponentPk;
import com.taobao.telnenor.component.item.ComponentShopTag;
import com.taobao.telnenor.component.item.ComponentTimer;
import com.taobao.alimama.cpm.TelnenorCpmAdConfig;
import com.taobao.alimama.utils.KeySteps;
import com.taobao.alimama.utils.UserTrackLogs;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CpmComponentHolder implements CommonComponent.OnAssembleListener {

  /**
   * Keyed by each component's init index; SparseArray iterates keys in ascending order, so views
   * attach in parse order.
   */
  private SparseArray<View> components;
  private int componentCount = 0;
  private Context mContext;
  private TelnenorCpmAdConfig config;
  private Map<String, Class<? extends CommonComponent>> componentClassMap;
  private String namespace;
  private WeakReference<ViewGroup> viewContainer;
  private String pid;
  private boolean isFirstRender = true;
  /**
   * Every parsed type plus ";", registered or not, for example "ad_timer;ad_gif;"; never cleared,
   * so isGif and isPK match any entry ever parsed.
   */
  private StringBuilder types = new StringBuilder();
  private long renderStartTime;

  public CpmComponentHolder(Context mContext, TelnenorCpmAdConfig config, String namespace,
                            ViewGroup viewContainer, String pid) {
    this.mContext = mContext;
    this.config = config;
    this.namespace = namespace;
    this.viewContainer = new WeakReference<>(viewContainer);
    this.pid = pid;
    this.componentClassMap = new HashMap<>();
    this.components = new SparseArray<>();
    registerComponent(ComponentType.TIMER, ComponentTimer.class);
    registerComponent(ComponentType.INFO, ComponentShopTag.class);
    registerComponent(ComponentType.PK, ComponentPk.class);
  }

  private void registerComponent(String type, Class<? extends CommonComponent> cls) {
    if (!TextUtils.isEmpty(type) && cls != null) {
      this.componentClassMap.put(type, cls);
    }
  }

  public void parseComponentsData(JSONArray ja) {
    if (ja == null || ja.size() == 0) {
      return;
    }
    KeySteps.mark("cpm_component_parse_render_start", "pid=" + this.pid);
    renderStartTime = SystemClock.elapsedRealtime();
    for (int i = 0; i < ja.size(); i++) {
      JSONObject componentData = ja.getJSONObject(i);
      String type = componentData.getString("type");
      types.append(type).append(";");
      Class<? extends CommonComponent> cz = this.componentClassMap.get(type);
      if (cz != null) {
        try {
          CommonComponent commonComponent = cz.newInstance();
          // The index is componentCount before the increment below, so created components get 0,
          // 1, 2 with no gaps for skipped or unregistered entries.
          commonComponent.init(componentCount, namespace, config, this, this.pid);
          commonComponent.renderComponent(this.mContext, componentData);
          componentCount++;
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (InstantiationException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public boolean isGif() {
    return types.indexOf(ComponentType.GIF) >= 0;
  }

  public boolean isPK() {
    return types.indexOf(ComponentType.PK) >= 0;
  }

  public void addViewToParent() {
    // Example: three components created but two views delivered gives 3 vs 2, so nothing attaches
    // yet; with none created, 0 == 0 passes and the loop adds nothing.
    boolean allDelivered = componentCount == components.size();
    if (allDelivered) {
      KeySteps.mark("cpm_component_try_to_attach", "pid=" + this.pid);
      for (int i = 0; i < components.size(); i++) {
        ViewGroup parent = viewContainer.get();
        if (parent != null) {
          parent.addView(components.valueAt(i));
        } else {
          KeySteps.mark("cpm_component_view_group_recycle", "pid=" + this.pid);
          break;
        }
      }
      // Cleared even after an early break, which drops any unattached views; a later call with
      // componentCount above zero then fails the check above.
      components.clear();
      KeySteps.mark("cpm_component_attach_success", "pid=" + this.pid + ",component_count=" + componentCount + ",types=" + types);
    }
    if (isFirstRender) {
      String isSuccess = "1";
      // Status "2" means nothing was created, "0" that all views attached, "1" that some were
      // still missing; "2" is tested first because an empty parse also passes the delivery check.
      if (componentCount == 0) {
        isSuccess = "2";
      } else if (allDelivered) {
        isSuccess = "0";
      }
      isFirstRender = false;
      KeySteps.mark("cpm_component_first_attach", "status=" + isSuccess + ",pid=" + this.pid);
      UserTrackLogs.trackAdLog("render_performance_monitor", "componentRenderStatus=" + isSuccess);
    }
  }

  @Override
  public void onAssembleDone(int index, View mRootView) {
    // A null view leaves its index undelivered, so addViewToParent keeps waiting.
    if (mRootView != null) {
      components.put(index, mRootView);
      long endTime = SystemClock.elapsedRealtime();
      long renderDuration = endTime - this.renderStartTime;
      KeySteps.mark("cpm_component_sub_view_render_done", "pid=" + this.pid);
      UserTrackLogs.trackAdLog("render_performance_monitor", "componentRenderDuration=" + renderDuration + ",componentType=" + types);
    }
  }

  public interface ComponentType {
    String TIMER = "ad_timer";
    String INFO = "ad_info";
    String PK = "ad_pk";
    String GIF = "ad_gif";
  }
}
