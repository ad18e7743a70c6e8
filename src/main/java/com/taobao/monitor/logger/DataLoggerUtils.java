/*
 * Routes log calls to one logger shared by the whole process, which callers install with
 * setDataLogger. Until a logger is set, or after null is set, log does nothing. When $ipChange is
 * set, each method passes its arguments to ipc$dispatch instead of running its own body.
 */
package com.taobao.monitor.logger;

import com.android.alibaba.ip.runtime.IpChange;

public class DataLoggerUtils {
    /*
     * 表示方法是否被更新
     * $ipChange != null 表示 方法更新了
     * 否则 没有更新
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Shared by every caller of log; setDataLogger replaces it with no check, so the last logger
     * set wins.
     */
    private static IDataLogger dataLogger;

    public static void log(String tag, Object... objects) {
      IpChange ipChange = DataLoggerUtils.$ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("log.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{tag, objects});
      } else{
        if (null != dataLogger) {
          dataLogger.log(tag, objects);
        }
      }

    }

    public static void setDataLogger(IDataLogger dataLogger) {
      IpChange ipChange = DataLoggerUtils.$ipChange ;
      if ((ipChange) != null && (ipChange instanceof IpChange)) {
        ipChange.ipc$dispatch("setDataLogger.(Lcom/taobao/monitor/logger/IDataLogger;)V", new Object[]{dataLogger});
      } else{
        DataLoggerUtils.dataLogger = dataLogger;
      }
    }

}
