package com.o2o.ad.cpm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface IO2OCpmAd {

    /**
     * 初始化接口，业务方需将广告位号、配置通过configuration和requestCtx传入
     * <p>
     * Initialization interface, the business side passes the ad slots and configuration through configuration and requestCtx
     *
     * @param configuration 配置对象
     * @param requestCtx    请求对象
     */
    void init(@Nullable O2OCpmAdConfig configuration, @NonNull RequestParams requestCtx);

    /**
     * 手动调用一次广告更新
     * <p>
     * Manually call an ad update
     *
     * @param requestCtx 请求对象
     */
    void updateAdvertises(@NonNull RequestParams requestCtx);

    /**
     * 广告更新监听的listener
     *
     * @param listener 广告更新监听器
     */
    void setAdUpdateListener(@Nullable O2OCpmAdUpdateListener listener);

    /**
     * 获取当前广告容器
     */
    Map<String, CpmAdvertise> getAdvertises();

    /**
     * 当前更新是否正在进行
     */
    boolean isAdvertisesUpdating();

    /**
     * 安排一次强制更新
     *
     * @param scene 场景识别 Scene identification
     */
    void scheduleForceUpdate(@NonNull String scene);


    /**
     * Can only be built through the static factories, since the constructor is private. args and
     * headers start as null.
     */
    class RequestParams {
        /**
         * Package-private, unlike the other fields, so callers outside this package set pids only
         * through the factories.
         */
        String[] pids;
        public Map<String, String> args;
        public Map<String, String> headers;
        public boolean isForce;
        public String scene;

        private RequestParams() {
        }

        /**
         * Startup request: forced and tagged with the cold-start scene.
         */
        public static RequestParams buildRequestOnInit(@NonNull String[] pids) {
            RequestParams ret = new RequestParams();
            ret.pids = pids;
            ret.isForce = true;
            ret.scene = IO2OCpmAd.SCENE_COLD_START;
            return ret;
        }

        /**
         * Regular update: not forced and tagged with the active-call scene.
         */
        public static RequestParams buildRequestOnNormalUpdate(@NonNull String[] pids) {
            RequestParams ret = new RequestParams();
            ret.pids = pids;
            ret.isForce = false;
            ret.scene = IO2OCpmAd.SCENE_CONTROL_ACTIVE;
            return ret;
        }
    }

    /**
     * 主动调用
     */
    String SCENE_CONTROL_ACTIVE = "wa";

    /**
     * 冷启动
     */
    String SCENE_COLD_START = "cs";

    /**
     * 安排的强制更新
     */
    String SCENE_SCHEDULE_FORCE_UPDATE = "sfu";

    /**
     * 强制更新
     */
    String SCENE_FORCE_UPDATE = "fu";

    /**
     * 下拉刷新
     */
    String SCENE_PULL_TO_REFRESH = "pr";
    /**
     * activity的冷启动
     */
    String SCENE_ACTIVITY_COLD_START = "acs";
    /**
     * 热启动
     */
    String SCENE_HOT_START = "hs";
}
