package com.taobao.message.zhouyi.databinding;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The observable list field: changes made from several threads. */
public class OBListFieldTest {

    /** Another thread adds while removeAll runs: the add waits for removeAll instead of breaking it. */
    @Test
    public void anAddFromAnotherThreadWaitsForRemoveAll() throws Exception {
        OBListField field = new OBListField();
        field.value = new ArrayList<>(Arrays.asList("a", "b", "c"));
        Thread other = new Thread(() -> field.add("d"));
        List<String> toRemove = new ArrayList<String>(Arrays.asList("a", "b", "c")) {
            @Override
            public boolean contains(Object o) {
                if (other.getState() == Thread.State.NEW) { // the other thread adds while removeAll is midway
                    other.start();
                    try {
                        other.join(500);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                return super.contains(o);
            }
        };

        field.removeAll(toRemove);
        other.join();

        assertEquals(Collections.singletonList("d"), field.value);
    }
}
