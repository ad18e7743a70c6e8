/*
 * Checks that interrupting a task whose config was built from an empty JSON object, and so has no
 * id, runs without throwing and leaves the task reported as not in process.
 */
package com.taobao.android.behavir.solution;

import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskStateManagerTest {

    @Test
    public void interruptingATaskWithoutIdDoesNothing() {
        BHRTaskConfigBase task = new BHRTaskConfigBase(new JSONObject());
        TaskStateManager.interruptTask(task);
        assertFalse(TaskStateManager.isTaskInProcess(task));
    }
}
