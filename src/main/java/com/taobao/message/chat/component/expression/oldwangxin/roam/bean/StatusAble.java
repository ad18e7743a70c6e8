package com.taobao.message.chat.component.expression.oldwangxin.roam.bean;

/**
 * Something roamed with a status (0 normal, higher values win a merge, 3 deleted) and the id it
 * has in the local database (pid), which a merge keeps.
 */
public interface StatusAble {

    int getStatus();

    void setStatus(int status);

    Long getPid();

    void setPid(Long pid);
}
