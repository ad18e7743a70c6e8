/*
 * Checks, under Robolectric, that two TextViews bound to the same view model path "$title" both
 * show a later change of that field. Each view gets its "text" attribute bound through one
 * SyncManager. The data is loaded and the main looper is idled, then the field is set and the
 * looper is idled again before both texts are read.
 */
package com.taobao.message.zhouyi.databinding.binding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.taobao.message.zhouyi.databinding.support.ViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Bound views follow their view model: once data is loaded, each view bound to a field shows the field's changes.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

    @Test
    public void twoViewsBoundToOneFieldBothShowItsChange() {
        ViewModel viewModel = new ViewModel();
        SyncManager syncManager = new SyncManager(viewModel);
        TextView title = bound(syncManager, "$title");
        TextView header = bound(syncManager, "$title");
        Map<String, Object> data = new HashMap<>();
        data.put("title", "Old");
        viewModel.updateData(data);
        shadowOf(Looper.getMainLooper()).idle();

        viewModel.getValue("$title").set("New");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("New", title.getText().toString());
        assertEquals("New", header.getText().toString());
    }

    /**
     * Each call makes a new TextView and a new binding, so the two views share only the path and
     * the SyncManager.
     */
    private static TextView bound(SyncManager syncManager, String path) {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        AttributesBinding binding = new AttributesBinding(view, null);
        binding.addBinding("text", path);
        syncManager.bind(binding);
        return view;
    }
}
