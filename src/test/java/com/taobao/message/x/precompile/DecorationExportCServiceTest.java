package com.taobao.message.x.precompile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.taobao.message.x.decoration.operationarea.cell.CellComponent;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.transform.ServiceHubTransformer;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat decorations' components (here the operation area's cell). When the container meets its key before the
 * module registered it in ClassPool, it binds this service with the key as action and takes the class the service
 * names.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorationExportCServiceTest {

    @Test
    public void theKeyResolvesThroughTheBoundService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String key = "component.key.base.cell";
        Intent intent = new Intent(key).setPackage(app.getPackageName());
        DecorationExportCService service = Robolectric.buildService(DecorationExportCService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, DecorationExportCService.class), service.onBind(intent));

        List<Object> found = new ArrayList<>();
        // what BaseAsyncFactory.loadClassAsync does for a key ClassPool lacks
        Observable.just(key).compose(new ServiceHubTransformer<IComponentized>(app)).subscribe(found::add, found::add);
        Gateway.waitFor(() -> !found.isEmpty());

        assertEquals(CellComponent.class, found.get(0));
    }
}
