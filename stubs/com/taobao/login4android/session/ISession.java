/* Stand-in for the sign-in SDK's ISession (outside SDK, sign-in): the type of the signed-in user's session store. */
package com.taobao.login4android.session;

public interface ISession {
}
