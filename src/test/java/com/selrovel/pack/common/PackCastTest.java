/*
 * Exercises PackCast round trips. An annotated object is packed to bytes and read back into its
 * class. An argument array is packed value after value and read back against a list of types.
 * Reading is also checked with more values than types and with an empty body. Item and Order give
 * their fields ids through FieldId, and the second test shows nested list elements keeping theirs.
 */
package com.selrovel.pack.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.selrovel.idl.FieldId;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Packed bodies: an object by its field ids, several arguments one after another, and too many values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackCastTest {

    /**
     * Ids 1 to 3 cover a string, an int and a list of strings, one of each kind the round trip
     * checks.
     */
    public static class Item {
        @FieldId(1)
        public String name;
        @FieldId(2)
        public int count;
        @FieldId(3)
        public List<String> tags;
    }

    /**
     * Order holds Items inside a list, so the nested test can check that list elements come back
     * as objects with their fields.
     */
    public static class Order {
        @FieldId(1)
        public List<Item> items;
    }

    @Test
    public void objectsAndArgumentListsRoundTrip() throws Exception {
        PackCast cast = new PackCast();
        Item item = new Item();
        item.name = "a";
        item.count = 3;
        item.tags = Arrays.asList("x", "y");

        // The inner cast packs the item to bytes, and the outer one reads them back as an Item.
        Item back = (Item) cast.cast(cast.cast(item, false), Item.class);
        assertEquals("a", back.name);
        assertEquals(3, back.count);
        assertEquals(Arrays.asList("x", "y"), back.tags);

        byte[] args = cast.cast(new Object[]{"k", 7L}, false);
        // Two packed values read against three types leave the missing third as null. So packing
        // "k" and 7L, then reading as String, long, String, yields "k", 7L, null.
        Object[] read = cast.cast(args, new Type[]{String.class, long.class, String.class});
        assertArrayEquals(new Object[]{"k", 7L, null}, read);

        try {
            // The opposite case, two values against one type, must throw.
            cast.cast(args, new Type[]{String.class});
            fail("more values than types");
        } catch (Exception expected) {
        }
        // An empty body reads as null rather than as an empty Item.
        assertNull(cast.cast(new byte[0], Item.class));
    }

    @Test
    public void objectsInsideAListKeepTheirFields() throws Exception {
        PackCast cast = new PackCast();
        Item item = new Item();
        item.name = "a";
        item.count = 3;
        Order order = new Order();
        order.items = Arrays.asList(item);

        Order back = (Order) cast.cast(cast.cast(order, false), Order.class);
        assertEquals("a", back.items.get(0).name);
        assertEquals(3, back.items.get(0).count);
    }
}
