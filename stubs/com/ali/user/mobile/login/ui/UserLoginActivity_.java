/* Stand-in for the sign-in SDK's generated login screen (outside SDK): the same screen as UserLoginActivity, which signs in with the local session and closes. */
package com.ali.user.mobile.login.ui;

public class UserLoginActivity_ extends UserLoginActivity {
}
