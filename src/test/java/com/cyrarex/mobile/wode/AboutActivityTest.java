package com.cyrarex.mobile.wode;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about screen shows the app's version with the build stamp. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersion() throws Exception {
        TaoApplication.version = "3.2.1";
        AboutActivity activity = (AboutActivity) StartScreen.run(
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        TextView version = (TextView) activity.findViewById(R.id.version_name);
        // The build stamp is the packageTime string up to its first dot.
        String stamp = activity.getString(R.string.packageTime).split("\\.")[0];
        assertEquals("Version 3.2.1 build @" + stamp, version.getText().toString());
    }
}
