/* Stand-in for the sign-in SDK's DefaultTaobaoAppProvider (outside SDK): the app's sign-in settings, which apps set in their subclass's constructor. */
package com.taobao.login4android.login;

public class DefaultTaobaoAppProvider {

    protected boolean needWindVaneInit = true;
    protected boolean isTaobaoApp = true;
    protected boolean needTaobaoSsoGuide = false;
    protected boolean needPwdGuide = false;
    protected String alipaySsoDesKey;

    public DefaultTaobaoAppProvider() {
    }

    public boolean needWindVaneInit() {
        return needWindVaneInit;
    }

    public boolean isTaobaoApp() {
        return isTaobaoApp;
    }

    public boolean needTaobaoSsoGuide() {
        return needTaobaoSsoGuide;
    }

    public boolean needPwdGuide() {
        return needPwdGuide;
    }

    public String getAlipaySsoDesKey() {
        return alipaySsoDesKey;
    }
}
