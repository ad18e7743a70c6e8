/* Stand-in for the user-track SDK's request signer type (outside SDK): signs the analytics uploads of an app key. */
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
    String getAppkey();
}
