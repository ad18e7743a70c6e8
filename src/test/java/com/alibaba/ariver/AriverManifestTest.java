package com.alibaba.ariver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.detai.extensions.DetailExitPoint;
import com.alibaba.ariver.detai.extensions.EtaoDetailLifecycleExtension;
import com.alibaba.ariver.detai.mtop.EtaoMtopImpl;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.triver.TriverStartClientProxy;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.tools.TriverToolsLifecycleExtension;
import com.taobao.sns.activity.DetailContainerActivity;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ITriver;
import telnenor.com.unwtaotriver.UNWTriverImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

/**
 * The application's init registers the mini-app service; its init starts the container with the project's
 * manifest: its proxies win over the framework's, and its extensions answer their points for an app.
 */
@RunWith(RobolectricTestRunner.class)
public class AriverManifestTest {

    @Test
    public void startRegistersTheProjectManifest() {
        // as the application's init registers the mini-app service (which initialises it)
        UNWManager.getInstance().registerService(ITriver.class, new UNWTriverImpl(true));
        assertTrue(RVInitializer.getProjectManifest() instanceof AriverManifest);
        assertTrue(RVProxy.get(IMtopProxy.class) instanceof EtaoMtopImpl);
        // the host's starter is kept for API 28 and lower only
        assertTrue(RVProxy.get(RVClientStarter.class) instanceof TriverStartClientProxy);

        // the host's feedback proxy opens its help page in the detail container
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RVProxy.get(IFeedbackProxy.class).openFeedback(activity, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailContainerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").startsWith("https://h5.m.taobao.com/alicare/index.html"));

        // the host's and the debug tools' extensions answer their points for an app
        App app = (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class[]{App.class},
                (proxy, method, args) -> "bubbleFindNode".equals(method.getName()) && args[0] == App.class ? proxy
                        : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy)
                        : "equals".equals(method.getName()) ? (Object) (proxy == args[0]) : null);
        assertTrue(answering(app, AppExitPoint.class).contains(DetailExitPoint.class));
        assertTrue(answering(app, AppExitPoint.class).contains(TriverToolsLifecycleExtension.class));
        assertTrue(answering(app, PageResumePoint.class).contains(EtaoDetailLifecycleExtension.class));
    }

    private static Set<Class<?>> answering(App app, Class<?> point) {
        Set<Class<?>> classes = new HashSet<>();
        for (Extension extension : RVProxy.get(RVExtensionService.class).getExtensionManager()
                .getExtensionByPoint(app, point)) {
            classes.add(extension.getClass());
        }
        return classes;
    }
}
