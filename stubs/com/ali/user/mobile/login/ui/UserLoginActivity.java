/* Stand-in for the sign-in SDK's login screen (outside SDK): shows nothing; opening it signs in with the local session of the sign-in stand-in and closes. */
package com.ali.user.mobile.login.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.taobao.login4android.Login;

public class UserLoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Login.login(false);
        setResult(RESULT_OK);
        finish();
    }
}
