/*
 * Defines the callback that AccsCallbackManager calls for each push channel connection change.
 * Also defines ConnectInfo, the value passed with each change: the host, the in-app and
 * center-host flags, the connection state, and the error code and detail.
 */
package com.taobao.message.kit.util;

/**
 * Told when the push channel connects or disconnects.
 */
public abstract class AccsCallBack {

    public abstract void onConnectChange(ConnectInfo connectInfo);

    /**
     * One change of the push channel connection.
     */
    public static class ConnectInfo {
        public String host;
        public boolean isInapp;
        public boolean isCenterHost;
        public boolean connected;
        public int errorCode;
        public String errordetail;

        /**
         * connected is not a parameter here, so it stays false unless it is assigned after
         * construction.
         */
        public ConnectInfo(String host, boolean isInapp, boolean isCenterHost, int errorCode, String errordetail) {
            this.host = host;
            this.isInapp = isInapp;
            this.isCenterHost = isCenterHost;
            this.errorCode = errorCode;
            this.errordetail = errordetail;
        }

        @Override
        public String toString() {
            return "ConnectInfo{host='" + host + "', isInapp=" + isInapp + ", isCenterHost=" + isCenterHost
                    + ", connected=" + connected + ", errorCode=" + errorCode + ", errordetail='" + errordetail + "'}";
        }
    }
}
