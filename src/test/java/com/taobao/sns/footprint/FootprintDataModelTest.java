/*
 * Fills the footprint model's shared item list with two days, each a title row followed by one
 * content row. It deletes the first day's only content row and checks that the first day's title
 * goes with it. The next day's title and item must stay, in their order.
 */
package com.taobao.sns.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.taobao.sns.footprint.FootprintDataModel.FootprintItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FootprintDataModelTest {

    /**
     * Builds a row of the given type with count 1; title rows pass a null id, since only content
     * rows are told apart by uniqueId.
     */
    private static FootprintItem item(int type, String id) {
        FootprintItem item = new FootprintItem();
        item.type = type;
        item.uniqueId = id;
        item.count = 1;
        return item;
    }

    @After
    public void clear() {
        // The model is a singleton whose list outlives the test, so it is emptied here to keep
        // these rows out of other tests.
        FootprintDataModel.getInstance().getItems().clear();
    }

    @Test
    public void deletingADaysOnlyItemKeepsTheNextDay() {
        FootprintItem firstDay = item(FootprintItem.TYPE_TITLE, null);
        FootprintItem deleted = item(FootprintItem.TYPE_CONTENT, "a");
        FootprintItem nextDay = item(FootprintItem.TYPE_TITLE, null);
        FootprintItem kept = item(FootprintItem.TYPE_CONTENT, "b");
        // The asserts below read this same list after the delete, so refreshAfterDelete must
        // change the model's list in place.
        List<FootprintItem> items = FootprintDataModel.getInstance().getItems();
        items.clear();
        items.addAll(Arrays.asList(firstDay, deleted, nextDay, kept));

        FootprintDataModel.getInstance().refreshAfterDelete(Collections.singletonList(deleted));

        assertEquals(2, items.size());
        assertSame(nextDay, items.get(0));
        assertSame(kept, items.get(1));
    }
}
