/*
 * Creates the short video weex service and the timeline weex service and asks each of them for
 * classes by tag or module name. The two services map different names, and a name differing only
 * in letter case must return null. The short video service also returns no binder.
 */
package com.taobao.android.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.android.interactive.shortvideo.weex.IctImmersiveVideoWXComponent;
import com.taobao.android.interactive.shortvideo.weex.IctWXComponentService;
import com.taobao.android.interactive.timeline.WXIctComponentService;
import com.taobao.android.interactive.wxplatform.component.InteractiveShareComponent;
import com.taobao.android.interactive.wxplatform.component.InteractiveVideoComponent;
import com.taobao.android.interactive.wxplatform.module.WXInteractiveUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The manifest's two weex lookup services: tag and module names map to the video classes by exact name only. */
@RunWith(RobolectricTestRunner.class)
public class IctWeexComponentServicesTest {

    @Test
    public void namesMapToTheVideoComponentsByExactName() {
        IctWXComponentService shortVideo = Robolectric.buildService(IctWXComponentService.class).create().get();
        // Lowercase tag names map here; "interactivevideo" below is not mapped by this service.
        assertEquals(IctImmersiveVideoWXComponent.class, shortVideo.getExternalComponentClass("immersivevideo", null));
        assertEquals(InteractiveShareComponent.class, shortVideo.getExternalComponentClass("videoshare", null));
        // Module names are looked up separately from component tags.
        assertEquals(WXInteractiveUtils.class, shortVideo.getExternalModuleClass("videoutils", null));
        assertNull(shortVideo.getExternalComponentClass("interactivevideo", null));
        // onBind returns null, so no client can bind to the service.
        assertNull(shortVideo.onBind(null));

        WXIctComponentService timeline = Robolectric.buildService(WXIctComponentService.class).create().get();
        // The timeline service maps the camel-case "interactiveVideo", unlike the lowercase name
        // refused above.
        assertEquals(InteractiveVideoComponent.class, timeline.getExternalComponentClass("interactiveVideo", null));
        // Each service knows only its own names; "videoshare" belongs to the short video service
        // alone.
        assertNull(timeline.getExternalComponentClass("videoshare", null));
    }
}
