package com.taobao.tao.log.update;

/**
 * One remote log command as it arrived: who sent it, its ids and session, and what the command
 * task made of its data (for an upload, the files to send).
 */
public class CommandInfo {
    public String userId;
    public String serviceId;
    public int serialNumber;
    public int taskId;
    public int commandId;
    public String session;
    private Object data;

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
