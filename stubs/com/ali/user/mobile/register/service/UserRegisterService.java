/* Stand-in for the sign-in SDK's registration service interface (outside SDK): plain stand-in. Callers
 * only hold a reference of this type; no registration gateway is offered. */
package com.ali.user.mobile.register.service;

public interface UserRegisterService {
}
