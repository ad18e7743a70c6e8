/* Stand-in for the older IM kit's base screen (outside SDK): an AppCompat activity that knows the IM user it works
 * for (the UserContext its intent carries under "user_context"). */
package com.alibaba.mobileim.kit.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.utility.UserContext;

public class IMBaseActivity extends AppCompatActivity {

    protected UserContext mUserContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUserContext = getIntent().getParcelableExtra("user_context");
        super.onCreate(savedInstanceState);
    }

    /** The kit of the IM user this screen works for. */
    public YWIMKit getIMKit() {
        return YWAPI.getIMKitInstance(mUserContext.getShortUserId(), mUserContext.getAppkey());
    }
}
