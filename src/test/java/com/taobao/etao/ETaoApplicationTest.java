package com.taobao.etao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older app's application: at its start it takes the API addresses from the resources and asks for the
 * location; its helpers cut the version to three parts and rank the screen by its resolution tier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ETaoApplication.class)
public class ETaoApplicationTest {

    @After
    public void restore() {
        // the statics as they are before the older app's start: later screens fill them again
        ETaoApplication.context = null;
        ETaoApplication.needCheckLBS = true;
        ETaoApplication.caculateResolveType(480, 800);
    }

    @Test
    public void startFillsTheAddressesAndHelpersKeepTheirRules() throws Exception {
        ETaoApplication app = (ETaoApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, ETaoApplication.context);
        assertEquals(app.getString(R.string.api_base_url), ETaoApplication.apiBaseUrl);
        assertEquals(app.getString(R.string.loginurl1), ETaoApplication.LOGINURL[0]);
        assertFalse(ETaoApplication.needCheckLBS); // initLBS asked for location updates

        PackageInfo info = app.getPackageManager().getPackageInfo("com.taobao.etao", 0);
        info.versionName = "5.3.1.2";
        shadowOf(app.getPackageManager()).installPackage(info);
        assertEquals("5.3.1", ETaoApplication.getVersionName(app));
        info.versionName = "5.3";
        shadowOf(app.getPackageManager()).installPackage(info);
        assertEquals("5.3", ETaoApplication.getVersionName(app));

        ETaoApplication.caculateResolveType(1280, 720); // either orientation, the shorter side is the width
        assertEquals(ETaoApplication.sr640x1066, ETaoApplication.ResolveType);
        assertEquals(720, ETaoApplication.ScreenWidth);
        ETaoApplication.caculateResolveType(480, 799);
        assertEquals(ETaoApplication.sr320x480, ETaoApplication.ResolveType);
    }
}
