/*
 * Callback contract handed a LoginAction value from a login receiver.
 */
package telnenor.com.unwlogin.inter;

import com.taobao.login4android.broadcast.LoginAction;

public interface ILoginReceiverIntercept {
    void onLoginReceiver(LoginAction loginAction);
}
