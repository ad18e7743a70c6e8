package com.gardelix.adapter.behavix;

/**
 * 用户行为埋点：点击、离开、退出和请求。
 */
public interface IUserActionTrack {

    void commitTap(String scene, String actionName, String actionArgs, String bizId, String[] bizArgs);

    void commitEnter(String scene, String bizId, Object page, String... bizArgs);

    void commitLeave(String scene, String bizId, Object page, String[] bizArgs);

    void commitExit(String scene, String bizId, String[] bizArgs);

    void commitRequest(String scene, String bizId, String trackInfo, String[] bizArgs);
}
