/*
 * Builds a TriverPageContainer around a proxy Page whose only non-null answer is start params with
 * pullRefresh set to true. It turns pull down off and then on, and sends a down, move, up sequence
 * to the swipe layout to check that a refresh starts. The env proxy is installed globally through
 * RVProxy, so tearDown clears it to keep later tests from seeing it.
 */
package com.alibaba.triver.container;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** A page with pull refresh on refreshes on a long pull, also after its pull down was turned off and on again. */
@RunWith(RobolectricTestRunner.class)
public class TriverPageContainerTest {

    @After
    public void tearDown() {
        RVProxy.set(IEnvProxy.class, null);
    }

    @Test
    public void pullRefreshWorksAgainAfterPullDownIsReEnabled() {
        // This is installed before the container is built; every env key answers null, and the app
        // group is fixed.
        RVProxy.set(IEnvProxy.class, new IEnvProxy() {
            @Override
            public String getEnvValue(String key) {
                return null;
            }

            @Override
            public String getAppGroup() {
                return "Etao";
            }
        });
        final Bundle params = new Bundle();
        params.putString("pullRefresh", "true");
        // Every method except getStartParams returns null. A Page method with a primitive return
        // type would throw NullPointerException on unboxing, so the calls made here must stay on
        // methods that return objects.
        Page page = (Page) Proxy.newProxyInstance(Page.class.getClassLoader(), new Class[]{Page.class},
                (proxy, method, args) -> "getStartParams".equals(method.getName()) ? params : null);
        TriverPageContainer container = new TriverPageContainer(RuntimeEnvironment.getApplication(), null);
        container.attachPage(page);
        container.addRenderView(new View(RuntimeEnvironment.getApplication()));
        // The off-then-on order is the case under test; a refresh must still fire after pull down
        // is enabled again.
        container.setCanPullDown(false, page);
        container.setCanPullDown(true, page);

        ViewGroup root = container.getView();
        // The swipe layout is taken to be the last child of the container's view.
        TriverSwipeRefreshLayout layout = (TriverSwipeRefreshLayout) root.getChildAt(root.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp. The pull goes from y 0 to y 800 in a single move,
        // and the release happens at the same point.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 800, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 800, 0));
        assertTrue(layout.isRefreshing());
    }
}
