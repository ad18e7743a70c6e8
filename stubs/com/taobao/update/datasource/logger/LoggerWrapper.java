/* Stand-in for the update library's log factory (outside SDK, logging): a log tagged with the class's simple
   name, and the sub tag after it when one is given. */
package com.taobao.update.datasource.logger;

public class LoggerWrapper {

    public static Log getLog(Class<?> clazz, String subTag) {
        String tag = "update." + clazz.getSimpleName();
        return new Log(subTag == null ? tag : tag + "." + subTag);
    }
}
