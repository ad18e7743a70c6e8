/*
 * Sends three actions through UMFDataService.onExecute with a callback that records each result
 * and fails the test on any onFailure. There are two local-data actions and one EVENT_DATA_REMOTE
 * action. Only two results arrive, both from the local actions in list order, so the remote event
 * is skipped without an error. The assertions then check what each local action passed on.
 */
package com.alibaba.android.umf.node.service.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.android.umf.callback.AbsUMFSimpleCallback;
import com.alibaba.android.umf.datamodel.UMFError;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.datamodel.service.cache.LocalDataEntity;
import com.alibaba.android.umf.datamodel.service.cache.UMFDataIO;
import com.alibaba.android.umf.datamodel.service.cache.UMFDataInput;
import com.alibaba.android.umf.datamodel.service.parse.UMFParseIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The data service hands each action to the executor of its event; the local executor ({@link LocalDataProcess}) reads an asset. */
@RunWith(RobolectricTestRunner.class)
public class UMFDataServiceTest {

    /**
     * Builds one action with its event name and a local path. The remote action gets a path too,
     * so the only thing that differs between them is the event.
     */
    private static UMFDataIO action(String event, String path) {
        UMFDataIO io = new UMFDataIO();
        io.event = event;
        io.localData = new LocalDataEntity();
        io.localData.path = path;
        return io;
    }

    @Test
    public void localActionsAnswerAndUnknownEventsAreSkipped() {
        UMFDataInput input = new UMFDataInput();
        input.actionList.add(action("EVENT_DATA_LOCAL_DATA", "privacy_dialog_data"));
        // This event is not answered by the local executor, and no result for it is expected.
        input.actionList.add(action("EVENT_DATA_REMOTE", "privacy_dialog_data"));
        // A path with no asset behind it. It still produces a result, but an empty one.
        input.actionList.add(action("EVENT_DATA_LOCAL_DATA", "no_such_file.json"));
        UMFRuntimeContext context = new UMFRuntimeContext();
        context.setContext(RuntimeEnvironment.getApplication());
        final List<UMFParseIO> results = new ArrayList<>();
        new UMFDataService().onExecute(input, context, new AbsUMFSimpleCallback<UMFParseIO>() {
            @Override
            public void onSuccess(UMFParseIO data) {
                results.add(data);
            }

            @Override
            public void onFailure(UMFError error) {
                throw new AssertionError(error.message);
            }
        });
        // the asset has no "hierarchy", so only its (absent) data node is passed on; a missing file passes nothing
        assertEquals(2, results.size());
        // The existing asset yields a list holding a single null entry.
        assertEquals(1, results.get(0).getData().size());
        assertNull(results.get(0).getData().get(0));
        // The missing file yields an empty list, not a failure.
        assertEquals(0, results.get(1).getData().size());
    }
}
