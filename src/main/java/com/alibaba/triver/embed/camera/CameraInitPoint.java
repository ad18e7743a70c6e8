/*
 * Registers the camera embed views when an app starts: onAppStart maps four embed type names to
 * view classes through WVEmbedViewProvider, while onInitialized and onFinalized do no work of
 * their own. Each method first reads the static $ipChange field and, when it is set, hands the
 * call to it through ipc$dispatch instead of running its own body.
 */
package com.alibaba.triver.embed.camera;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.triver.triver_render.render.WVEmbedViewProvider;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class CameraInitPoint implements AppStartPoint, Serializable {
    public static transient volatile IpChange $ipChange;

    @Override
    public void onInitialized() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onInitialized.()V", new Object[]{this});
        }
    }

    @Override
    public void onAppStart(App app) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onAppStart.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
            return;
        }
        // Three views are named by class-name strings rather than class references, so this code
        // has no compile-time tie to those classes; "camera" takes the canonical name of the local
        // universal view.
        WVEmbedViewProvider.registerEmebedView("artry", "com.taobao.android.artry.EmbedARTryView");
        WVEmbedViewProvider.registerEmebedView("ar-camera", "com.taobao.cameralink.miniapp.arcamera.EmbedARCameraView");
        WVEmbedViewProvider.registerEmebedView("iskin-camera", "com.taobao.cameralink.miniapp.skincamera.EmbedSkinCameraView");
        WVEmbedViewProvider.registerEmebedView("camera", EmbedUniversalCameraView.class.getCanonicalName());
    }

    @Override
    public void onFinalized() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onFinalized.()V", new Object[]{this});
        }
    }
}
