package com.alibaba.dingtalk.accs;

/**
 * 双通道接口定义
 */
public interface Connection {
    /**
     * Connection state. code is its numeric form: INIT 0, CONNECTED 1, DISCONNECTED 2.
     */
    enum Status {
        INIT(0),
        CONNECTED(1),
        DISCONNECTED(2),
        ;

        public int code;

        Status(int code) {
            this.code = code;
        }
    }

    /**
     * 发送数据
     *
     * @param seqId uinque Id
     * @param data  client's data
     * @return uniqueId
     */
    String sendData(String seqId, byte[] data);

    /**
     * 注册连接状态变化监听
     *
     * @param listener listener
     */
    void registerListener(Listener listener);

    /**
     * 取消注册连接状态变化监听
     *
     * @param listener listener
     */
    void unregisterListener(Listener listener);

    /**
     * Callbacks for connection state changes, incoming data and send failures. Each send error is
     * tied back to the seqId passed to sendData.
     */
    interface Listener {

        /**
         * accs connected
         */
        void onConnected();

        /**
         * accs disconnected
         */
        void onDisconnected();

        /**
         * received cmd data
         *
         * @param seqId cmd's seqid
         * @param data  data
         */
        void onReceived(String seqId, byte[] data);


        /**
         * sending cmd data error
         * @param seqId cmd's seqid
         * @param command cmd
         * @param errorCode errorCode
         */
        void onSendDataError(String seqId, String command, int errorCode);
    }
}
