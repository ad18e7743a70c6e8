package telnenor.com.unwbase.interfaces;

import java.util.Map;

/**
 * Receives the result of a payment as key/value pairs.
 */
public interface PayCallBack {
    void callBack(Map<String, String> result);
}
