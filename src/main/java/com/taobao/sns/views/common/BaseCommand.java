/*
 * Defines a command that runs its action through execute.
 */
package com.taobao.sns.views.common;

public interface BaseCommand {
    //执行命令方法
    void execute();
}
