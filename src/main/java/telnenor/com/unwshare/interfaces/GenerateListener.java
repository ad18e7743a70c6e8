/*
 * Receives the outcome of password generation: a key-value map on success, or an error code and
 * message.
 */
package telnenor.com.unwshare.interfaces;

import java.util.Map;

public interface GenerateListener {
    void onSuccess(Map<String,String> passwordMap);
    void onFail(String errorCode,String msg);
}
