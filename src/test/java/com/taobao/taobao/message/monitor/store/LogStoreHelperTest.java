package com.taobao.taobao.message.monitor.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogStoreHelperTest {

    /** A null value takes its own column: the values after it stay in their columns. */
    @Test
    public void aNullValueKeepsTheLaterValuesInTheirColumns() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t(a TEXT, b TEXT)");
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("a", null);
        values.put("b", "x");
        assertTrue(LogStoreHelperKt.insertWithOnConflict(db, "t", null, values, SQLiteDatabase.CONFLICT_NONE));
        Cursor cursor = db.rawQuery("SELECT a, b FROM t", null);
        assertTrue(cursor.moveToFirst());
        assertTrue(cursor.isNull(0));
        assertEquals("x", cursor.getString(1));
        cursor.close();
    }
}
