/*
 * Logging contract with four levels (success, fail, info and error), each keyed by module and
 * point. The overloads add a message, an error code, a type or a map of extra string arguments,
 * depending on the level.
 */
package telnenor.com.unwbase.interfaces;

import java.util.Map;

/**
 * Business logging by module and point.
 */
public interface IEtaoLogger {
    void success(String module, String point);

    void success(String module, String point, Map<String, String> args);

    void fail(String module, String point, String msg);

    void fail(String module, String point, String msg, Map<String, String> args);

    void info(String module, String point, String msg);

    void info(String module, String point, String msg, Map<String, String> args);

    void error(String module, String point, String msg);

    void error(String module, String point, String msg, String errorCode);

    void error(String module, String point, String msg, String errorCode, String type, Map<String, String> args);
}
