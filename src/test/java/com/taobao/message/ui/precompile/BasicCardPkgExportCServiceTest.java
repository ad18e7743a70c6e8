package com.taobao.message.ui.precompile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.taobao.message.chat.component.messageflow.view.extend.official.feed.OfficialFeedCardMessageView;
import com.taobao.message.container.dynamic.BaseAsyncFactory;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * The container finds a card component it has not loaded by binding the card package's service
 * with the component name as action; the service names the card class, which is then kept in
 * ClassPool. A name the package lacks ends in an error.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicCardPkgExportCServiceTest {

    @Test
    public void cardNameResolvesThroughTheBoundServiceAndUnknownNameFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String feed = "component.message.official.feed.card";
        String unknown = "component.message.official.none.card";
        bind(app, feed);
        bind(app, unknown);
        // the pool is the whole process's: what the start registered goes back once this case is done
        Field pool = ClassPool.class.getDeclaredField("mClassByName");
        pool.setAccessible(true);
        Map<String, Class> registered = new HashMap<>((Map<String, Class>) pool.get(null));
        ClassPool.instance().removeAll();
        try {
            check(app, feed, unknown);
        } finally {
            registered.forEach(ClassPool.instance()::put);
        }
    }

    private static void check(Application app, String feed, String unknown) throws Exception {

        List<Object> found = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        BaseAsyncFactory.loadClassAsync(app, feed, "servicehub").subscribe(found::add, errors::add);
        BaseAsyncFactory.loadClassAsync(app, unknown, "servicehub").subscribe(found::add, errors::add);
        Gateway.waitFor(() -> found.size() + errors.size() == 2);

        assertEquals(1, found.size());
        assertEquals(OfficialFeedCardMessageView.class, found.get(0));
        assertEquals(OfficialFeedCardMessageView.class, ClassPool.instance().get(feed));
        assertTrue(errors.get(0).getMessage(), errors.get(0).getMessage().contains("Clazz is null"));
    }

    /** The bound services: the system keeps a bound service alive, and its binder holds it only weakly. */
    private static final List<BasicCardPkgExportCService> BOUND = new ArrayList<>();

    /** Stands for the system: a bind of this action reaches the card package's service. */
    private static void bind(Application app, String action) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        BasicCardPkgExportCService service = Robolectric.buildService(BasicCardPkgExportCService.class, intent).create().get();
        BOUND.add(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, BasicCardPkgExportCService.class), service.onBind(intent));
    }
}
