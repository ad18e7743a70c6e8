/*
 * Contract for supplying the session id, user id and user name that ACKLogin forwards. It also
 * holds a DefaultImpl that answers every getter with an empty string.
 */
package com.alibaba.android.cart.kit.protocol.login;

import com.taobao.tao.purchase.inject.Definition;

public interface IACKLogin extends Definition {
    String getSid();

    String getUserId();

    String getUserName();

    /**
     * Used until another implementation is assigned to ACKLogin.sLogin.
     */
    class DefaultImpl implements IACKLogin {
        @Override // com.alibaba.android.cart.kit.protocol.login.IACKLogin
        public String getUserName() {
            return "";
        }

        @Override // com.alibaba.android.cart.kit.protocol.login.IACKLogin
        public String getSid() {
            return "";
        }

        @Override // com.alibaba.android.cart.kit.protocol.login.IACKLogin
        public String getUserId() {
            return "";
        }
    }
}
