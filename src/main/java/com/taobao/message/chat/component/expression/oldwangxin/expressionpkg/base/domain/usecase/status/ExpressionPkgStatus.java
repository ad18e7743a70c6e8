/*
 * Integer codes for the resource state of an expression package, from UNREADY (2) through READY,
 * downloading or unzipping, and paused, to error (6).
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status;

public class ExpressionPkgStatus {

    /**
     * 尚未准备好资源
     */
    public static final int UNREADY = 2;
    /**
     * 准备好了资源,可以使用
     */
    public static final int READY = 3;
    /**
     * 资源正在下载、解压
     */
    public static final int DOWNLOADUNZIPING = 4;
    /**
     * 下载暂停
     */
    public static final int PAUSED = 5;
    /**
     * 下载解压错误
     */
    public static final int DOWNLOADUNZIPING_ERROR = 6;
}
