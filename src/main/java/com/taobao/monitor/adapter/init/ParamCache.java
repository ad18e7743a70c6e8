/*
 * Copies APM settings at startup into static flags of other monitor classes. The settings come
 * from the private "apm" SharedPreferences and a caller-supplied map, through the one instance
 * that getInstance() returns. load() runs in fixed order: launcher mode from the map, the isApm
 * values, the feature switches, then the special page sampling list. Every method first checks the
 * static $ipChange. When it is set, the method signature string and the arguments go to
 * ipc$dispatch and the local body does not run.
 */
package com.taobao.monitor.adapter.init;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.ali.ha.datahub.DataHubConstants;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.speed.TBSpeed;
import com.taobao.application.common.impl.AppPreferencesImpl;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.common.ProcedureConstants;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.common.config.SamplingConfig;
import com.taobao.monitor.impl.data.block.BlockWatcher;
import com.taobao.monitor.logger.DataLoggerUtils;
import com.taobao.monitor.procedure.Header;

import java.util.HashMap;
import java.util.Random;

public class ParamCache {
    private static final String TAG = "ParamCache";

    public static transient volatile IpChange $ipChange;

    private ParamCache() {
    }

    public static ParamCache getInstance() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ParamCache) change.ipc$dispatch("getInstance.()Lcom/taobao/monitor/adapter/init/ParamCache;", new Object[0]);
        } else {
            return ParamCache.Holder.INSTANCE;
        }
    }

    public void load(Application application, HashMap<String, Object> params) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("load.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, params});
        } else {
            initHeader(params);
            // When the file holds no keys yet, each read below falls back to its default.
            SharedPreferences apmSharedPreferences = application.getSharedPreferences("apm", Context.MODE_PRIVATE);
            initApmAb(application, apmSharedPreferences);
            initSwitch(apmSharedPreferences);
            initSpecialSamplePage(apmSharedPreferences);
        }
    }

    /**
     * 用于分析启动加速标签
     */
    private void initHeader(HashMap<String, Object> params) {
        IpChange runtime = $ipChange;
        if (runtime != null && runtime instanceof IpChange) {
            runtime.ipc$dispatch("initHeader.(Ljava/util/HashMap;)V", new Object[]{this, params});
        } else {
            // A null map leaves Header.launcherMode as it was, while a missing or non-String
            // speedFlag sets it to "normal".
            if (params != null) {
                Object object = params.get("speedFlag");
                if (object instanceof String) {
                    Header.launcherMode = (String) object;
                } else {
                    Header.launcherMode = "normal";
                }
            }
        }
    }

    private void initApmAb(Application application, SharedPreferences apmSharedPreferences) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initApmAb.(Landroid/app/Application;Landroid/content/SharedPreferences;)V", new Object[]{this, application, apmSharedPreferences});
        } else {
            // isApm defaults to true when the key is absent and is copied into the app-wide
            // preferences.
            boolean isApm = apmSharedPreferences.getBoolean("isApm", true);
            AppPreferencesImpl.instance().putBoolean("isApm", isApm);
            // isApmSpeed is true only when isApm is true and TBSpeed reports the "apm" speed
            // edition. The non-short-circuit & still calls isSpeedEdition when isApm is false.
            AppPreferencesImpl.instance().putBoolean("isApmSpeed", isApm & TBSpeed.isSpeedEdition(application, "apm"));
        }
    }

  private void initSwitch(SharedPreferences apmSharedPreferences) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("initSwitch.(Landroid/content/SharedPreferences;)V", new Object[]{this, apmSharedPreferences});
    } else {
      // global_sample gates every flag combined with isEnableSample below: global_sample=false
      // with page_load_sample=true still gives needPageLoad=false. need_activity_page and
      // default_algorithm are not gated.
      boolean isEnableSample = apmSharedPreferences.getBoolean("global_sample", true);
      DataLoggerUtils.log(TAG, "global_sample", isEnableSample);

      boolean needActivityPage = apmSharedPreferences.getBoolean("need_activity_page", true);
      DynamicConstants.needActivityPage = needActivityPage;

      DataLoggerUtils.log(TAG, "need_activity_page", DynamicConstants.needActivityPage);
      // The fallback is the field's current value, so an absent key keeps what DynamicConstants
      // already held, provided global_sample is true.
      DynamicConstants.needPageLoad = isEnableSample && apmSharedPreferences.getBoolean("page_load_sample", DynamicConstants.needPageLoad);
      DataLoggerUtils.log(TAG, "page_load_sample", DynamicConstants.needPageLoad);

      DynamicConstants.needFragment = isEnableSample && apmSharedPreferences.getBoolean("fragment_page_load_sample", DynamicConstants.needFragment);
      DataLoggerUtils.log(TAG, "fragment_page_load_sample", DynamicConstants.needFragment);

      DynamicConstants.needCustomPage = isEnableSample && apmSharedPreferences.getBoolean("custom_page_sample", DynamicConstants.needCustomPage);
      DataLoggerUtils.log(TAG, "custom_page_sample", DynamicConstants.needCustomPage);

      // The same value is written to both ProcedureConstants and DataHubConstants, so the two copy
      // flags stay equal.
      ProcedureConstants.needCopyParamMap = isEnableSample && apmSharedPreferences.getBoolean("need_procedure_param_map_copy", false);
      DataHubConstants.needCopyParamMap = ProcedureConstants.needCopyParamMap;
      DataLoggerUtils.log(TAG, "need_procedure_param_map_copy", DataHubConstants.needCopyParamMap);

      // The algorithm is stored as an int. When it is absent, the ordinal of
      // TBAPMConstants.defaultPageVisibleAlgorithm is passed to PageVisibleAlgorithm.valueOf.
      DynamicConstants.defaultAlgorithm = PageVisibleAlgorithm.valueOf(apmSharedPreferences.getInt("default_algorithm", TBAPMConstants.defaultPageVisibleAlgorithm.ordinal()));
      DataLoggerUtils.log(TAG, "default_algorithm", DynamicConstants.defaultAlgorithm);
      DynamicConstants.openBadTokenHook = isEnableSample && apmSharedPreferences.getBoolean("open_bad_token_hook", true);

      DynamicConstants.needCanvasAlgorithm = isEnableSample && apmSharedPreferences.getBoolean("need_canvas_algorithm", true);
      DataLoggerUtils.log(TAG, "need_canvas_algorithm", DynamicConstants.needCanvasAlgorithm);

      DynamicConstants.needSpecificViewAreaAlgorithm = isEnableSample && apmSharedPreferences.getBoolean("need_specific_view_area_algorithm", false);
      DataLoggerUtils.log(TAG, "need_specific_view_area_algorithm", DynamicConstants.needSpecificViewAreaAlgorithm);

      DynamicConstants.needShadowAlgorithm = isEnableSample && apmSharedPreferences.getBoolean("need_shadow_algorithm", false);
      DataLoggerUtils.log(TAG, "need_shadow_algorithm", DynamicConstants.needShadowAlgorithm);

      // Below Jelly Bean, needBlockWatcher keeps its prior value.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        BlockWatcher.needBlockWatcher = isEnableSample && apmSharedPreferences.getBoolean("block_watcher_sample", BlockWatcher.needBlockWatcher);
      }

    }
  }

    private void initSpecialSamplePage(SharedPreferences apmSharedPreferences) {
        IpChange runtime = $ipChange;
        if (runtime != null && runtime instanceof IpChange) {
            runtime.ipc$dispatch("initSpecialSamplePage.(Landroid/content/SharedPreferences;)V", new Object[]{this, apmSharedPreferences});
        } else {
            // An absent or empty value returns early with no page registered.
            String sampleName = apmSharedPreferences.getString("special_page_sample", "");
            try {
                if (TextUtils.isEmpty(sampleName)) {
                    return;
                }

                // One draw in [0, 1) is shared by all entries. With rates 0.3 and 0.6, a draw of
                // 0.25 picks both pages and a draw of 0.7 picks neither.
                float randomNumber = new Random(System.currentTimeMillis()).nextFloat();
                DataLoggerUtils.log(TAG, "computeRandomSample", randomNumber);

                // format: "page:rate,page:rate"
                String[] groups = sampleName.split(",");
                if (groups.length > 0) {
                    for (String group : groups) {
                        // Entries without exactly one colon, such as "home" or "a:b:c", do not
                        // split into two parts and are skipped.
                        String[] sample = group.split(":");
                        if (sample.length == 2) {
                            // For example, "home:0.3" with a draw of 0.25 registers home. A rate
                            // of 1 or more always registers the page.
                            if (randomNumber < Float.parseFloat(sample[1])) {
                                SamplingConfig.setSamplingPage(sample[0]);
                                DataLoggerUtils.log(TAG, "special_page_sample", sample[0]);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // malformed sample config is ignored
            }
        }
    }

    /**
     * Holder is initialized on first access, so INSTANCE is built once.
     */
    public static class Holder {
        public static transient volatile IpChange $ipChange;
        public static final ParamCache INSTANCE = new ParamCache();

        private Holder() {
        }
    }
}
